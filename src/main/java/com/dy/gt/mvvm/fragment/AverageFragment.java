/*
 * Shows average prices for eight product types in one chosen city. On start it restores the saved
 * city, then either asks a server for stored raw responses (queryData) or fetches each type
 * directly on a worker thread (loadZwg and loadData). loadData also uploads each raw response to
 * the server. Both paths build one MainAver per type, whose AverVo rows hold the current and the
 * other-dated price at the city's position in each price list. The finished list reaches the
 * adapter through mhandler. mCityId is read while the lists are built, so it must be set before a
 * load starts.
 */
package com.dy.gt.mvvm.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.R;
import com.dy.gt.bean.avg.AverVo;
import com.dy.gt.bean.avg.Averages;
import com.dy.gt.bean.avg.AvgBean;
import com.dy.gt.bean.avg.CityList;
import com.dy.gt.bean.avg.CityRootBean;
import com.dy.gt.bean.avg.Data;
import com.dy.gt.bean.avg.MainAver;
import com.dy.gt.bean.avg.PriceDetailList;
import com.dy.gt.bean.avg.PriceTypeDetailList;
import com.dy.gt.databinding.FragmentAverageBinding;
import com.dy.gt.mvvm.adapter.MainAverAdapter;
import com.dy.gt.mvvm.base.BaseFragment;
import com.dy.gt.utils.DateUtil;
import com.dy.gt.utils.NetWorkHelper;
import com.dy.gt.utils.ZgwNetWork;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class AverageFragment extends BaseFragment<FragmentAverageBinding> {

    MainAverAdapter mainAverAdapter;
    RecyclerView recyclerView;
    /**
     * These are the type codes loadZwg fetches, in this order. queryData and loadData map the same
     * codes, 32 to 39, to display names.
     */
    Integer[] mList={32,33,34,35,36,37,38,39};
    /**
     * Each load replaces this list with a new one instead of clearing it, so mhandler can tell
     * which load is current.
     */
    List<MainAver> mainAverList=new ArrayList<>();
    /**
     * This is the default until initData reads the saved id. If no cityId in a response matches,
     * index stays 0 and the first city's prices are shown.
     */
    int mCityId=1080100;
    /**
     * Keeps aver_city_id and aver_city across launches. Both are written when a city is picked
     * from the menu.
     */
    MMKV mKv = MMKV.defaultMMKV();


    public static AverageFragment newInstance() {
        Bundle args = new Bundle();

        AverageFragment fragment = new AverageFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sets up the title menu and the list, restores the city, then starts the first load. The
     * restore must come before the load, because the load matches prices to mCityId.
     */
    @Override
    public void initData() {
        mBinding.setFragment(this);
            recyclerView=mBinding.recyclerView;
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_baseline_arrow_drop_down_24);
            //设置drawable的坐标
            drawable.setBounds(0, 0, 80, 80);
            // setCompoundDrawables draws with the drawable's bounds as they stand, so the bounds
            // are set to 80 by 80 first; without them the arrow would not show.
            mBinding.tvTitle.setCompoundDrawables(null, null, drawable, null);
            mBinding.tvTitle.setOnClickListener(v -> {
                // The city choices are parsed from a fixed JSON list each time the title is
                // tapped. The menu shows the names in list order, so a menu index is also an index
                // into cityRootBeanList.
                Type CityRootBeanListType = new TypeToken<List<CityRootBean>>() {}.getType();
                String jsonString = "[{\"cityId\":1080200,\"cityName\":\"上海\"},{\"cityId\":1010101,\"cityName\":\"杭州\"},{\"cityId\":1010501,\"cityName\":\"南京\"},{\"cityId\":1010601,\"cityName\":\"济南\"},{\"cityId\":1010401,\"cityName\":\"合肥\"},{\"cityId\":1010302,\"cityName\":\"福州\"},{\"cityId\":1010201,\"cityName\":\"南昌\"},{\"cityId\":1020101,\"cityName\":\"广州\"},{\"cityId\":1030201,\"cityName\":\"长沙\"},{\"cityId\":1030101,\"cityName\":\"武汉\"},{\"cityId\":1030303,\"cityName\":\"郑州\"},{\"cityId\":1080100,\"cityName\":\"北京\"},{\"cityId\":1080300,\"cityName\":\"天津\"},{\"cityId\":1040101,\"cityName\":\"石家庄\"},{\"cityId\":1040103,\"cityName\":\"邯郸\"},{\"cityId\":1040201,\"cityName\":\"太原\"},{\"cityId\":1070101,\"cityName\":\"沈阳\"},{\"cityId\":1070301,\"cityName\":\"哈尔滨\"},{\"cityId\":1080400,\"cityName\":\"重庆\"},{\"cityId\":1050101,\"cityName\":\"成都\"},{\"cityId\":1050301,\"cityName\":\"昆明\"},{\"cityId\":1060101,\"cityName\":\"西安\"},{\"cityId\":1060201,\"cityName\":\"兰州\"},{\"cityId\":1060501,\"cityName\":\"乌鲁木齐\"}]";

                List<CityRootBean> cityRootBeanList = new Gson().fromJson(jsonString, CityRootBeanListType);

                List<String> myList = new ArrayList<>();
                for (CityRootBean item : cityRootBeanList) {
                    myList.add(item.getCityName());
                }
                PopMenu.show(myList.toArray(new String[myList.size()])).setOnMenuItemClickListener((dialog, text, index)->{
                    // A pick saves the new id and name, shows the name as the title, and reloads
                    // using the same AVER_DATA test as on start.
                    CityRootBean cityRootBean = cityRootBeanList.get(index);
                    mCityId=cityRootBean.getCityId();
                    mKv.encode("aver_city_id",mCityId);
                    mKv.encode("aver_city",text.toString());
                    mBinding.tvTitle.setText(text);
                    String caver= SPUtils.getInstance().getString("AVER_DATA","");
                    if (ObjectUtils.isNotEmpty(caver)){
                        queryData();
                    }else {
                        loadZwg();
                    }
                    return false;
                });
            });
            mainAverAdapter=new MainAverAdapter(new ArrayList<>(),context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(mainAverAdapter);

            // The saved values win over the field default. Both fall back to 1080100 and its
            // matching default name.
            mCityId=mKv.decodeInt("aver_city_id",1080100);
            mBinding.tvTitle.setText(mKv.decodeString("aver_city","北京"));

            // Only whether AVER_DATA is non-empty matters here; its content is never read.
            String caver= SPUtils.getInstance().getString("AVER_DATA","");
            if (ObjectUtils.isNotEmpty(caver)){
                queryData();
            }else {
                loadZwg();
            }

    }

    /**
     * This Handler has no Looper argument, so it binds to the thread that constructs the fragment.
     * Only what == 136 is handled.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==136){
                // obj is the list of one load, which becomes mainAverList when that load starts;
                // a list of an earlier load is dropped. A non-empty list replaces the adapter data
                // and hides llEmpty; an empty one clears the list (the loader shows the list view
                // again afterwards), shows llEmpty and hides the loader.
                List<MainAver> mains= (List<MainAver>) msg.obj;
                if (mains != mainAverList) return;
                if (ObjectUtils.isNotEmpty(mains)){
                    mainAverAdapter.setNewData(mains);
                    mBinding.llEmpty.setVisibility(View.GONE);
                }else {
                    mainAverAdapter.setNewData(null);
                    mBinding.llEmpty.setVisibility(View.VISIBLE);
                    mBinding.dataLoadView.setVisibility(View.GONE);
                    mBinding.recyclerView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Asks the server for a list of Averages. Each item has a type string and a json string, which
     * is parsed as an AvgBean, the same shape loadData parses. The MainAver objects are built in
     * server order.
     */
    private void queryData(){
        // Each load fills its own list, so a later load never touches the adapter's list.
        List<MainAver> list = mainAverList = new ArrayList<>();
        RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.9:8080/gtserver/aver/query");
        NetWorkHelper.getInstance().requestByXutilString(xParams,
            result -> {
                int code = result.getCode();
                // If the code is not 200, or the data is empty, it falls back to fetching directly
                // with loadZwg.
                if (code == 200) {
                    String data = result.getData();
                    if (ObjectUtils.isNotEmpty(data)){
                        Type averagesListType = new TypeToken<List<Averages>>() {}.getType();
                        List<Averages> averages =new Gson().fromJson(data,averagesListType);
                        // index is declared outside the loop over items. If an item's city list
                        // lacks mCityId, the item keeps the index found for an earlier item, or 0.
                        int index=0;
                        for (Averages averages1 : averages) {
                            String json=averages1.getJson();//获取json后处理-
                            if (ObjectUtils.isNotEmpty(json)){
                                AvgBean avgBean = new Gson().fromJson(json, AvgBean.class);
                                if (avgBean.getStatuscode()==200){
                                    List<AverVo> averVoList=new ArrayList<>();
                                    Data data2 = avgBean.getData();
                                    List<CityList> cityLists = data2.getCityList();
                                    // Finds where mCityId sits in cityList, and that position then
                                    // selects a value from each price list. Example: if cityList
                                    // holds ids [1080200, 1080100, 1010101] and mCityId is
                                    // 1080100, index becomes 1 and getPriceList().get(1) is read.
                                    for (int i = 0; i < cityLists.size(); i++) {
                                        if ( cityLists.get(i).getCityId()==mCityId){
                                            index=i;
                                            break;
                                        }
                                    }
                                    List<PriceTypeDetailList> priceTypeDetailLists = data2.getPriceTypeDetailList();
                                    MainAver mainAver=new MainAver();
                                    for (PriceTypeDetailList bean : priceTypeDetailLists) {
                                        AverVo averVo=new AverVo();
                                        averVo.setName(bean.getTitle());////标题"，如：建材价格，螺纹钢价格，中厚板价格等
                                        List<PriceDetailList> priceDetailList = bean.getPriceDetailList();
                                        // today is formatted as MM-dd to match the entry dates. An
                                        // entry with any other date fills the yesterday fields, so
                                        // if there are several such entries the last one wins.
                                        // Example: on 01-31, an entry dated 01-31 sets the current
                                        // price and one dated 01-30 sets the yesterday price.
                                        String today = DateUtil.getDate8(System.currentTimeMillis(), "MM-dd");
                                        for (PriceDetailList b : priceDetailList) {
                                            String date = b.getDate();//日期 格式：月份-日期，如 01-31（月-日）
                                            if (today.equals(date)){
                                                averVo.setCurrdates(b.getDate());
                                                averVo.setCurrprice(b.getPriceList().get(index));
                                            }else {
                                                averVo.setYesterday(b.getDate());
                                                averVo.setYesterdayprice(b.getPriceList().get(index));
                                            }
                                        }
                                        averVoList.add(averVo);
                                    }
                                    // The type arrives as a string, so a non-numeric value makes
                                    // parseInt throw. A number outside 32 to 39 leaves the name
                                    // unset.
                                    int mtype = Integer.parseInt(averages1.getType());
                                    mainAver.setMtype(mtype);
                                    mainAver.setAverVoList(averVoList);
                                    if (mtype==32){
                                        mainAver.setName("卷板价格");
                                    }
                                    else if (mtype==33){
                                        mainAver.setName("中板价格");
                                    }
                                    else if (mtype==34){
                                        mainAver.setName("建材价格");
                                    }else if (mtype==35){
                                        mainAver.setName("大中型材价格");
                                    }else if (mtype==36){
                                        mainAver.setName("H型钢价格");
                                    }else if (mtype==37){
                                        mainAver.setName("无缝管价格");
                                    }else if (mtype==38){
                                        mainAver.setName("直缝焊管价格");
                                    }else if (mtype==39){
                                        mainAver.setName("结构钢价格");
                                    }
                                    list.add(mainAver);
                                }
                            }
                        }
                        // View changes go through the handler, not this callback directly, so they
                        // also hold once the fragment has left its activity.
                        Message message = Message.obtain();
                        message.what = 136;
                        message.obj = list;
                        mhandler.sendMessage(message);
                        // This is posted right after the message to the same handler, so it runs
                        // after handleMessage for this list.
                        mhandler.post(() -> {
                            mBinding.dataLoadView.setVisibility(View.GONE);
                            mBinding.recyclerView.setVisibility(View.VISIBLE);
                        });
                    }else {
                        loadZwg();
                    }
                }else {
                    loadZwg();
                }
            }
        );
    }


    /**
     * Shows the loader and hides the list, then fetches the types in mList one after another on a
     * new thread. A type that throws is skipped with a toast, and the remaining types still load.
     */
    private void loadZwg() {
        List<MainAver> list = mainAverList = new ArrayList<>();
        mBinding.dataLoadView.setVisibility(View.VISIBLE);
        mBinding.recyclerView.setVisibility(View.GONE);

        // This load's own list is filled on this thread and then handed to the handler.
        new Thread(() -> {
            for (int i : mList) {
                try {
                    loadData(i, list);
                } catch (Exception e) {
                    ToastUtils.showShort("出错了");
                    e.printStackTrace();
                }
            }
            // The message is sent once, after all types have been tried, so the adapter gets the
            // whole list at once.
            Message message = Message.obtain();
            message.what = 136;
            message.obj = list;
            mhandler.sendMessage(message);
            mhandler.post(() -> {
                mBinding.dataLoadView.setVisibility(View.GONE);
                mBinding.recyclerView.setVisibility(View.VISIBLE);
            });
        }).start();
    }

    /**
     * Makes a blocking fetch of one type through ZgwNetWork.getData0, so it runs on loadZwg's
     * worker thread. With status 200 it uploads the raw JSON, then builds one MainAver the same
     * way queryData does and appends it to list. Empty data or any other status adds nothing.
     */
    private void loadData(int type, List<MainAver> list) {
        List<AverVo> averVoList=new ArrayList<>();
        String data = ZgwNetWork.getData0(type);
        if (ObjectUtils.isNotEmpty(data)){
            AvgBean avgBean = new Gson().fromJson(data, AvgBean.class);
            if (avgBean.getStatuscode()==200){
                //上传到服务器缓存数据
                RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.9:8080/gtserver/aver/add");
                params.addBodyParameter("type", String.valueOf(type));
                params.addBodyParameter("json", data);
                NetWorkHelper.getInstance().requestByXutilString(params,result->{
                    int code = result.getCode();
                    if (code == 200) {
                        LogUtils.d("添加成功："+result);
                    }
                });
                Data data2 = avgBean.getData();
                List<CityList> cityLists = data2.getCityList();
                // Unlike queryData, index restarts at 0 for each type, so a missing city falls
                // back to the first position.
                int index=0;
                for (int i = 0; i < cityLists.size(); i++) {
                    if ( cityLists.get(i).getCityId()==mCityId){
                        index=i;
                        break;
                    }
                }
                List<PriceTypeDetailList> priceTypeDetailLists = data2.getPriceTypeDetailList();
                MainAver mainAver=new MainAver();
                for (PriceTypeDetailList bean : priceTypeDetailLists) {
                    AverVo averVo=new AverVo();
                    averVo.setName(bean.getTitle());////标题"，如：建材价格，螺纹钢价格，中厚板价格等
                    List<PriceDetailList> priceDetailList = bean.getPriceDetailList();
                    String today = DateUtil.getDate8(System.currentTimeMillis(), "MM-dd");
                    for (PriceDetailList b : priceDetailList) {
                        String date = b.getDate();//日期 格式：月份-日期，如 01-31（月-日）
                        if (today.equals(date)){
                            averVo.setCurrdates(b.getDate());
                            averVo.setCurrprice(b.getPriceList().get(index));
                        }else {
                            averVo.setYesterday(b.getDate());
                            averVo.setYesterdayprice(b.getPriceList().get(index));
                        }
                    }
                    averVoList.add(averVo);
                }
                // The requested type code is stored directly as mtype, with no parsing.
                mainAver.setMtype(type);
                mainAver.setAverVoList(averVoList);
                if (type==32){
                    mainAver.setName("卷板价格");
                }
                else if (type==33){
                    mainAver.setName("中板价格");
                }
                else if (type==34){
                    mainAver.setName("建材价格");
                }else if (type==35){
                    mainAver.setName("大中型材价格");
                }else if (type==36){
                    mainAver.setName("H型钢价格");
                }else if (type==37){
                    mainAver.setName("无缝管价格");
                }else if (type==38){
                    mainAver.setName("直缝焊管价格");
                }else if (type==39){
                    mainAver.setName("结构钢价格");
                }
                list.add(mainAver);
            }
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_average;
    }

}
