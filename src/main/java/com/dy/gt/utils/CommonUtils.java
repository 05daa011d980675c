/*
 * Static helpers for an Android app: email and number checks, theme colour lookups, device and
 * version info, asset and file reading, a working-day calendar, a composite price index,
 * privacy-consent gating for analytics, and generated banner text. Most methods are independent
 * and read shared state from SharedPreferences under the keys "deviceId", "one_opne_app",
 * "isweekday", "audit_state" and "user_id". The working-day methods share the static dayList,
 * which isWorkDay refills through initList on every call, so callers need no setup step. Consent
 * follows a fixed order: showPriDialog stores the "one_opne_app" flag, then priComplete starts the
 * analytics SDKs, and only then does the caller's Runnable run.
 */
package com.dy.gt.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dy.gt.Constants;
import com.dy.gt.GtApplicaion;
import com.dy.gt.R;
import com.dy.gt.bean.IndexBean;
import com.dy.gt.bean.WorkBean;
import com.dy.gt.bean.avg.Averages;
import com.dy.gt.bean.avg.AvgBean;
import com.dy.gt.bean.avg.PriceDetailList;
import com.dy.gt.bean.avg.PriceTypeDetailList;
import com.dy.gt.bean.info.Detailed_list;
import com.dy.gt.constantsview.GlideImageEngine;
import com.dy.gt.dialog.PriDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {
    /**
     * The local part is word characters, optionally joined by single hyphens or dots; the domain
     * is alphanumeric labels joined by dots or hyphens and must end with a dot and a final label.
     * So "a.b@x-y.com" matches and "a@b" does not. A null argument throws from Pattern.matcher.
     */
    public static boolean checkEmaile(String emaile) {
        Pattern regex = Pattern
                .compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
        Matcher matcher = regex.matcher(emaile);
        return matcher.matches();
    }

    public static boolean isEmail(String email) {
        // A null or empty address returns false here before the regex runs.
        if (StringUtils.isEmpty(email)) return false;
        Pattern pattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");//复杂匹配
        Matcher mc = pattern.matcher(email);
        return mc.matches();
    }

    /**
     * Splits the millisecond gap into whole days, then hours, then minutes, and returns only the
     * leftover minutes as text. For a gap of 1 day 2 h 5 min (93,900,000 ms), days is 1, hours is
     * 2 and the result is "5". When endDate is earlier, the gap is negative, and because integer
     * division truncates toward zero, the parts come out negative.
     */
    public static String getDatePoor(Date endDate, Date nowDate) {

        long diff = endDate.getTime() - nowDate.getTime();//这样得到的差值是毫秒级别
        long days = diff / (1000 * 60 * 60 * 24);

        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        return minutes + "";
    }

    public static int getThemeColorId(Context context, String themeName) {
        // Looks up the colour resource named themeName plus "_backup" in the app's own package, so
        // "blue" resolves "blue_backup". Resources.getIdentifier returns 0 when no such colour
        // exists.
        return context.getResources().getIdentifier(themeName + "_backup", "color", context.getPackageName());
    }

    /**
     * Maps ThemeHelper's theme numbers 1 to 8 to colour names. Any other number gives null, unlike
     * getCId, which falls back to blue. ThemeHelper.getTheme is called again for each branch
     * tested.
     */
    public static String getTheme(Context mContext) {
        if (ThemeHelper.getTheme(mContext) == 3) {
            return "blue";
        } else if (ThemeHelper.getTheme(mContext) == 2) {
            return "purple";
        } else if (ThemeHelper.getTheme(mContext) == 4) {
            return "green";
        } else if (ThemeHelper.getTheme(mContext) == 5) {
            return "green_light";
        } else if (ThemeHelper.getTheme(mContext) == 6) {
            return "yellow";
        } else if (ThemeHelper.getTheme(mContext) == 7) {
            return "orange";
        } else if (ThemeHelper.getTheme(mContext) == 8) {
            return "red";
        } else if (ThemeHelper.getTheme(mContext) == 1) {
            return "pink";
        }
        return null;
    }

    /**
     * Uses the same number-to-colour mapping as getTheme but returns R.color ids. An unknown theme
     * number falls through to R.color.blue.
     */
    public static int getCId(Context mContext) {
        if (ThemeHelper.getTheme(mContext) == 3) {
            return R.color.blue;
        } else if (ThemeHelper.getTheme(mContext) == 2) {
            return R.color.purple;
        } else if (ThemeHelper.getTheme(mContext) == 4) {
            return R.color.green;
        } else if (ThemeHelper.getTheme(mContext) == 5) {
            return R.color.green_light;
        } else if (ThemeHelper.getTheme(mContext) == 6) {
            return R.color.yellow;
        } else if (ThemeHelper.getTheme(mContext) == 7) {
            return R.color.orange;
        } else if (ThemeHelper.getTheme(mContext) == 8) {
            return R.color.red;
        } else if (ThemeHelper.getTheme(mContext) == 1) {
            return R.color.pink;
        }
        return R.color.blue;
    }

    /**
     * Pool of display names from which getAllBanner draws at random.
     */
    public static final String[] USER_NAMES = {"晨曦微光", "橘子汽水", "木棉", "北极星", "小蜗牛", "老船长：我要远航", "怡然自得", "仙人掌", "Mr.K", "糖糖糖", "陈明远", "陈老师", "初见如故", "四平", "星星☆", "林舟", "之源建材:五金批发部（周明", "不吃香菜cat", "午后的阳光", "平平淡淡", "海鸥", "小熊猫", "追光", "阿杰", "岁月静好", "老周", "赵大勇", "谁与乐", "林晓东", "知足", "孙一帆", "万事如意", "随风而行孙小川", "钱10000000001", "长河", "周强100001", "郑海波", "何小明", "时光荏苒", "秋叶", "冯志远", "心想事成", "韩立10000000002", "豆子", "无怨无悔", "李平", "疾风骤雨", "高飞", "坚持", "良驹", "松间明月", "B(静待花开)五金建材老白", "蓝精灵电器", "惠民便利店", "你好朋友", "城东信用社孙明", "K", "清风徐来", "远山", "明心", "罗小宝", "唐小军", "大道至简", "随遇而安", "老歌新唱", "网海", "随意", "白一鸣", "阿亮", "守望.", "曹明远", "卡布奇诺", "北京老兵", "宋春生", "破 浪 前 行。", "笑看（潘小林）", "美好的未来", "lala", "真心", "蒋有福", "枫の叶", "安静", "花满天", "王可", "姜明辉", "山川", "石守诚", "美家装修", "云卷云舒", "9abc", "碧空", "严立新", "晚安好梦", "微微一笑", "逍遥客??", "秦明杰", "小周同学", "霜花? 冷风?", "XY"};

    /**
     * The three membership labels that getAllBanner picks between.
     */
    private static final String[] MEMBERSHIP_TYPES = {"年卡", "月卡", "天卡"};
    /**
     * A single shared generator used only by getAllBanner.
     */
    private static final Random RANDOM = new Random();

    /**
     * Each component is written as two hex digits, so the result is always "#aarrggbb". For
     * example, alpha 255 with red, green and blue all 0 gives "#ff000000".
     */
    public static String changeColor(int colorId, Context mContext) {
        // Resolves the resource to a packed ARGB int. Color.alpha, red, green and blue then
        // extract the 8-bit parts that the formatting below joins.
        int color = mContext.getResources().getColor(colorId);
        StringBuffer sb = new StringBuffer();
        String s = sb.append("#")
                .append(String.format("%02x", Color.alpha(color)))
                .append(String.format("%02x", Color.red(color)))
                .append(String.format("%02x", Color.green(color)))
                .append(String.format("%02x", Color.blue(color)))
                .toString();
        return s;
    }

    /**
     * Returns false both when the path does not exist and when building or checking the File
     * throws, for example new File(null) raising NullPointerException.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Opens MNImageBrowser over dataList at currentPosition, with full screen, a numeric indicator
     * and pull-down-to-close. An inflated overlay supplies a close button and its own "n/total"
     * counter.
     */
    public static void lookImageView(Context mContext, ArrayList<String> dataList, ImageView imageView, int currentPosition) {
        //切换效果
        ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
        //指示器类型
        ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
        //屏幕方向
        ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;
        //加载引擎
        GlideImageEngine imageEngine = new GlideImageEngine();

        // Inflated with no parent because the browser attaches it as its shade view.
        View customView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_view, null);
        ImageView iv_close = customView.findViewById(R.id.iv_close);
        TextView tv_number_indicator = customView.findViewById(R.id.tv_number_indicator);
        // The close icon ends the whole browser, not just the overlay.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MNImageBrowser.finishImageBrowser();
            }
        });
        // The counter is 1-based, so position 0 of a five-image list shows "1/5".
        tv_number_indicator.setText((currentPosition + 1) + "/" + dataList.size());
        MNImageBrowser.with(mContext)
                .setTransformType(transformType)
                .setIndicatorType(indicatorType)
                .setIndicatorHide(false)
                .setCustomShadeView(customView)
                .setCustomProgressViewLayoutID(0)
                .setCurrentPosition(currentPosition)
                .setImageEngine(imageEngine)
                .setImageList(dataList)
                .setScreenOrientationType(screenOrientationType)
                .setOnClickListener(new OnClickListener() {
                    // The click and long-click listeners are empty, so taps on an image do nothing
                    // beyond the library's defaults.
                    @Override
                    public void onClick(FragmentActivity activity, ImageView imageView, int position, String imageUrl) {
                    }
                })
                .setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public void onLongClick(FragmentActivity activity, final ImageView imageView, int position, String imageUrl) {

                    }
                })
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        //自定义数字指示器
                        if (tv_number_indicator != null) {
                            // Counts from the browser's own image list on each page change, so the
                            // total always matches what the browser shows.
                            tv_number_indicator.setText((position + 1) + "/" + MNImageBrowser.getImageList().size());
                        }
                    }
                })
                .setFullScreenMode(true)
                .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                .setOpenPullDownGestureEffect(true)
                .show(imageView);
    }

    /**
     * Returns a stable device identifier. A value cached under "deviceId" wins. Otherwise
     * ANDROID_ID is read, and when it is unusable, an MD5 of a random UUID is used. The result is
     * stored, so later calls return the same string.
     */
    public static String getDevice_id() {

        String devId = com.blankj.utilcode.util.SPUtils.getInstance().getString("deviceId", null);
        if (ObjectUtils.isNotEmpty(devId)) {
            return devId;
        }

        String ANDROID_ID = null;
        try {
            // Any exception reading ANDROID_ID is swallowed and leaves it null, which forces the
            // random fallback below.
            @SuppressLint("HardwareIds")
            String tmp = Settings.Secure.getString(GtApplicaion.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            ANDROID_ID = tmp;
        } catch (Exception e) {
        }

        // ANDROID_ID is rejected when it is null, equals the fixed value listed here, is shorter
        // than 5 characters, or is sixteen zeros.
        if (ANDROID_ID == null ||
                ANDROID_ID.equals("9774d56d682e549c") ||
                ANDROID_ID.length() < 5 ||
                ObjectUtils.equals("0000000000000000", ANDROID_ID)) {
            // Each fallback is a fresh random UUID, so only the put below keeps the identifier
            // stable across calls.
            ANDROID_ID = MD5Utils.MD5(String.valueOf(UUID.randomUUID()));
        }

        com.blankj.utilcode.util.SPUtils.getInstance().put("deviceId", ANDROID_ID);
        return ANDROID_ID;
    }

    /**
     * Builds a timestamp string from the current local time: the last two digits of the year, then
     * month/day-hour:min:sec:ms. The fields are not zero-padded, so minute 5 appears as ":5:" and
     * the string length varies.
     */
    public static String getDeviceIdByDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to get the calendar month.
        int month = 1 + c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);
        int mill = c.get(Calendar.MILLISECOND);
        // substring(2, 4) keeps the last two digits of a four-digit year.
        String result = ("" + year).substring(2, 4) + "/" + month + "/" + day + "-" + hour + ":" + min + ":" + sec + ":" + mill;
        return result;
    }

    public static String getChannel() {
        // This unqualified SPUtils is the class from this package, not the blankj SPUtils that the
        // rest of this class names in full.
        return SPUtils.getChannel();
    }

    public static String getAppVersionName() {
        String versionName = "";
        try {
            // Reads versionName from this app's own PackageInfo.
            versionName = GtApplicaion.mContext.getPackageManager().getPackageInfo(GtApplicaion.mContext.getPackageName(), 0).versionName;
            // A null or empty versionName returns "". An exception also ends with "" because the
            // variable starts that way.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.w("Lxh", "getVersionName: " + e.getMessage());
        }
        return versionName;
    }

    public static int getAppVersionCode() {
        int versionCode = 1;
        try {
            // Falls back to 1 when the package lookup throws.
            versionCode = GtApplicaion.mContext.getPackageManager().getPackageInfo(GtApplicaion.mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.w("getAppVersionName", "getVersionName: " + e.getMessage());
        }
        return versionCode;
    }

    /**
     * @param hit 命中概率
     */
    public static boolean generateRandom(String hit) {
        Random r = new Random();
        // rm is uniform in 1..100, so the hit percentage ht succeeds when ht >= rm. "30" is true
        // with 30% odds, "0" or a negative value is never true, and "100" or more is always true.
        // A non-numeric hit throws NumberFormatException.
        int rm = r.nextInt(100) + 1;
        int ht = Integer.valueOf(hit).intValue();
        if (ht >= rm) {
            return true;
        } else {
            return false;
        }
    }

    public static void hideInput(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet; in that case the
        // keyboard is left alone.
        View view = act.getWindow().peekDecorView();
        if (null != view)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 获取assets文件内容
     */
    public static String getAssetsString(String name) {
        // Returns "" when the asset cannot be opened or read.
        String json = "";
        try {
            //获得assets资源管理器
            AssetManager assetManager = GtApplicaion.mContext.getAssets();
            //通过管理器打开文件并读取
            InputStream is = assetManager.open(name);
            // The whole asset is read with one read call into a buffer sized by available(), then
            // decoded as UTF-8.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * 读取文件内容
     *
     * @param strFilePath 文件名
     * @return 文件内容
     */
    public static String getFileContent(String strFilePath) {
        // Reads the whole file with one read call sized by available(). Bytes are decoded with the
        // platform default charset. Any IOException, including a missing file, yields null.
        try {
            FileInputStream inputStream = new FileInputStream(strFilePath);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a "service" directory, creating it and its parents when absent. Normally this is
     * under the app's internal files directory. It is placed under external storage's
     * Android/data/<package> folder only when external storage is mounted and getFilesDir returned
     * null.
     */
    public static File createServerPath(Context ctx) {
        String sdPath;
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File directory = ctx.getFilesDir();
            if (directory == null) {
                sdPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + AppUtils.getAppPackageName() + "/service";
            } else {
                sdPath = directory.getAbsolutePath() + "/service";
            }
        } else {
            sdPath = ctx.getFilesDir().getPath() + "/service";
        }

        File servicePath = new File(sdPath);
        if (!servicePath.exists()) {
            servicePath.mkdirs();
        }

        return servicePath;
    }

    /**
     * Copies the bundled ct.zip asset into targetDir in 1024-byte chunks. try-with-resources
     * closes both the asset stream and the output stream even if a write fails.
     */
    public static File copyFilesAssets(Context context, String targetDir) {
        try (InputStream is = context.getAssets().open("ct.zip")) {
            // The asset name is fixed. An existing file is returned as is without copying. An
            // IOException gives null.
            File newFile = new File(targetDir + "/" + "ct.zip");
            if (!newFile.exists()) {
                newFile.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(newFile)) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    // read returns -1 at end of stream, so the loop ends once the asset is
                    // exhausted.
                    while ((byteCount = is.read(buffer)) > 0) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                }
            }
            return newFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 提取字符串中的数字
     */
    public static String getNumbers(String source) {
        //将所有数字之外的字符替换成""
        String expression = "[^0-9]";
        // Every non-digit character is removed, decimal points and signs included, so "a1b-2.3"
        // becomes "123". A null source throws.
        Pattern p = Pattern.compile(expression);
        Matcher m = p.matcher(source);
        source = m.replaceAll("").trim();
        return source;
    }

    public static String trim(String trimStr) {
        // Strips leading and trailing whitespace as matched by \s, such as spaces, tabs and
        // newlines, and leaves inner spaces. So "  ab c \n" gives "ab c". A null argument throws.
        return trimStr.replaceAll("^\\s*|\\s*$", "");
    }

    /**
     * 填充 0
     */
    public static List<Float> fillZeros(List<Float> array) {
        // Works only on a seven-element list; any other size or null is returned untouched. The
        // list is changed in place, so it must support set, and the same list is returned.
        if (array == null || array.size() != 7) {
            return array;
        }

        int zeroCount = 0;
        // Points at the latest value that was non-zero in the input. Filled zeros never move it,
        // but they copy its value, so the fill value is the same either way.
        int lastNonZeroIndex = -1;   // 记录上一个非零元素的索引

        // 正向遍历，用前一个非零值填充零
        for (int i = 0; i < array.size(); i++) {
            // The Float is unboxed for the comparison, so a null element throws
            // NullPointerException.
            if (array.get(i) == 0.0f) {
                zeroCount++;
                // 如果前面有非零元素
                if (lastNonZeroIndex != -1) {
                    array.set(i, array.get(lastNonZeroIndex));
                }
                // 如果前面都是零，保持为 0.0f
            } else {
                lastNonZeroIndex = i;
            }
        }

        // Zeros are counted before filling. With three or more, the leading zeros stay 0:
        // [0,5,0,0,7,8,9] ends as [0,5,5,5,7,8,9]. An all-zero list also stops here unchanged.
        if (zeroCount > 2) {
            return array;
        }

        // 反向遍历，用后一个非零值填充开头的零
        int nextNonZeroIndex = -1;
        // After the forward pass, only leading zeros can remain. This pass fills them from the
        // first non-zero value: [0,5,0,7,8,9,9] becomes [5,5,5,7,8,9,9].
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i) == 0.0f) {
                // 如果后面有非零元素
                if (nextNonZeroIndex != -1) {
                    array.set(i, array.get(nextNonZeroIndex));
                }
            } else {
                nextNonZeroIndex = i;
            }
        }
        return array;
    }


    /**
     * Parses json as a list of Detailed_list and reports whether any entry equals detailed on all
     * eleven compared fields. A null, empty or unparsable-to-list result gives false. A null field
     * on a stored entry throws, since equals is called on it.
     */
    public static boolean queryIsFocus(String json, Detailed_list detailed) {
        Type type = new TypeToken<List<Detailed_list>>() {}.getType();
        List<Detailed_list> detailedLists = new Gson().fromJson(json, type);

        if (ObjectUtils.isNotEmpty(detailedLists)) {
            boolean isJoin = true;
            for (Detailed_list detailed_list : detailedLists) {
                if (
                        detailed_list.getPrice().equals(detailed.getPrice()) &&
                                detailed_list.getSteelname().equals(detailed.getSteelname()) &&
                                detailed_list.getSpecname().equals(detailed.getSpecname()) &&
                                detailed_list.getLocal().equals(detailed.getLocal()) &&
                                detailed_list.getMaterialname().equals(detailed.getMaterialname()) &&
                                detailed_list.getCity().equals(detailed.getCity()) &&
                                detailed_list.getSteelname_id().equals(detailed.getSteelname_id()) &&
                                detailed_list.getSpec_id().equals(detailed.getSpec_id()) &&
                                detailed_list.getMaterial_id().equals(detailed.getMaterial_id()) &&
                                detailed_list.getCityid().equals(detailed.getCityid())
                                && detailed_list.getCreatedate().equals(detailed.getCreatedate())

                ) {
                    return isJoin;
                }
            }
        }

        return false;
    }

    public static boolean isNumeric(String str) {
        // Null and empty strings are rejected before the regex.
        if (ObjectUtils.isEmpty(str)) {
            return false;
        }

        // Accepts digits, then at most one dot, then optional digits: "12", "12." and "12.5" pass,
        // while ".5", "-3" and "1e3" fail. The whole string must match.
        Pattern pattern = Pattern.compile("[0-9]+[.]{0,1}[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    // 判断是否是节假日或周末
    public static boolean isWeekend(Date date) {
        boolean isHoliday = false;
        // Each Constants.holiday entry is compared with the date rendered as "MM-dd", so a listed
        // holiday matches in every year. A match returns true before the weekday check.
        for (String s : Constants.holiday) {
            String date1 = DateUtil.getDate8(date.getTime(), "MM-dd");
            if (s.equals(date1)) {
                isHoliday = true;
                return isHoliday;
            }
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int day = cal.get(Calendar.DAY_OF_WEEK);

            // Outside the holiday list, only Saturday and Sunday count as non-working.
            if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
                isHoliday = true;
            } else {
                isHoliday = false;
            }
            return isHoliday;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getRemark(String id) {
        // Maps the index ids "32" to "39" to their display labels; any other id gives "". A null
        // id throws.
        if (id.equals("32")) {
            return "卷板指数";
        } else if (id.equals("33")) {
            return "中板指数";
        } else if (id.equals("34")) {
            return "建材指数";
        } else if (id.equals("35")) {
            return "大中型材指数";
        } else if (id.equals("36")) {
            return "H型钢指数";
        } else if (id.equals("37")) {
            return "无缝管指数";
        } else if (id.equals("38")) {
            return "直缝焊管指数";
        } else if (id.equals("39")) {
            return "结构钢指数";
        } else {
            return "";
        }
    }


    /**
     * Non-working dates as "yyyy-MM-dd" strings, used by isWorkDay. The list starts empty and
     * initList replaces it with a fixed-size list.
     */
    static List<String> dayList = new ArrayList<>();

    public static void initList() {
        // The tested literal is not empty, so the split always runs and dayList is rebuilt on
        // every call. The literal contains duplicate dates, which does not affect contains.
        if (ObjectUtils.isNotEmpty("2025-01-01,2025-01-04,2025-01-05,2025-01-11,2025-01-12,2025-01-18,2025-01-19,2025-01-25,2025-01-26,2025-01-28,2025-01-29,2025-01-30,2025-01-31,2025-02-01,2025-02-02,2025-02-03,2025-02-04,2025-02-09,2025-02-15,2025-02-16,2025-02-22,2025-02-23,2025-03-01,2025-03-02,2025-03-08,2025-03-09,2025-03-15,2025-03-16,2025-03-22,2025-03-23,2025-03-29,2025-03-30,2025-04-04,2025-04-05,2025-04-06,2025-04-12,2025-04-13,2025-04-19,2025-04-20,2025-04-26,2025-05-01,2025-05-02,2025-05-03,2025-05-04,2025-05-05,2025-05-10,2025-05-11,2025-05-17,2025-05-18,2025-05-24,2025-05-25,2025-05-31,2025-06-01,2025-06-02,2025-06-07,2025-06-08,2025-06-14,2025-06-15,2025-06-21,2025-06-22,2025-06-28,2025-06-29,2025-07-05,2025-07-06,2025-07-12,2025-07-13,2025-07-19,2025-07-20,2025-07-26,2025-07-27,2025-08-02,2025-08-03,2025-08-09,2025-08-10,2025-08-16,2025-08-17,2025-08-23,2025-08-24,2025-08-30,2025-08-31,2025-09-06,2025-09-07,2025-09-13,2025-09-14,2025-09-20,2025-09-21,2025-09-27,2025-09-28,2025-10-01,2025-10-02,2025-10-03,2025-10-04,2025-10-05,2025-10-06,2025-10-07,2025-10-08,2025-10-12,2025-10-18,2025-10-19,2025-10-25,2025-10-26,2025-11-01,2025-11-02,2025-11-08,2025-11-09,2025-11-15,2025-11-16,2025-11-22,2025-11-23,2025-11-29,2025-11-30,2025-12-06,2025-12-07,2025-12-13,2025-12-14,2025-12-20,2025-12-21,2025-12-27,2025-12-28,2024-01-06,2024-01-07,2024-01-13,2024-01-14,2024-01-20,2024-01-21,2024-01-27,2024-01-28,2024-02-03,2024-02-04,2024-02-10,2024-02-11,2024-02-17,2024-02-24,2024-02-25,2024-03-02,2024-03-03,2024-03-09,2024-03-10,2024-03-16,2024-03-17,2024-03-23,2024-03-24,2024-03-30,2024-03-31,2024-04-06,2024-04-13,2024-04-14,2024-04-20,2024-04-21,2024-04-27,2024-04-28,2024-05-04,2024-05-05,2024-05-12,2024-05-18,2024-05-19,2024-05-25,2024-05-26,2024-06-01,2024-06-02,2024-06-08,2024-06-09,2024-06-15,2024-06-16,2024-06-22,2024-06-23,2024-06-29,2024-06-30,2024-07-06,2024-07-07,2024-07-13,2024-07-14,2024-07-20,2024-07-21,2024-07-27,2024-07-28,2024-08-03,2024-08-04,2024-08-10,2024-08-11,2024-08-17,2024-08-18,2024-08-24,2024-08-25,2024-08-31,2024-09-01,2024-09-07,2024-09-08,2024-09-15,2024-09-21,2024-09-22,2024-09-28,2024-10-05,2024-10-06,2024-10-13,2024-10-19,2024-10-20,2024-10-26,2024-10-27,2024-11-02,2024-11-03,2024-11-09,2024-11-10,2024-11-16,2024-11-17,2024-11-23,2024-11-24,2024-11-30,2024-12-01,2024-12-07,2024-12-08,2024-12-14,2024-12-15,2024-12-21,2024-12-22,2024-12-28,2024-12-29,2024-01-01,2024-02-10,2024-02-11,2024-02-12,2024-02-13,2024-02-14,2024-02-15,2024-02-16,2024-02-17,2024-04-04,2024-04-05,2024-04-06,2024-05-01,2024-05-02,2024-05-03,2024-05-04,2024-05-05,2024-06-10,2024-06-09,2024-06-08,2024-09-15,2024-09-16,2024-09-17,2024-10-01,2024-10-02,2024-10-03,2024-10-04,2024-10-05,2024-10-06,2024-10-07,2023-01-07,2023-01-08,2023-01-14,2023-01-15,2023-01-21,2023-01-22,2023-02-04,2023-02-05,2023-02-11,2023-02-12,2023-02-18,2023-02-19,2023-02-25,2023-02-26,2023-03-04,2023-03-05,2023-03-11,2023-03-12,2023-03-18,2023-03-19,2023-03-25,2023-03-26,2023-04-01,2023-04-02,2023-04-08,2023-04-09,2023-04-15,2023-04-16,2023-04-22,2023-04-29,2023-04-30,2023-05-07,2023-05-13,2023-05-14,2023-05-20,2023-05-21,2023-05-27,2023-05-28,2023-06-03,2023-06-04,2023-06-10,2023-06-11,2023-06-17,2023-06-18,2023-06-24,2023-07-01,2023-07-02,2023-07-08,2023-07-09,2023-07-15,2023-07-16,2023-07-22,2023-07-23,2023-07-29,2023-07-30,2023-08-05,2023-08-06,2023-08-12,2023-08-13,2023-08-19,2023-08-20,2023-08-26,2023-08-27,2023-09-02,2023-09-03,2023-09-09,2023-09-10,2023-09-16,2023-09-17,2023-09-23,2023-09-24,2023-09-30,2023-10-01,2023-10-14,2023-10-15,2023-10-21,2023-10-22,2023-10-28,2023-10-29,2023-11-04,2023-11-05,2023-11-11,2023-11-12,2023-11-18,2023-11-19,2023-11-25,2023-11-26,2023-12-02,2023-12-03,2023-12-09,2023-12-10,2023-12-16,2023-12-17,2023-12-23,2023-12-24,2023-12-30,2023-12-31")) {
            String days = "2025-01-01,2025-01-04,2025-01-05,2025-01-11,2025-01-12,2025-01-18,2025-01-19,2025-01-25,2025-01-26,2025-01-28,2025-01-29,2025-01-30,2025-01-31,2025-02-01,2025-02-02,2025-02-03,2025-02-04,2025-02-09,2025-02-15,2025-02-16,2025-02-22,2025-02-23,2025-03-01,2025-03-02,2025-03-08,2025-03-09,2025-03-15,2025-03-16,2025-03-22,2025-03-23,2025-03-29,2025-03-30,2025-04-04,2025-04-05,2025-04-06,2025-04-12,2025-04-13,2025-04-19,2025-04-20,2025-04-26,2025-05-01,2025-05-02,2025-05-03,2025-05-04,2025-05-05,2025-05-10,2025-05-11,2025-05-17,2025-05-18,2025-05-24,2025-05-25,2025-05-31,2025-06-01,2025-06-02,2025-06-07,2025-06-08,2025-06-14,2025-06-15,2025-06-21,2025-06-22,2025-06-28,2025-06-29,2025-07-05,2025-07-06,2025-07-12,2025-07-13,2025-07-19,2025-07-20,2025-07-26,2025-07-27,2025-08-02,2025-08-03,2025-08-09,2025-08-10,2025-08-16,2025-08-17,2025-08-23,2025-08-24,2025-08-30,2025-08-31,2025-09-06,2025-09-07,2025-09-13,2025-09-14,2025-09-20,2025-09-21,2025-09-27,2025-09-28,2025-10-01,2025-10-02,2025-10-03,2025-10-04,2025-10-05,2025-10-06,2025-10-07,2025-10-08,2025-10-12,2025-10-18,2025-10-19,2025-10-25,2025-10-26,2025-11-01,2025-11-02,2025-11-08,2025-11-09,2025-11-15,2025-11-16,2025-11-22,2025-11-23,2025-11-29,2025-11-30,2025-12-06,2025-12-07,2025-12-13,2025-12-14,2025-12-20,2025-12-21,2025-12-27,2025-12-28,2024-01-06,2024-01-07,2024-01-13,2024-01-14,2024-01-20,2024-01-21,2024-01-27,2024-01-28,2024-02-03,2024-02-04,2024-02-10,2024-02-11,2024-02-17,2024-02-24,2024-02-25,2024-03-02,2024-03-03,2024-03-09,2024-03-10,2024-03-16,2024-03-17,2024-03-23,2024-03-24,2024-03-30,2024-03-31,2024-04-06,2024-04-13,2024-04-14,2024-04-20,2024-04-21,2024-04-27,2024-04-28,2024-05-04,2024-05-05,2024-05-12,2024-05-18,2024-05-19,2024-05-25,2024-05-26,2024-06-01,2024-06-02,2024-06-08,2024-06-09,2024-06-15,2024-06-16,2024-06-22,2024-06-23,2024-06-29,2024-06-30,2024-07-06,2024-07-07,2024-07-13,2024-07-14,2024-07-20,2024-07-21,2024-07-27,2024-07-28,2024-08-03,2024-08-04,2024-08-10,2024-08-11,2024-08-17,2024-08-18,2024-08-24,2024-08-25,2024-08-31,2024-09-01,2024-09-07,2024-09-08,2024-09-15,2024-09-21,2024-09-22,2024-09-28,2024-10-05,2024-10-06,2024-10-13,2024-10-19,2024-10-20,2024-10-26,2024-10-27,2024-11-02,2024-11-03,2024-11-09,2024-11-10,2024-11-16,2024-11-17,2024-11-23,2024-11-24,2024-11-30,2024-12-01,2024-12-07,2024-12-08,2024-12-14,2024-12-15,2024-12-21,2024-12-22,2024-12-28,2024-12-29,2024-01-01,2024-02-10,2024-02-11,2024-02-12,2024-02-13,2024-02-14,2024-02-15,2024-02-16,2024-02-17,2024-04-04,2024-04-05,2024-04-06,2024-05-01,2024-05-02,2024-05-03,2024-05-04,2024-05-05,2024-06-10,2024-06-09,2024-06-08,2024-09-15,2024-09-16,2024-09-17,2024-10-01,2024-10-02,2024-10-03,2024-10-04,2024-10-05,2024-10-06,2024-10-07,2023-01-07,2023-01-08,2023-01-14,2023-01-15,2023-01-21,2023-01-22,2023-02-04,2023-02-05,2023-02-11,2023-02-12,2023-02-18,2023-02-19,2023-02-25,2023-02-26,2023-03-04,2023-03-05,2023-03-11,2023-03-12,2023-03-18,2023-03-19,2023-03-25,2023-03-26,2023-04-01,2023-04-02,2023-04-08,2023-04-09,2023-04-15,2023-04-16,2023-04-22,2023-04-29,2023-04-30,2023-05-07,2023-05-13,2023-05-14,2023-05-20,2023-05-21,2023-05-27,2023-05-28,2023-06-03,2023-06-04,2023-06-10,2023-06-11,2023-06-17,2023-06-18,2023-06-24,2023-07-01,2023-07-02,2023-07-08,2023-07-09,2023-07-15,2023-07-16,2023-07-22,2023-07-23,2023-07-29,2023-07-30,2023-08-05,2023-08-06,2023-08-12,2023-08-13,2023-08-19,2023-08-20,2023-08-26,2023-08-27,2023-09-02,2023-09-03,2023-09-09,2023-09-10,2023-09-16,2023-09-17,2023-09-23,2023-09-24,2023-09-30,2023-10-01,2023-10-14,2023-10-15,2023-10-21,2023-10-22,2023-10-28,2023-10-29,2023-11-04,2023-11-05,2023-11-11,2023-11-12,2023-11-18,2023-11-19,2023-11-25,2023-11-26,2023-12-02,2023-12-03,2023-12-09,2023-12-10,2023-12-16,2023-12-17,2023-12-23,2023-12-24,2023-12-30,2023-12-31";
            dayList = Arrays.asList(days.split(","));
        }

    }

    /**
     * Returns true when the date is not in dayList. Dates outside the years the literal covers are
     * never found, so they are always reported as workdays.
     */
    public static boolean isWorkDay(String dateStr) {
        initList();
        // The input must have at least three dash-separated parts, or indexing throws. Month and
        // day are zero-padded so the string matches the list format, for example "yyyy-3-9"
        // becoming "yyyy-03-09".
        String datas[] = dateStr.split("-");
        if (datas[2].length() == 1) {
            datas[2] = "0" + datas[2];
        }
        if (datas[1].length() == 1) {
            datas[1] = "0" + datas[1];
        }
        dateStr = datas[0] + "-" + datas[1] + "-" + datas[2];
        return !dayList.contains(dateStr);
    }

    /**
     * Recurses one step per non-working day, each time passing the date produced by
     * DateUtil.getSimpleDateToDayTime with offset 1. The recursion depth equals the run of
     * consecutive non-working dates, and it stops at the first date isWorkDay accepts.
     */
    public static String getLastWorkDay(String dayStr) {
        if (isWorkDay(dayStr)) {
            return dayStr;
        } else {
            return getLastWorkDay(DateUtil.getSimpleDateToDayTime(getDateEN(dayStr), 1));
        }
    }

    public static Date getDateEN(String dateEN) {
        // A midnight time is appended so the string fits the full date-time pattern.
        dateEN = dateEN + " 00:00:00";
        Date dateENN = null;
        // A new formatter is built on each call. A parse failure is logged and null is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            dateENN = format.parse(dateEN);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateENN;
    }

    /**
     * Unlike isWorkDay, this returns true only for dates listed in the WorkBean JSON stored under
     * "isweekday". It returns false when nothing is stored or the date is not listed. The same
     * zero-padding makes list entries match in "yyyy-MM-dd" form.
     */
    public static boolean isWeekDay(String data) {
        String datas[] = data.split("-");
        if (datas[2].length() == 1) {
            datas[2] = "0" + datas[2];
        }
        if (datas[1].length() == 1) {
            datas[1] = "0" + datas[1];
        }
        data = datas[0] + "-" + datas[1] + "-" + datas[2];
        String weekJson = com.blankj.utilcode.util.SPUtils.getInstance().getString("isweekday", "");
        if (ObjectUtils.isNotEmpty(weekJson)) {
            Type type = new TypeToken<List<WorkBean>>() {
            }.getType();
            List<WorkBean> workBeans = new Gson().fromJson(weekJson, type);
            for (WorkBean workBean : workBeans) {
                if (workBean.getWeekday().equals(data)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a composite index from cached price responses. Prices dated today ("MM-dd") form
     * today's mean, and all other dates form the historical mean. The value is today's mean, and
     * the percent is its change against the historical mean, both formatted to two decimals.
     */
    public static IndexBean compCountIndex(List<Averages> list) {
        IndexBean indexBean = new IndexBean();
        indexBean.setName("今日综合指数");
        indexBean.setType("10086");

        float sum = 0;//今日总价格
        float count = 0;//今日价格个数
        float sumAvg = 0;//往日总价格
        float countAvg = 0;//往日价格个数
        for (Averages item : list) {
            String jsonItem = item.getJson();
            AvgBean avgBean = new Gson().fromJson(jsonItem, AvgBean.class);
            // Responses whose status code is not 200 are skipped entirely.
            if (avgBean.getStatuscode() == 200) {
                List<PriceTypeDetailList> priceTypeDetailLists = avgBean.getData().getPriceTypeDetailList();
                for (PriceTypeDetailList bean : priceTypeDetailLists) {
                    List<PriceDetailList> priceDetailLists = bean.getPriceDetailList();
                    String day = DateUtil.getDate8(System.currentTimeMillis(), "MM-dd");

                    for (PriceDetailList detailList : priceDetailLists) {
                        List<String> priceList = detailList.getPriceList();
                        if (day.equals(detailList.getDate())) {
                            for (String li : priceList) {
                                // Strings that fail isNumeric, such as empty or dashed
                                // placeholders, are ignored and do not raise the count.
                                if (isNumeric(li)) {
                                    count = count + 1;
                                    // isNumeric accepts decimals such as "12.5", so prices are
                                    // read as floats.
                                    sum = sum + Float.parseFloat(li);
                                }
                            }
                        } else {
                            for (String li : priceList) {
                                if (isNumeric(li)) {
                                    countAvg = countAvg + 1;
                                    sumAvg = sumAvg + Float.parseFloat(li);
                                }
                            }
                        }
                    }
                }
            }
        }

        // If no numeric price is dated today, count is 0 and the float division gives NaN, which
        // is formatted as "NaN".
        sum = sum / count;
        indexBean.setValue(String.format("%.2f", sum));

        // countAvg is reused to hold the historical mean. For example, today's prices 100 and 110
        // with a single historical price of 100 give a value of 105.00 and a percent of 5.00.
        countAvg = sumAvg / countAvg;

        float percent = (sum - countAvg) * 100 / countAvg;
        indexBean.setPercent(String.format("%.2f", percent));

        return indexBean;
    }


    public static void showPriDialog(Context activity, Runnable runnable) {
        // Without stored consent, a non-cancelable dialog is shown, and runnable runs only when
        // the dialog's callback fires. With consent, it runs at once.
        if (!isPri()) {
            PriDialog priDialog = new PriDialog(activity, () -> {
                // The flag is written before analytics start, so isPri returns true for later
                // calls even while priComplete is running.
                com.blankj.utilcode.util.SPUtils.getInstance().put("one_opne_app", "1");
                priComplete(activity);
                runnable.run();
            });
            priDialog.setCancelable(false);
            priDialog.show();
        } else {
            runnable.run();
        }
    }

    /**
     * Baidu statistics are started and marked authorized for every channel except "tencent", with
     * failures only logged. Umeng is initialised and automatic page collection is set for every
     * channel.
     */
    public static void priComplete(Context activity) {
        if (!getChannel().equals("tencent")) {
            try {
                StatService.start(activity);
                StatService.setAuthorizedState(activity, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        UMConfigure.init(activity, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static String getMateData(Context context, String key) {
        // "360" is returned only when the lookup throws, for example when metaData is null. A key
        // missing from the metadata gives null from Bundle.getString.
        String value = "360";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isPri() {
        // Consent counts as given only when the stored value is exactly "1"; the default "0" means
        // not yet given.
        String is = com.blankj.utilcode.util.SPUtils.getInstance().getString("one_opne_app", "0");
        if (!is.equals("1")) {
            return false;
        }
        return true;
    }

    public static boolean isValidJson(String json) {
        Gson gson = new Gson();
        try {
            // Only a JsonSyntaxException maps to false; other exception types are not caught here.
            gson.fromJson(json, Object.class);
            return true;
        } catch (JsonSyntaxException ex) {
            return false;
        }
    }
    public static int getUserId() {
        // Returns 0 when no user id has been stored.
        return com.blankj.utilcode.util.SPUtils.getInstance().getInt("user_id", 0);
    }
    /**
     * Reads the JSON under "audit_state" and splits its "cValue" string on commas. It returns true
     * when an entry equals the channel, then "%%%", then the version name, such as "abc%%%1.2.0".
     * Missing data, bad JSON or a non-string cValue all end in false.
     */
    public static boolean isAudit() {
        try {
            String callbackStr = com.blankj.utilcode.util.SPUtils.getInstance().getString("audit_state", "");
            if (StringUtils.isEmpty(callbackStr)) {
                return false;
            }
            JSONObject callbackJson = new JSONObject(callbackStr);
            String cValue = (String) callbackJson.get("cValue");
            String[] cValueList = cValue.split(",");
            String channel = getChannel();
            String versionName = getAppVersionName();
            for (String cV : cValueList) {
                if (ObjectUtils.equals(cV, channel + "%%%" + versionName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Builds 100 banner lines, each with a random masked name, a minutes value and a membership
     * label.
     */
    public static List<String> getAllBanner() {
        List<String> result = new ArrayList<>();


        for (int i = 0; i < 100; ++i) {
            String name = USER_NAMES[RANDOM.nextInt(USER_NAMES.length)];
            // Names longer than two characters keep their first two, followed by "**". Shorter
            // names are kept whole and get "**" appended.
            if(name.length()>2){
                name = name.substring(0,2)+"**";
            } else {
                name = name + "**";
            }

            // The random part is 0 to 59 and the loop index is added, so line i reports between i
            // and i+59 minutes. The last line therefore reports 99 to 158.
            int time = RANDOM.nextInt(60) + i;
            String type = MEMBERSHIP_TYPES[RANDOM.nextInt(MEMBERSHIP_TYPES.length)];

            result.add(String.format("%s %d分钟前开通了 %s会员", name, time, type));
        }

        return result;
    }
}
