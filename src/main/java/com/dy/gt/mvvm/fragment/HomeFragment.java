/*
 * Shows price rows for one site, city and date, with four filter menus, a list of followed rows
 * and a row of index cards. initData wires the views and adapters, then posts loadFirst, which
 * restores the saved site and city ids and calls loadData. loadData fetches the filter id lists on
 * a background thread and chains into loadZwData, whose result reaches mhandler as message 40.
 * That branch pairs the rows, replaces the local LitePal table and, on another thread, rebuilds
 * the filter lists from it through queryLocalData. Filter menus and events then re-query the table
 * with queryList and send the rows back as message 104, so every list update goes through
 * mhandler.
 */
package com.dy.gt.mvvm.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.R;
import com.dy.gt.bean.GtName;
import com.dy.gt.bean.IndexBean;
import com.dy.gt.bean.Result;
import com.dy.gt.bean.info.Detailed_list;
import com.dy.gt.bean.info.InfoRootBean;
import com.dy.gt.bean.mill.MillBean;
import com.dy.gt.bean.mill.MillData;
import com.dy.gt.databinding.FragmentHomeBinding;
import com.dy.gt.dialog.CityCommentPopup;
import com.dy.gt.dialog.LoadDialog;
import com.dy.gt.dialog.SelectDatePopup;
import com.dy.gt.mvvm.activity.ContentActivity;
import com.dy.gt.mvvm.activity.PayActivity;
import com.dy.gt.mvvm.activity.UserLoginActivity;
import com.dy.gt.mvvm.adapter.HomeAverAdapter;
import com.dy.gt.mvvm.adapter.HomeItemAdapter;
import com.dy.gt.mvvm.adapter.HomeTopAdapter;
import com.dy.gt.mvvm.base.BaseFragment;
import com.dy.gt.mvvm.base.anno.UserEvent;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.DateUtil;
import com.dy.gt.utils.NetWorkHelper;
import com.dy.gt.utils.PayHelper;
import com.dy.gt.utils.SPUtils;
import com.dy.gt.utils.ZgwNetWork;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.lxj.xpopup.XPopup;
import com.maning.imagebrowserlibrary.utils.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Filter state lives in parallel lists: each name list lines up index by index with its id list,
 * and each select list holds the values queryList turns into WHERE clauses. loadData adds every
 * fetched option to its select list too, so queryList leaves that field unfiltered until a menu
 * pick narrows it to exactly one value.
 */
@UserEvent
public class HomeFragment extends BaseFragment<FragmentHomeBinding> {


    HomeAverAdapter homeAverAdapter;
    RecyclerView rvView, rvFouces, rvIndex;
    LinearLayout empty_view;
    AppBarLayout appbar;
    /**
     * Built only by message 24, from the names of siteList in the same order.
     */
    String[] siteNames;
    GtName gtName;
    List<GtName> siteList = new ArrayList<>();
    /**
     * Default city id, replaced by loadFirst from MMKV "home_city_id" and by the city popup;
     * queryList binds it as its first argument and skips the cityid clause when it is null.
     */
    String cityId = "1080100";
    /**
     * Site names: filled from the server by loadData, then replaced by the GROUP BY results of
     * queryLocalData; the tvLocal menu maps a picked index back into this list.
     */
    List<String> localList = new ArrayList<>();
    /**
     * Spec ids, kept in the same order as specNameList so one index names the same spec in both.
     */
    List<String> specListId = new ArrayList<>();
    /**
     * Steel name ids, in step with steelNameList; the reset entry is never inserted here, only
     * into the name list.
     */
    List<String> steelNameListId = new ArrayList<>();
    /**
     * Material ids, in step with materialNameList.
     */
    List<String> materialList = new ArrayList<>();
    /**
     * Site id as a string, default "2"; loadFirst sets it from MMKV "home_site_id" and the city
     * popup's onConfirm overwrites it.
     */
    String Gid = "2";
    List<String> steelNameList = new ArrayList<>();
    List<String> specNameList = new ArrayList<>();
    List<String> materialNameList = new ArrayList<>();
    MMKV mmkv = MMKV.defaultMMKV();
    /**
     * The select lists start equal to the full lists after loadData; a menu pick clears one and
     * adds a single value, and the reset entry leaves it empty, which also removes that clause
     * from queryList.
     */
    List<String> selectLocalList = new ArrayList<>();
    List<String> selectSpecListId = new ArrayList<>();
    List<String> selectSteelNameListId = new ArrayList<>();
    List<String> selectMaterialList = new ArrayList<>();
    long selectedDateMillis = System.currentTimeMillis();
    /**
     * Toggled by the app bar listener only; isblack is set only when dark status bar fonts are
     * supported.
     */
    boolean isblack = false, iswhite = true;
    HomeItemAdapter homeItemAdapter;
    HomeTopAdapter topAdapter;
    /**
     * Flipped by ivEdit and copied into every followed row so the adapter can show or hide its
     * delete control.
     */
    private boolean showDelete = false;
    /**
     * Time of first use in milliseconds; onResume measures the free period from it.
     */
    long firstTime = 0;
    /**
     * Runs on the looper of the thread that built the fragment, so background threads post results
     * here instead of touching views; the what value picks the branch and obj carries the list,
     * which may be null.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Turns the site list into an array of names in the same order.
            if (msg.what == 24) {
                siteList = (List<GtName>) msg.obj;
                List<String> list = new ArrayList<>();
                for (GtName gtName : siteList) {
                    list.add(gtName.getName());
                }

                siteNames = list.toArray(new String[0]);
            } else if (msg.what == 40) {
                List<Detailed_list> list = (List<Detailed_list>) msg.obj;
                if (ObjectUtils.isNotEmpty(homeItemAdapter) && ObjectUtils.isNotEmpty(list)) {
                    String pricecur = "";
                    List<Detailed_list> detailed_lists = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Detailed_list detailed_list = list.get(i);
                        if (i % 2 == 0) {
                            pricecur = detailed_list.getPrice();
                        } else {
                            detailed_list.setPrice(pricecur);
                            detailed_lists.add(detailed_list);
                        }
                    }
                    // The table is emptied first so it holds only this response's rows; the new
                    // rows are then saved one by one on a separate thread, and queryLocalData runs
                    // after the last save so the filter lists match what is stored.
                    int deleteAll = LitePal.deleteAll(Detailed_list.class);// 清空详细数据表
                    LogUtils.d("删除数量：" + deleteAll);
                    new Thread(() -> {
                        for (Detailed_list detailed_list : detailed_lists) {
                            detailed_list.save();
                        }
                        queryLocalData();
                    }).start();
                    // The adapter gets the paired rows right away and does not wait for the
                    // background save.
                    homeItemAdapter.setNewData(detailed_lists);
                    empty_view.setVisibility(View.GONE);
                    rvView.setVisibility(View.VISIBLE);
                } else {
                    empty_view.setVisibility(View.VISIBLE);
                    rvView.setVisibility(View.GONE);
                }
            } else if (msg.what == 104) {
                List<Detailed_list> list = (List<Detailed_list>) msg.obj;
                if (ObjectUtils.isNotEmpty(homeItemAdapter) && ObjectUtils.isNotEmpty(list)) {
                    homeItemAdapter.setNewData(list);
                    empty_view.setVisibility(View.GONE);
                    rvView.setVisibility(View.VISIBLE);
                } else {
                    empty_view.setVisibility(View.VISIBLE);
                    rvView.setVisibility(View.GONE);
                }
            } else if (msg.what == 120) {
                List<IndexBean> list = (List<IndexBean>) msg.obj;
                if (ObjectUtils.isNotEmpty(list)) {
                    homeAverAdapter.setNewData(list);
                    rvIndex.setVisibility(View.VISIBLE);
                } else {
                    rvIndex.setVisibility(View.GONE);

                }
            }
        }
    };

    public static HomeFragment getInstance() {

        return new HomeFragment();
    }

    @Override
    public void initData() {
        // When nothing is stored yet (zero), the current time becomes the first-use time and is
        // saved under "first_user_app_time".
        firstTime = SPUtils.getFTime();
        if (ObjectUtils.isEmpty(firstTime) || firstTime == 0) {
            firstTime = System.currentTimeMillis();
            com.blankj.utilcode.util.SPUtils.getInstance().put("first_user_app_time", firstTime);
        }
        rvView = mBinding.rvView;
        empty_view = mBinding.emptyListHint;
        rvFouces = mBinding.rvFouces;
        appbar = mBinding.appBarLayout;
        rvIndex = mBinding.rvIndex;
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int abs = Math.abs(verticalOffset);
            // The bar counts as fully collapsed only when the offset equals exactly 220dp minus
            // the status bar height; at a density of 3 with a 72px status bar that is 660 - 72 =
            // 588px.
            if (abs == (ConvertUtils.dp2px(220) - BarUtils.getStatusBarHeight())) {
                if (iswhite) {
                    if (ImmersionBar.isSupportStatusBarDarkFont()) {
                        isblack = true;
                        iswhite = false;
                    }
                }
            } else {
                if (isblack) {
                    isblack = false;
                    iswhite = true;
                }
            }
        });


        // The stored followed-rows JSON is passed to the item adapter as well; an empty string
        // when nothing is followed.
        String decodeString = mmkv.decodeString("foucus_name", "");

        homeItemAdapter = new HomeItemAdapter(new ArrayList<>(), getActivity(), decodeString);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvView.setLayoutManager(mLinearLayoutManager);
        rvView.setAdapter(homeItemAdapter);
        // Opens ContentActivity with fragment key 33 and the tapped row as the "bean" extra.
        homeItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Detailed_list detailed_list = homeItemAdapter.getData().get(position);
            Intent intent = new Intent(context, ContentActivity.class);
            intent.putExtra("key_fragment", 33);
            intent.putExtra("bean", detailed_list);
            startActivity(intent);
        });


        topAdapter = new HomeTopAdapter(new ArrayList<>(), getActivity());
        LinearLayoutManager Llm = new LinearLayoutManager(getActivity());
        Llm.setOrientation(RecyclerView.VERTICAL);
        rvFouces.setLayoutManager(Llm);
        rvFouces.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener((adapter, view, position) -> {
            Detailed_list detailed_list = topAdapter.getData().get(position);
            Intent intent = new Intent(context, ContentActivity.class);
            intent.putExtra("key_fragment", 33);
            intent.putExtra("bean", detailed_list);
            getActivity().startActivity(intent);
        });
        homeAverAdapter = new HomeAverAdapter(new ArrayList<>(), getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvIndex.setLayoutManager(layoutManager);
        rvIndex.setAdapter(homeAverAdapter);
        // Must run after topAdapter exists, because loadFocus fills it.
        loadFocus();
        // Site and city picks are refused while dataLoadView is visible; loadData shows it and
        // hintLoad hides it.
        mBinding.tvAll.setOnClickListener(v -> {
            if (mBinding.dataLoadView.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort("请等待数据加载结束");
            } else {
                topLoad();
            }
        });
        mBinding.tvCity.setOnClickListener(v -> {
            if (mBinding.dataLoadView.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort("请等待数据加载结束");
            } else {
                topLoad();
            }
        });


        // The date field starts on CommonUtils.getLastWorkDay of DateUtil.getDateByHome, and
        // queryList and loadZwData read the date back from this text.
        String date = DateUtil.getDateByHome();

        String lastWorkDay = CommonUtils.getLastWorkDay(date);
        mBinding.tvDate.setText(lastWorkDay);

        mBinding.tvDate.setOnClickListener(v -> {
            if (mBinding.dataLoadView.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort("请等待数据加载结束");
            } else {
                selectDate(mBinding.tvDate.getText().toString());
            }
        });
        // Each tap flips showDelete and writes the new value into every followed row, then resets
        // the same list into the adapter to redraw it.
        mBinding.ivEdit.setOnClickListener(v -> {
            if (showDelete) {
                showDelete = false;
            } else {
                showDelete = true;
            }
            List<Detailed_list> data = topAdapter.getData();
            for (Detailed_list datum : data) {
                datum.setShowDel(showDelete);
            }
            topAdapter.setNewData(data);
        });
        initBottom();
        // 在主线程执行：loadData 会设置视图
        mhandler.post(() -> {
            loadFirst();
        });
        // Fills the index row straight away from cache or defaults, without a network call.
        loadAver();

        // Restores the saved site and city labels; when nothing is stored, the layout's own text
        // stays.
        String siteName = mmkv.decodeString("home_site", null);
        if (ObjectUtils.isNotEmpty(siteName)) {
            mBinding.tvAll.setText(siteName);
        }
        String cityName = mmkv.decodeString("home_city", null);
        if (ObjectUtils.isNotEmpty(cityName)) {
            mBinding.tvCity.setText(cityName);
        }

        // Any non-empty "isLogin" value goes straight to PayActivity with PAY_ID "myfg"; otherwise
        // login opens with the pay target so it can continue to payment.
        mBinding.llPay.setOnClickListener(v -> {
            String isLogin = com.blankj.utilcode.util.SPUtils.getInstance().getString("isLogin", null);
            if (ObjectUtils.isNotEmpty(isLogin)) {
                Intent intent = new Intent(getContext(), PayActivity.class);
                intent.putExtra("PAY_ID", "myfg");
                ActivityUtils.startActivity(intent);
            } else {
                Intent intent = new Intent(context, UserLoginActivity.class);
                intent.putExtra(UserLoginActivity.TO_PAY_VALUE, UserLoginActivity.TO_PAY);
                ActivityUtils.startActivity(intent);
            }


        });

    }

    /**
     * Reads cached index JSON from "AVER_DATA", or falls back to four placeholder cards whose
     * value and percent are "-". The parsed list goes out as message 120, and a parse failure is
     * only printed, which leaves the index row unchanged.
     */
    private void loadAver() {
        String s = com.blankj.utilcode.util.SPUtils.getInstance().getString("AVER_DATA", "");
        String defaultJson = "[{\"name\":\"今日综合指数\",\"value\":\"-\",\"percent\":\"-\",\"type\":\"10086\"},{\"name\":\"卷板指数\",\"value\":\"-\",\"percent\":\"-\",\"type\":\"32\"},{\"name\":\"螺纹钢指数\",\"value\":\"-\",\"percent\":\"-\",\"type\":\"34\"},{\"name\":\"线材指数\",\"value\":\"-\",\"percent\":\"-\",\"type\":\"34\"}]";
        if (ObjectUtils.isEmpty(s)) {
            s = defaultJson;
        }
        try {
            List<IndexBean> indexBeans = new Gson().fromJson(s, new TypeToken<List<IndexBean>>() {
            }.getType());
            Message message = Message.obtain();
            message.what = 120;
            message.obj = indexBeans;
            mhandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Rebuilds the followed list from the JSON stored under "foucus_name"; an empty string skips
     * parsing, so decodes stays null and the empty hint is shown.
     */
    private void loadFocus() {
        String nameF = mmkv.decodeString("foucus_name", "");
        List<Detailed_list> decodes = null;
        Type type = new TypeToken<List<Detailed_list>>() {
        }.getType();
        if (ObjectUtils.isNotEmpty(nameF)) {
            decodes = new Gson().fromJson(nameF, type);
        }
        if (ObjectUtils.isNotEmpty(decodes)) {
            topAdapter.setNewData(decodes);
            rvFouces.setVisibility(View.VISIBLE);
            mBinding.emptyHint.setVisibility(View.GONE);
        } else {
            rvFouces.setVisibility(View.GONE);
            mBinding.emptyHint.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The views switch to the loading state before any data is touched.
     */
    private void loadFirst() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBinding.rvView.setVisibility(View.GONE);
                mBinding.dataLoadView.setVisibility(View.VISIBLE);
                mBinding.emptyListHint.setVisibility(View.GONE);
            }
        });
        // loadData appends to the lists, so they are cleared first to keep results from an earlier
        // load out.
        clearData();
        // Site id defaults to 2 and the city id to the current field, so the first run without
        // saved choices uses the field defaults.
        int decodeInt = mmkv.decodeInt("home_site_id", 2);
        String decodeString = mmkv.decodeString("home_city_id", cityId);
        Gid = decodeInt + "";
        cityId = decodeString;
        loadData();
    }

    /**
     * One drawable with 46x46 pixel bounds is shared by all seven labels as a right-hand arrow;
     * the four filter menus are set up here.
     */
    private void initBottom() {
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.ic_baseline_arrow_drop_down_24);
        drawable.setBounds(0, 0, 46, 46);
        mBinding.tvDate.setCompoundDrawables(null, null, drawable, null);
        mBinding.tvCity.setCompoundDrawables(null, null, drawable, null);
        mBinding.tvAll.setCompoundDrawables(null, null, drawable, null);
        mBinding.tvSteelname.setCompoundDrawables(null, null, drawable, null);
        mBinding.tvSpec.setCompoundDrawables(null, null, drawable, null);
        mBinding.tvmaterial.setCompoundDrawables(null, null, drawable, null);
        mBinding.tvLocal.setCompoundDrawables(null, null, drawable, null);
        // Builds the site menu from a copy with "*重置" at index 0, so localList itself never holds
        // the reset entry and index - 1 still points into it.
        mBinding.tvLocal.setOnClickListener(v -> {
            String[] strings = localList.toArray(new String[localList.size()]);
            if (!localList.contains("*重置")) {
                List<String> arrAsList = new ArrayList<>(Arrays.asList(strings));
                arrAsList.add(0, "*重置");
                strings = arrAsList.toArray(new String[0]);
            }
            // Collects which site names still have rows under the current filters; the reset entry
            // counts as always having data.
            List<String> withDataList = new ArrayList<>();
            withDataList.add("*重置");
            List<Detailed_list> detailed_lists = queryList();
            for (Detailed_list detailed_list : detailed_lists) {
                if (localList.contains(detailed_list.getLocal())) {
                    if (!withDataList.contains(detailed_list.getLocal())) {
                        withDataList.add(detailed_list.getLocal());
                    }
                }
            }
            List<String> noDataList = new ArrayList<>(localList);
            noDataList.removeAll(withDataList);
            String[] noDataArr = noDataList.toArray(new String[noDataList.size()]);
            // If every real entry lacks data, the whole menu is disabled, reset included;
            // otherwise only the empty entries are. Example: menu [*重置, A, B, C] with rows only
            // for A gives noData [B, C], 4 - 2 = 2, so B and C are blocked; with no rows, 4 - 3 =
            // 1 blocks all four.
            String[] disableSimpleStringArr = (strings.length - noDataArr.length == 1) ? strings : noDataArr;
            PopMenu.show(strings).setOnMenuItemClickListener((dialog, text, index) -> {
                // Disabled entries return true before any selection changes.
                if (Arrays.asList(disableSimpleStringArr).contains(text.toString())) return true;
                selectLocalList.clear();
                // Picking the reset entry shows the default label and leaves selectLocalList
                // empty, which drops the local clause from queryList.
                mBinding.tvLocal.setText(text.toString().replace("*重置", "钢厂"));
                if (!text.equals("*重置")) {
                    // Index 0 is the reset entry, so menu index i is localList entry i - 1.
                    selectLocalList.add(localList.get(index - 1));
                }
                List<Detailed_list> lists = queryList();
                LogUtils.d("查询本地数据：" + lists.size());
                Message message = Message.obtain();
                message.what = 104;
                message.obj = lists;
                mhandler.sendMessage(message);
                return false;
            });
        });
        // Unlike the site menu, "*重置" goes into steelNameList itself; steelNameListId has no such
        // entry, so menu index i matches id i - 1. queryLocalData clears the list, so the entry is
        // added again after each load.
        mBinding.tvSteelname.setOnClickListener(v -> {
            if (!steelNameList.contains("*重置")) {
                steelNameList.add(0, "*重置");
            }
            String[] strings = steelNameList.toArray(new String[steelNameList.size()]);


            List<String> withDataList = new ArrayList<>();
            withDataList.add("*重置");
            // The same rule as the site menu decides which steel names are disabled, using the
            // rows of the current query.
            List<Detailed_list> detailed_lists = queryList();
            for (Detailed_list detailed_list : detailed_lists) {
                if (steelNameList.contains(detailed_list.getSteelname())) {
                    if (!withDataList.contains(detailed_list.getSteelname())) {
                        withDataList.add(detailed_list.getSteelname());
                    }
                }
            }

            List<String> noDataList = new ArrayList<>(steelNameList);
            noDataList.removeAll(withDataList);
            String[] noDataArr = noDataList.toArray(new String[noDataList.size()]);
            String[] disableSimpleStringArr = (strings.length - noDataArr.length == 1) ? strings : noDataArr;
            PopMenu.show(strings).setOnMenuItemClickListener((dialog, text, index) -> {
                if (Arrays.asList(disableSimpleStringArr).contains(text.toString())) return true;
                selectSteelNameListId.clear();
                mBinding.tvSteelname.setText(text.toString().replace("*重置", "品名"));
                if (!text.equals("*重置")) {
                    // The stored value is the id at index - 1, not the name, because queryList
                    // filters on steelname_id.
                    selectSteelNameListId.add(steelNameListId.get(index - 1));
                }
                List<Detailed_list> lists = queryList();
                LogUtils.d("查询本地数据：" + lists.size());
                Message message = Message.obtain();
                message.what = 104;
                message.obj = lists;
                mhandler.sendMessage(message);
                return false;
            });
        });

        // The spec menu follows the steel name menu: reset is inserted into specNameList, and a
        // pick stores specListId at index - 1.
        mBinding.tvSpec.setOnClickListener(v -> {
            if (!specNameList.contains("*重置")) {
                specNameList.add(0, "*重置");
            }
            String[] strings = specNameList.toArray(new String[specNameList.size()]);

            List<String> withDataList = new ArrayList<>();
            withDataList.add("*重置");
            List<Detailed_list> detailed_lists = queryList();
            for (Detailed_list detailed_list : detailed_lists) {
                if (specNameList.contains(detailed_list.getSpecname())) {
                    if (!withDataList.contains(detailed_list.getSpecname())) {
                        withDataList.add(detailed_list.getSpecname());
                    }
                }
            }

            List<String> noDataList = new ArrayList<>(specNameList);
            noDataList.removeAll(withDataList);
            String[] noDataArr = noDataList.toArray(new String[noDataList.size()]);
            String[] disableSimpleStringArr = (strings.length - noDataArr.length == 1) ? strings : noDataArr;
            PopMenu.show(strings).setOnMenuItemClickListener((dialog, text, index) -> {
                if (Arrays.asList(disableSimpleStringArr).contains(text.toString())) return true;
                selectSpecListId.clear();
                mBinding.tvSpec.setText(text.toString().replace("*重置", "规格"));
                if (!text.equals("*重置")) {
                    selectSpecListId.add(specListId.get(index - 1));
                }
                List<Detailed_list> lists = queryList();
                LogUtils.d("查询本地数据：" + lists.size());
                Message message = Message.obtain();
                message.what = 104;
                message.obj = lists;
                mhandler.sendMessage(message);
                return false;
            });
        });

        // The material menu works the same way: reset goes into materialNameList, and a pick
        // stores the id from materialList at index - 1 for the material_id clause.
        mBinding.tvmaterial.setOnClickListener(v -> {
            if (!materialNameList.contains("*重置")) {
                materialNameList.add(0, "*重置");
            }
            String[] strings = materialNameList.toArray(new String[materialNameList.size()]);
            List<String> withDataList = new ArrayList<>();
            withDataList.add("*重置");
            List<Detailed_list> detailed_lists = queryList();
            for (Detailed_list detailed_list : detailed_lists) {
                if (materialNameList.contains(detailed_list.getMaterialname())) {
                    if (!withDataList.contains(detailed_list.getMaterialname())) {
                        withDataList.add(detailed_list.getMaterialname());
                    }
                }
            }
            List<String> noDataList = new ArrayList<>(materialNameList);
            noDataList.removeAll(withDataList);
            String[] noDataArr = noDataList.toArray(new String[noDataList.size()]);
            String[] disableSimpleStringArr = (strings.length - noDataArr.length == 1) ? strings : noDataArr;
            PopMenu.show(strings).setOnMenuItemClickListener((dialog, text, index) -> {
                if (Arrays.asList(disableSimpleStringArr).contains(text.toString())) return true;
                selectMaterialList.clear();
                mBinding.tvmaterial.setText(text.toString().replace("*重置", "材质"));
                if (!text.equals("*重置")) {
                    selectMaterialList.add(materialList.get(index - 1));
                }
                List<Detailed_list> lists = queryList();
                LogUtils.d("查询本地数据：" + lists.size());
                Message message = Message.obtain();
                message.what = 104;
                message.obj = lists;
                mhandler.sendMessage(message);
                return false;
            });
        });


    }

    /**
     * Rebuilds every filter list from what the table now holds; it runs on the save thread after
     * message 40, so it reads all the rows just saved.
     */
    private void queryLocalData() {
        steelNameListId.clear();
        steelNameList.clear();
        specListId.clear();
        specNameList.clear();
        materialList.clear();
        materialNameList.clear();
        localList.clear();

        // GROUP BY gives one row per distinct site name.
        Cursor cursor = LitePal.findBySQL("SELECT local FROM Detailed_list GROUP BY local");
        while (cursor.moveToNext()) {
            //读取数据
            String local = cursor.getString(cursor.getColumnIndex("local"));
            localList.add(local);
        }
        cursor.close();

        // Grouping on the id and name pair adds one entry to both lists per pair, which keeps the
        // name and id lists aligned by index.
        Cursor cursor1 = LitePal.findBySQL("SELECT steelname_id,steelname FROM Detailed_list GROUP BY steelname_id,steelname");
        while (cursor1.moveToNext()) {
            //读取数据
            String id = cursor1.getString(cursor1.getColumnIndex("steelname_id"));
            String steelname = cursor1.getString(cursor1.getColumnIndex("steelname"));
            steelNameListId.add(id);
            steelNameList.add(steelname);
        }
        cursor1.close();


        specNameList.clear();
        Cursor cursor2 = LitePal.findBySQL("SELECT spec_id,specname FROM Detailed_list GROUP BY spec_id,specname");
        while (cursor2.moveToNext()) {
            //读取数据
            String id = cursor2.getString(cursor2.getColumnIndex("spec_id"));
            String specname = cursor2.getString(cursor2.getColumnIndex("specname"));
            specListId.add(id);
            specNameList.add(specname);
        }
        cursor2.close();


        // Material ids go into materialList and names into materialNameList, again one pair per
        // row.
        Cursor cursor3 = LitePal.findBySQL("SELECT material_id,materialname FROM Detailed_list GROUP BY material_id,materialname");
        while (cursor3.moveToNext()) {
            //读取数据
            String materialId = cursor3.getString(cursor3.getColumnIndex("material_id"));
            String materialName = cursor3.getString(cursor3.getColumnIndex("materialname"));
            materialList.add(materialId);
            materialNameList.add(materialName);
        }
        cursor3.close();
    }

    /**
     * The date text is read once when called; the request itself runs on its own thread, and every
     * result path ends in message 40 and hintLoad.
     */
    private void loadZwData() {
        String date = mBinding.tvDate.getText().toString();
        new Thread(() -> {
            ZgwNetWork zgwNetWork = new ZgwNetWork();
            int decodeInt = mmkv.decodeInt("home_site_id", 2);
            String decodeString = mmkv.decodeString("home_city_id", cityId);
            // Sends a one-day range ("date - date") with the site and city ids read from MMKV
            // (defaults 2 and the current cityId), plus all four select lists as filters.
            String data7 = zgwNetWork.getData7(date + " - " + date, decodeInt + "", decodeString, selectLocalList, selectSteelNameListId, selectSpecListId, selectMaterialList);
            // A blank reply sends message 40 without obj, which shows the empty view, and hides
            // the loader without showing the list.
            if (StringUtils.isBlank(data7)) {
                Message message = Message.obtain();
                message.what = 40;
                mhandler.sendMessage(message);
                ToastUtils.showShort("数据暂未更新，请稍后再试吧");
                hintLoad(false);
                return;
            }
            if (data7.contains("502 Bad Gateway")) {
                Message message = Message.obtain();
                message.what = 40;
                mhandler.sendMessage(message);
                ToastUtils.showShort("暂无数据");
                hintLoad(false);
                return;
            }
            // A reply containing this fixed escaped text is handled as having no prices for that
            // day.
            if (data7.contains("671f\\u6682\\u65e0\\u6570\\u636e")) {
                Message message = Message.obtain();
                message.what = 40;
                mhandler.sendMessage(message);
                ToastUtils.showShort("当日暂无价格数据");
                hintLoad(false);
                return;
            }

            try {
                Gson gson = new Gson();
                InfoRootBean infoRootBean = gson.fromJson(data7, InfoRootBean.class);
                // Only a non-empty detailed list is sent as obj; otherwise message 40 without obj
                // shows the empty view.
                if (ObjectUtils.isNotEmpty(infoRootBean) && ObjectUtils.isNotEmpty(infoRootBean.getDetailed_list())) {
                    LogUtils.d(infoRootBean.getDetailed_list().size());
                    Message message = Message.obtain();
                    message.what = 40;
                    message.obj = infoRootBean.getDetailed_list();
                    mhandler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 40;
                    mhandler.sendMessage(message);
                    ToastUtils.showShort("暂无数据");
                }
                // The list becomes visible after parsing, but message 40 may still show the empty
                // view instead.
                hintLoad(true);
            } catch (Exception e) {
                e.printStackTrace();
                mhandler.sendEmptyMessage(40);
                hintLoad(false);
            }
        }).start();
    }

    /**
     * Posted to mhandler so background threads can call it; the loader is always hidden, and the
     * list is shown only when showList is true, leaving it as it was otherwise.
     */
    public void hintLoad(boolean showList) {
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                mBinding.dataLoadView.setVisibility(View.GONE);
                if (showList) {
                    mBinding.rvView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * The load dialog is created here and handed to the popup together with "2.txt" and the last
     * selected position.
     */
    private void topLoad() {
        LoadDialog loadDialog = new LoadDialog(getActivity());
        loadDialog.show();
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(false)
                .isRequestFocus(true)
                .autoFocusEditText(false)
                .moveUpToKeyboard(false) //是否移动到软键盘上面
                .isDestroyOnDismiss(true)
                .asCustom(new CityCommentPopup(getContext(), "2.txt", positionSite, loadDialog, new CityCommentPopup.ClickListener() {
                    // Saves the popup's position, city id and site id into the fields, then clears
                    // and reloads, so loadData uses the new Gid and cityId.
                    @Override
                    public void onConfirm(String id, String city, String gid, String name, int listPosition) {
                        positionSite = listPosition;
                        cityId = id;
                        mBinding.tvAll.setText(name);
                        Gid = gid;
                        mBinding.tvCity.setText(city);
                        clearData();
                        loadData();
                    }
                }))
                .show();
    }

    /**
     * Opens the calendar on the date currently shown; a pick either reloads with that date or
     * stops with a message.
     */
    private void selectDate(String dateText) {

        new XPopup.Builder(getContext())
                .moveUpToKeyboard(false) //是否移动到软键盘上面
                .isDestroyOnDismiss(true)
                .asCustom(new SelectDatePopup(getActivity(), dateText, (Calendar calendar) -> {

                    // Day and month are zero-padded to two digits: day 5 becomes "05" and month 11
                    // stays "11", giving yyyy-MM-dd.
                    String dayText = calendar.getDay() + "";
                    if (calendar.getDay() < 10) {
                        dayText = "0" + calendar.getDay();
                    }
                    String monText = calendar.getMonth() + "";
                    if (calendar.getMonth() < 10) {
                        monText = "0" + calendar.getMonth();
                    }
                    String timeDate = calendar.getYear() + "-" + monText + "-" + dayText;

                    // For today, a time before DateUtil.getHourTime(11) shows a dialog and keeps
                    // the old date.
                    if (DateUtil.isToday(timeDate)) {
                        if (DateUtil.getHourTime(11) > System.currentTimeMillis()) {
                            MessageDialog.show((AppCompatActivity) getActivity(), "提示", "今日最新价格将在10点以后开始更新，稍后再来试试吧");
                            return;
                        }

                    }
                    // A work day loads; a non-work day loads only if it is not a weekend, and a
                    // weekend only shows a toast without changing the date.
                    if (CommonUtils.isWorkDay(timeDate)) {
                        clearData();
                        mBinding.tvDate.setText(timeDate);

                        selectedDateMillis = calendar.getTimeInMillis();

                        loadData();
                    } else {
                        long timeInMillis = calendar.getTimeInMillis();
                        boolean weekend = CommonUtils.isWeekend(new Date(timeInMillis));
                        if (weekend) {
                            ToastUtils.showShort("节假日，无价格");
                        } else {
                            clearData();
                            mBinding.tvDate.setText(timeDate);

                            selectedDateMillis = calendar.getTimeInMillis();

                            loadData();
                        }
                    }
                })).show();
    }

    /**
     * Labels reset to their defaults and the loading state is shown first; then a background
     * thread fetches four dependent id lists in order (sites, steel names, specs, materials), each
     * request using the lists filled before it, and ends by calling loadZwData.
     */
    private void loadData() {
        mBinding.tvLocal.setText("钢厂");
        mBinding.tvSteelname.setText("品名");
        mBinding.tvSpec.setText("规格");
        mBinding.tvmaterial.setText("材质");
        mBinding.dataLoadView.setVisibility(View.VISIBLE);
        mBinding.rvView.setVisibility(View.GONE);
        mBinding.emptyListHint.setVisibility(View.GONE);
        new Thread(() -> {
            try {
                //钢厂 钢厂 2
                ZgwNetWork zgwNetWork = new ZgwNetWork();
                // A reply without the "查询成功" marker falls back to zgwNetWork.getData3, and that
                // result is handed to addDataLocal; otherwise the Result wrapper's data is turned
                // back into a string for the same MillBean parsing.
                String data = NetWorkHelper.requestBySync("http://203.0.113.10:8080/gtserver/local/query", Gid, cityId);

                if (!data.contains("查询成功")) {
                    data = zgwNetWork.getData3(Gid, cityId);
                    NetWorkHelper.getInstance().addDataLocal(data, cityId, Gid);
                } else {
                    Gson gson = new Gson();
                    Result result = gson.fromJson(data, Result.class);
                    data = result.getData().toString();
                }


                // Each site name goes into both localList and selectLocalList, so every site
                // starts selected.
                if (ObjectUtils.isNotEmpty(data)) {
                    Gson gson1 = new Gson();
                    MillBean millBean = gson1.fromJson(data, MillBean.class);
                    if (ObjectUtils.isNotEmpty(millBean)) {
                        List<MillData> mill = millBean.getData();
                        for (MillData datum : mill) {
                            localList.add(datum.getName());
                            selectLocalList.add(datum.getName());
                        }
                    }
                }

                //钢厂 品名 3
                String dataSteelName = zgwNetWork.getData4(Gid, cityId, localList);
                String joinedLocals = String.join(", ", localList);
                NetWorkHelper.getInstance().addDataSteelName(dataSteelName, cityId, Gid, joinedLocals);

                // The steel name request used localList, and the reply's ids are added to both id
                // lists.
                if (ObjectUtils.isNotEmpty(dataSteelName)) {
                    Gson gson1 = new Gson();
                    MillBean millBean = gson1.fromJson(dataSteelName, MillBean.class);
                    if (ObjectUtils.isNotEmpty(millBean.getData())) {
                        List<MillData> mill = millBean.getData();
                        for (MillData datum : mill) {
                            steelNameListId.add(datum.getId());
                            selectSteelNameListId.add(datum.getId());
                        }
                    }
                }


                //品名 规格 4
                String dataSpec = zgwNetWork.getDataSpec(Gid, cityId, localList, steelNameListId);
                String joinedSteelNameIds = String.join(", ", steelNameListId);

                NetWorkHelper.getInstance().addDataSpec(dataSpec, cityId, Gid, joinedSteelNameIds);

                if (ObjectUtils.isNotEmpty(dataSpec)) {
                    try {
                        Gson gson2 = new Gson();
                        MillBean millBean2 = gson2.fromJson(dataSpec, MillBean.class);
                        // If the spec reply parses without data, loading stops here: message 40
                        // shows the empty view and no price request is made.
                        if (millBean2 == null || millBean2.getData() == null) {
                            mhandler.sendEmptyMessage(40);
                            hintLoad(false);
                            return;
                        }
                        List<MillData> mill2 = millBean2.getData();
                        for (MillData datum : mill2) {
                            specListId.add(datum.getId());
                            selectSpecListId.add(datum.getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                // 品名  材质 5
                String dataMaterial = zgwNetWork.getDataMaterial(Gid, cityId, localList, steelNameListId, specListId);

                // The material reply is stored with the joined spec ids only when it is non-empty.
                if (ObjectUtils.isNotEmpty(dataMaterial)) {
                    Gson gson3 = new Gson();
                    MillBean millBean3 = gson3.fromJson(dataMaterial, MillBean.class);
                    if (ObjectUtils.isNotEmpty(millBean3.getData())) {
                        List<MillData> mill3 = millBean3.getData();
                        for (MillData datum : mill3) {
                            materialList.add(datum.getId());
                            selectMaterialList.add(datum.getId());
                        }
                    }
                    String joinedSpecIds = String.join(", ", specListId);
                    NetWorkHelper.getInstance().addMaterialData(dataMaterial, cityId, Gid, joinedSpecIds);
                }
                // Runs from this background thread, which reads tvDate from off the main thread.
                loadZwData();
            } catch (Exception e) {
                e.printStackTrace();
                mhandler.sendEmptyMessage(40);
                hintLoad(false);
            }
        }).start();
    }

    /**
     * LOAD_DATA reloads only the followed list, LOAD_DATA_MAIN also re-queries the table, and
     * SET_POS stores the site position for the next popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        String message = event.getMessage();
        if (ObjectUtils.equals(message, "LOAD_DATA")) {
            loadFocus();
        }
        if (ObjectUtils.equals(message, "LOAD_DATA_MAIN")) {
            loadFocus();
            List<Detailed_list> lists = queryList();
            // With more than one site still selected, every stored row is shown instead of the
            // queryList result.
            if (selectLocalList.size() > 1) {
                lists = LitePal.findAll(Detailed_list.class);
            }
            Message message1 = Message.obtain();
            message1.what = 104;
            message1.obj = lists;
            mhandler.sendMessage(message1);
        }
        if (ObjectUtils.equals(message, "SET_POS")) {
            positionSite = event.getType();
        }
    }


    /**
     * Clears the id lists and select lists, but the three name lists keep their values until
     * queryLocalData rebuilds them.
     */
    public void clearData() {
        localList.clear();
        steelNameListId.clear();
        specListId.clear();
        materialList.clear();

        selectLocalList.clear();
        selectSpecListId.clear();
        selectMaterialList.clear();
        selectSteelNameListId.clear();
    }

    /**
     * Builds a WHERE clause from cityid, then one clause per filter that has exactly one
     * selection, then createdate. The date text has "-" replaced by "/", so the stored createdate
     * is compared in that form.
     */
    public List<Detailed_list> queryList() {
        List<Detailed_list> mlists;
        List<String> query = new ArrayList<>();
        String where = "";
        //查询等于传递的值 ：find里不要传数据。例： List<Song> songs2 = LitePal.where("price = ?", "100").find(Song.class);
        if (cityId != null) {
            where = where + "cityid = ?";
            query.add(cityId);
        }
        if (selectLocalList.size() == 1) {
            where = where + " and local = ?";
            query.add(selectLocalList.get(0));
        }
        if (selectSteelNameListId.size() == 1) {
            where = where + " and steelname_id = ?";
            query.add(selectSteelNameListId.get(0));
        }
        if (selectSpecListId.size() == 1) {
            where = where + " and spec_id = ?";
            query.add(selectSpecListId.get(0));
        }
        if (selectMaterialList.size() == 1) {
            where = where + " and material_id = ?";
            query.add(selectMaterialList.get(0));
        }
        // size is counted before the date is added, so each branch passes size + 1 arguments.
        // Example: city plus one site gives size 2 and binds cityId, the site name and the date.
        int size = query.size();
        String dateyyyy = mBinding.tvDate.getText().toString();
        dateyyyy = dateyyyy.replace("-", "/");
        where = where + " and createdate =?";
        query.add(dateyyyy);
        if (size == 2) {
            mlists = LitePal.where(where, query.get(0), query.get(1), query.get(2)).find(Detailed_list.class);
        } else if (size == 3) {
            mlists = LitePal.where(where, query.get(0), query.get(1), query.get(2), query.get(3)).find(Detailed_list.class);
        } else if (size == 4) {
            mlists = LitePal.where(where, query.get(0), query.get(1), query.get(2), query.get(3), query.get(4)).find(Detailed_list.class);
        } else if (size == 5) {
            mlists = LitePal.where(where, query.get(0), query.get(1), query.get(2), query.get(3), query.get(4), query.get(5)).find(Detailed_list.class);
        } else {
            mlists = LitePal.where(where, query.get(0), query.get(1)).find(Detailed_list.class);
        }
        return mlists;
    }

    /**
     * Same clause building as queryList without the date; a clause is added only when its flag is
     * true and that select list has exactly one entry.
     */
    public List<Detailed_list> queryDisableList(boolean byLocal, boolean bySteelName, boolean bySpec, boolean byMaterial) {
        List<Detailed_list> mlists;
        List<String> query = new ArrayList<>();
        String where = "";
        //查询等于传递的值 ：find里不要传数据。例： List<Song> songs2 = LitePal.where("price = ?", "100").find(Song.class);
        if (cityId != null) {
            where = where + "cityid = ?";
            query.add(cityId);
        }
        if (selectLocalList.size() == 1 && byLocal) {
            where = where + " and local = ?";
            query.add(selectLocalList.get(0));
        }
        if (selectSteelNameListId.size() == 1 && bySteelName) {
            where = where + " and steelname_id = ?";
            query.add(selectSteelNameListId.get(0));
        }
        if (selectSpecListId.size() == 1 && bySpec) {
            where = where + " and spec_id = ?";
            query.add(selectSpecListId.get(0));
        }
        if (selectMaterialList.size() == 1 && byMaterial) {
            where = where + " and material_id = ?";
            query.add(selectMaterialList.get(0));
        }
        // Each branch needs both the matching size and flag; any other case binds only
        // query.get(0).
        int size = query.size();
        if (size == 2 && byLocal) {
            mlists = LitePal.where(where, query.get(0), query.get(1)).find(Detailed_list.class);
        } else if (size == 3 && bySteelName) {
            mlists = LitePal.where(where, query.get(0), query.get(1), query.get(2)).find(Detailed_list.class);
        } else if (size == 4 && bySpec) {
            mlists = LitePal.where(where, query.get(0), query.get(1), query.get(2), query.get(3)).find(Detailed_list.class);
        } else if (size == 5 && byMaterial) {
            mlists = LitePal.where(where, query.get(0), query.get(1), query.get(2), query.get(3), query.get(4)).find(Detailed_list.class);
        } else {
            mlists = LitePal.where(where, query.get(0)).find(Detailed_list.class);
        }
        return mlists;
    }

    /**
     * Row index of the chosen site in CityCommentPopup; onConfirm and the SET_POS event update it.
     */
    int positionSite = 0;

    /**
     * The VIP check runs on every resume, so the pay bar and adapters follow the current status.
     */
    @Override
    public void onResume() {
        super.onResume();


        PayHelper.getInstance().isVIP(null, getActivity(), (b, vipBean) -> {

            // A VIP result stores its data under "vip_info"; a non-VIP result stores an empty
            // string there and shows the pay bar.
            if (b) {
                com.blankj.utilcode.util.SPUtils.getInstance().put("vip_info", vipBean.getData());
                topAdapter.setVip(true);
                homeItemAdapter.setVip(true);
                mBinding.llPay.setVisibility(View.GONE);


            } else {
                com.blankj.utilcode.util.SPUtils.getInstance().put("vip_info", "");
                topAdapter.setVip(false);
                homeItemAdapter.setVip(false);
                mBinding.llPay.setVisibility(View.VISIBLE);
                long currentTimeMillis = System.currentTimeMillis();

                // 1000 * 60 * 24 * 60 = 86,400,000 ms, so a non-VIP user is treated as VIP until
                // that much time has passed since firstTime.
                long l = currentTimeMillis - firstTime;
                // 首次使用后 24 小时内按会员处理
                if (l < 1000 * 60 * 24 * 60) {
                    topAdapter.setVip(true);
                    homeItemAdapter.setVip(true);
                    mBinding.llPay.setVisibility(View.GONE);


                }
            }

        });

    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }
}
