/*
 * Bottom sheet for choosing a site and then a city within it. Site names come from a JSON list
 * stored under "g_name". Picking a site, by tapping it or by choosing a match from the search box,
 * goes through select(): it saves the site to MMKV, reloads that site's city file into listData
 * through loadCity() and posts the site's position on EventBus. The city grid groups entries by
 * group name, and the letter index scrolls it. Tapping a city saves it to MMKV, reports both city
 * and site to the ClickListener and closes the sheet.
 */
package com.dy.gt.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.R;
import com.dy.gt.bean.GtName;
import com.dy.gt.bean.area.CityDataBean;
import com.dy.gt.bean.area.CityList;
import com.dy.gt.bean.area.Data;
import com.dy.gt.constantsview.CustomItemDecoration;
import com.dy.gt.constantsview.FastIndexView;
import com.dy.gt.mvvm.adapter.AreaItemAdapter;
import com.dy.gt.mvvm.adapter.GnameItemAdapter;
import com.dy.gt.mvvm.fragment.MessageEvent;
import com.dy.gt.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

public class CityCommentPopup extends BottomPopupView {

    Context context;
    /**
     * Cities of the current site. The grid adapter is built on this list, and the item decoration
     * and click handlers index into it by position, so it has to match what the grid shows.
     */
    List<CityList> listData = new ArrayList<>();
    AreaItemAdapter adapter;
    GnameItemAdapter gnameItemAdapter;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager layoutManager;
    /**
     * These defaults are replaced in onCreate from the site at positionSite before any city is
     * loaded, and again on every select().
     */
    String fileName = "2.txt";
    int Gid = 2;
    String gnameStr = "建材";
    int positionSite = 0;
    EditText atvContent;
    /**
     * Names of every parsed site, in the same order as the site list. The search box filters this
     * list.
     */
    List<String> mActList = new ArrayList<>();
    private ClickListener mClickListener;
    private final LoadDialog loadDialog;

    public interface ClickListener {
        void onConfirm(String cityId, String cityName, String gId, String gname, int position);
    }

    /**
     * positionSite is the index of the site highlighted at first; it must be a valid index into
     * the stored site list, because onCreate reads that entry directly.
     */
    public CityCommentPopup(@NonNull Context context, String fileName, int positionSite, LoadDialog loadDialog, ClickListener mClickListener) {
        super(context);
        this.context = context;
        this.fileName = fileName;
        this.loadDialog = loadDialog;
        this.mClickListener = mClickListener;
        this.positionSite = positionSite;
        Log.e("testD", new Date().getTime() + "");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView rvCity = findViewById(R.id.rvCity);
        FastIndexView fastIndexView = findViewById(R.id.fastIndexView);
        atvContent = findViewById(R.id.atvContent);

        // Focusing the search box opens the soft keyboard for it.
        atvContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                KeyboardUtils.showSoftInput(atvContent);
            }
        });


        // Created before the site list is set up, because the search pick handler below also
        // scrolls the site list with it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        atvContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each non-empty change filters site names by substring against the trimmed text
                // and, if any match, attaches a list of them under the box. An empty box does
                // nothing, including the one left by setText("") after a pick.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    final String keyword = s.toString().trim();
                    // Streams need API 24, so on older devices typing shows no matches.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 执行筛选
                        List<String> list = mActList.stream()
                                .filter(item -> item.contains(keyword))
                                .collect(Collectors.toList());
                        if(ObjectUtils.isNotEmpty(list)){
                            String[] cityList = list.toArray(new String[0]);
                            new XPopup.Builder(context)
                                    .atView(atvContent)

                                    .dismissOnTouchOutside(false) //点击外部是否关闭弹窗
                                    .isViewMode(false) //是否是View实现，默认是Dialog实现，View实现更轻量级，不会创建window
                                    .isRequestFocus(false) //不强制获取焦点，默认true
                                    .isTouchThrough(false) //点击透传，默认false
                                    .hasShadowBg(false) // 去掉半透明背景
                                    .positionByWindowCenter(false)
                                    .isCenterHorizontal(true) //是否与目标水平居中对齐

                                    .dismissOnTouchOutside(true)
                                    .popupWidth(1000)
                                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                    .asAttachList(cityList, null,
                                    (position, text) -> {
                                        // A pick clears the box, hides the keyboard, maps the
                                        // chosen name back to its index in the site list, scrolls
                                        // there and selects it; e.g. choosing the third site's
                                        // name scrolls to index 2 and loads that site's cities.
                                        atvContent.setText("");
                                        KeyboardUtils.hideSoftInput(atvContent);
                                        int index = getPosition(text);
                                        linearLayoutManager.scrollToPositionWithOffset(index, 0);
                                        select(index);
                                    })
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        RecyclerView rvSite = findViewById(R.id.rvSite);
        rvSite.setLayoutManager(linearLayoutManager);
        gnameItemAdapter = new GnameItemAdapter(new ArrayList<>(), getActivity());
        rvSite.setAdapter(gnameItemAdapter);
        gnameItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            select(position);
        });

        // The stored site list is a JSON array of GtName. If it is missing or fails to parse, the
        // site list stays empty.
        String gtNameList = SPUtils.getInstance().getString("g_name", null);
        if (ObjectUtils.isNotEmpty(gtNameList)) {
            try {
                Type type = new TypeToken<List<GtName>>() {
                }.getType();
                List<GtName> gNameList = new Gson().fromJson(gtNameList, type);
                for (GtName gtName : gNameList) {
                    mActList.add(gtName.getName());
                }
                // Flags are set before the list goes to the adapter, so the initial site is drawn
                // highlighted.
                setSelect(gNameList, positionSite);
                if (ObjectUtils.isNotEmpty(gNameList)) gnameItemAdapter.setNewData(gNameList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        fastIndexView.setListener(this::moveToLetterPosition);
        adapter = new AreaItemAdapter(listData, getActivity());
        // Three cities per row.
        rvCity.setLayoutManager(gridLayoutManager = new GridLayoutManager(getActivity(), 3));
        rvCity.addItemDecoration(new CustomItemDecoration(getActivity(), new CustomItemDecoration.TitleDecorationCallback() {

            @Override
            public String getGroupId(int position) {
                // Both callbacks return the city's group name, so grouping and header text use the
                // same string.
                return listData.get(position).getGroupname();
            }

            @Override
            public String getGroupName(int position) {
                return listData.get(position).getGroupname();
            }
        }));
        rvCity.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped city is saved as the home city and reported together with the current
            // Gid, gnameStr and positionSite, which reflect the latest select() or the initial
            // site.
            CityList city = listData.get(position);
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.encode("home_city", city.getCity());
            mmkv.encode("home_city_id", city.getId());
            if (ObjectUtils.isNotEmpty(mClickListener)) {
                mClickListener.onConfirm(city.getId(), city.getCity(), Gid + "", gnameStr, positionSite);
            }
            dismiss();
        });

        // The site list must already be in the adapter from the parsing above, and the grid
        // adapter must exist, because loadCity() hands the new list to it.
        GtName g = gnameItemAdapter.getData().get(positionSite);
        gnameStr = g.getName();
        Gid = g.getId();
        fileName = g.getId() + ".txt";
        loadCity();

        // The loading dialog passed in is dismissed through the view's handler if it is still
        // showing.
        getHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }
        }, 500);

        // A saved site name takes priority over positionSite. It is looked up by name and
        // selected, which loads the cities again and posts the event; an unmatched name falls back
        // to index 0.
        String homeSite = MMKV.defaultMMKV().decodeString("home_site", null);
        if (ObjectUtils.isNotEmpty(homeSite)) {
            int position = getPosition(homeSite);
            select(position);
        }
    }

    /**
     * Linear search by exact name. Returns the first match, or 0 when nothing matches, so an
     * unknown name selects the first site.
     */
    public int getPosition(String txt) {
        List<GtName> data = gnameItemAdapter.getData();
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(txt)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Order matters: Gid, gnameStr and fileName are set before loadCity() reads fileName, and
     * positionSite is updated so a later city tap reports this site. The event carries "SET_POS"
     * with the position as its type. position must be a valid index into the site list.
     */
    public void select(int position) {
        GtName g = gnameItemAdapter.getData().get(position);
        gnameStr = g.getName();
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("home_site", gnameStr);
        mmkv.encode("home_site_id", g.getId());
        Gid = g.getId();
        fileName = g.getId() + ".txt";
        loadCity();
        setSelect(gnameItemAdapter.getData(), position);
        gnameItemAdapter.notifyDataSetChanged();
        positionSite = position;
        MessageEvent event = new MessageEvent();
        event.setMessage("SET_POS");
        event.setType(position);
        EventBus.getDefault().post(event);
    }

    /**
     * Clears every flag and sets only the one at pos; e.g. pos 1 in a three-item list leaves only
     * item 1 selected, and a pos out of range leaves none selected.
     */
    public void setSelect(List<GtName> list, int pos) {
        for (int i = 0; i < list.size(); i++) {
            GtName g = list.get(i);
            g.setSelected(false);
            if (i == pos) {
                g.setSelected(true);
            }
        }
    }


    /**
     * Reads "<path_service>/ct/<Gid>.txt", e.g. Gid 2 gives ".../ct/2.txt". listData is cleared
     * first so two sites never mix. If the file is missing or empty, listData stays empty and the
     * grid is emptied with it.
     */
    private void loadCity() {
        listData.clear();
        String json = CommonUtils.getFileContent(SPUtils.getInstance().getString("path_service", null) + "/ct/" + fileName);
        if (ObjectUtils.isNotEmpty(json)) {
            // The file holds groups under data, each with its own city list. The lists are
            // appended in file order, so each group's cities stay together for the headers.
            CityDataBean cityDataBean = new Gson().fromJson(json, CityDataBean.class);
            List<Data> dataList = cityDataBean.getData();
            for (Data data : dataList) {
                List<CityList> cityList = data.getList();
                listData.addAll(cityList);
            }
        }
        adapter.setNewData(listData);
    }

    /**
     * 移动到指定首字母位置
     */
    private void moveToLetterPosition(String letter) {
        ToastUtils.showShort(letter);
        // The index shows "#" where the data names that group "*". The grid scrolls to the first
        // city of the matching group and stays put when no city has that group name.
        letter = "#".equals(letter) ? "*" : letter;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getGroupname().equals(letter)) {
                // 注意：这里使用滑动到指定位置，而不是scrollToPosition
                // 若使用scrollToPosition，则不会移动到该item的最上方
                gridLayoutManager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 70% of screen height; e.g. a 2000 px screen gives 1400.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_custom_city;
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }
}
