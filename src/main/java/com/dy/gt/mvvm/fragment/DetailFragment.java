/*
 * Shows one steel price record taken from the host activity's intent: its price, a seven-day price
 * chart, a follow toggle and a way to pay or log in. initData fills the views and starts
 * loadZwData. Its background thread fills yValue with one price per day in timeList order, then
 * sends message 0x28 to mhandler, which hands the values to initAppRunningChart. Followed records
 * are kept as a JSON array under the MMKV key foucus_name, and an add is refused once that array
 * holds five. onResume asks PayHelper whether the user is VIP, then shows or masks priceStr, which
 * initData must have set first.
 */
package com.dy.gt.mvvm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.R;
import com.dy.gt.bean.info.Detailed_list;
import com.dy.gt.bean.info.InfoRootBean;
import com.dy.gt.constantsview.YourMarkerView;
import com.dy.gt.databinding.FragmentDetailBinding;
import com.dy.gt.mvvm.activity.PayActivity;
import com.dy.gt.mvvm.activity.UserLoginActivity;
import com.dy.gt.mvvm.base.BaseFragment;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.DateUtil;
import com.dy.gt.utils.PayHelper;
import com.dy.gt.utils.StatusBarUtil;
import com.dy.gt.utils.ZgwNetWork;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class DetailFragment extends BaseFragment<FragmentDetailBinding> {

  Toolbar mToolbar;
  LineChart chart;
  /**
   * Set in initData and used by initAppRunningChart for colours and drawables, so the chart can
   * only be built after initData has run.
   */
  Activity mActivity;

  /**
   * initData adds exactly one element from bean to each of these filter lists, and every getData18
   * request reuses them unchanged.
   */
  List<String> selectLocalList = new ArrayList<>();
  List<String> selectSpecListId = new ArrayList<>();
  List<String> selectSteelNameListId = new ArrayList<>();
  List<String> selectMaterialList = new ArrayList<>();
  /**
   * Only the loader thread writes this list, one value per day at that day's index. mhandler reads
   * it only after the loader sends 0x28, and that message goes out after the loop has ended.
   */
  List<Float> yValue = new ArrayList<>(7);
  List<Long> timeList = new ArrayList<>(7);
  /**
   * Price text built in initData; onResume shows it again whenever the user may see prices.
   */
  String priceStr = "";

  /**
   * The no-argument Handler constructor binds it to the Looper of the thread that builds the
   * fragment; 0x28 is the loader's done signal.
   */
  Handler mhandler =
      new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
          super.handleMessage(msg);
          if (msg.what == 0x28) {
            // With no values the chart stays unset, and Collections.max in initAppRunningChart
            // never sees an empty list.
            if (ObjectUtils.isNotEmpty(yValue)) {
              List<Float> yList = CommonUtils.fillZeros(yValue);
              if (yList != null && !yList.isEmpty()) {
                // yList is reversed here and again at the top of initAppRunningChart, so the
                // points keep the loader's order (oldest day first), the same order as timeList
                // and so as the axis dates.
                Collections.reverse(yList);
                initAppRunningChart(timeList, yList);
              }
            }
          }
        }
      };
  /**
   * The record on show, read from the host activity's intent extra "bean". initData uses it
   * without a null check, so the extra must be present.
   */
  Detailed_list bean;

  /**
   * The arguments bundle stays empty; the record comes from the activity intent, not from
   * arguments.
   */
  public static DetailFragment newInstance() {
    Bundle args = new Bundle();
    DetailFragment fragment = new DetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initData() {
    // Order matters here: bean, priceStr and timeList are set before loadZwData starts, and the
    // loader thread reads bean and timeList.
    mBinding.setMFragment(this);
    BarUtils.setStatusBarColor(mActivity = getActivity(), getResources().getColor(R.color.app_def));
    StatusBarUtil.setTranslucentStatus(mActivity);
    StatusBarUtil.setStatusBarDarkTheme(mActivity, false);
    mToolbar = mBinding.toolbar;
    chart = mBinding.chart;
    bean = (Detailed_list) getIntent().getSerializableExtra("bean");
    mToolbar.setTitle(bean.getSteelname() + "详情");
    setSupportActionBarBackgroup(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    priceStr = bean.getPrice();
    // Prices containing 登录 or 同上 are shown as 同上 and are never parsed; a price without
    // digits is shown as it is.
    if (bean.getPrice().contains("登录")) {
      priceStr = "同上";
    } else {
      if (bean.getPrice().contains("同上")) {
        priceStr = "同上";

      } else {
        String s = CommonUtils.getNumbers(bean.getPrice());
        // The shown price is the parsed number minus 20, printed by Float: 4350 becomes "4330.0元".
        if (ObjectUtils.isNotEmpty(s)) {
          Float price = new Float(s) - 20;
          priceStr = price + "元";
        }
      }
    }

    mBinding.tvPrice.setText(priceStr);

    mBinding.tvDetail.setText(
        CommonUtils.trim(bean.getCreatedate())
            + "  \t"
            + CommonUtils.trim(bean.getSteelname())
            + "  \t"
            + CommonUtils.trim(bean.getSpecname())
            + "  \t"
            + CommonUtils.trim(bean.getLocal())
            + "  \t");

    // Must be filled before loadZwData, which takes its loop length and request dates from this
    // list.
    timeList = getLastSevenDays();

    selectLocalList.add(bean.getLocal());
    selectSteelNameListId.add(bean.getSteelname_id());
    selectSpecListId.add(bean.getSpec_id());
    selectMaterialList.add(bean.getMaterial_id());

    loadZwData();

    MMKV kv = MMKV.defaultMMKV();
    // queryIsFocus decides from the stored JSON whether bean is already followed. The button shows
    // red 关注 when it is not and blue 取消关注 when it is.
    boolean isAttenDone = CommonUtils.queryIsFocus(kv.decodeString("foucus_name", ""), bean);
    if (isAttenDone) {
      mBinding.btnSave.setText("取消关注");
      mBinding.btnSave.setBackgroundColor(Color.parseColor("#4AA6E7"));
    } else {
      mBinding.btnSave.setText("关注");
      mBinding.btnSave.setBackgroundColor(Color.parseColor("#FF0000"));
    }
    // The stored list is read again on every click, so changes made since initData are taken into
    // account.
    mBinding.btnSave.setOnClickListener(
        v -> {
          String focus_name = kv.decodeString("foucus_name", "");
          boolean isAttenDone2 = CommonUtils.queryIsFocus(focus_name, bean);

          if (isAttenDone2) {
            Type type = new TypeToken<List<Detailed_list>>() {}.getType();
            List<Detailed_list> list = new Gson().fromJson(focus_name, type);
            List<Detailed_list> newList = new ArrayList<>();
            // Keeps each stored entry that differs from bean in at least one of the eleven fields,
            // so only exact matches are dropped; if several entries match, all of them go.
            for (Detailed_list detailed_list : list) {
              if (!detailed_list.getPrice().equals(bean.getPrice())
                  || !detailed_list.getSteelname().equals(bean.getSteelname())
                  || !detailed_list.getSpecname().equals(bean.getSpecname())
                  || !detailed_list.getLocal().equals(bean.getLocal())
                  || !detailed_list.getMaterialname().equals(bean.getMaterialname())
                  || !detailed_list.getCity().equals(bean.getCity())
                  || !detailed_list.getSteelname_id().equals(bean.getSteelname_id())
                  || !detailed_list.getSpec_id().equals(bean.getSpec_id())
                  || !detailed_list.getMaterial_id().equals(bean.getMaterial_id())
                  || !detailed_list.getCityid().equals(bean.getCityid())
                  || !detailed_list.getCreatedate().equals(bean.getCreatedate())) {

                newList.add(detailed_list);
              }
            }

            kv.encode("foucus_name", new Gson().toJson(newList));
            mBinding.btnSave.setText("关注");
            mBinding.btnSave.setBackgroundColor(Color.parseColor("#FF0000"));
          } else {
            Type type = new TypeToken<List<Detailed_list>>() {}.getType();
            List<Detailed_list> list = new Gson().fromJson(focus_name, type);
            // An add is refused when the stored list holds exactly five entries; a missing or
            // empty stored list starts a new one.
            if (ObjectUtils.isNotEmpty(list) && list.size() == 5) {
              ToastUtils.showLong("最多关注5种材料");
              return;
            }
            if (ObjectUtils.isEmpty(list)) {
              list = new ArrayList<>();
            }

            list.add(bean);
            kv.encode("foucus_name", new Gson().toJson(list));
            ToastUtils.showShort("关注成功");
            mBinding.btnSave.setText("取消关注");
            mBinding.btnSave.setBackgroundColor(Color.parseColor("#4AA6E7"));
          }
          // Both paths that change the list post LOAD_DATA_MAIN on the default EventBus; the
          // refused add returns before reaching this.
          MessageEvent messageEvent = new MessageEvent();
          messageEvent.setMessage("LOAD_DATA_MAIN");
          EventBus.getDefault().post(messageEvent);
        });
    mBinding.tvOpen.setOnClickListener(
        v -> {
          // A non-empty isLogin string counts as logged in and leads to PayActivity with PAY_ID
          // myfg; otherwise the user goes to UserLoginActivity with TO_PAY.
          if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("isLogin", null))) {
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
   * Shows the spinner in place of the chart, then fetches on a new thread. For each day D it
   * requests the range "D-1 - D" in yyyy-MM-dd form. Today, the last index, uses bean's price
   * minus 20 instead when that price has digits. Every outcome adds one value at index i, so
   * yValue ends with one value per day.
   */
  private void loadZwData() {
    mBinding.spinKit.setVisibility(View.VISIBLE);
    mBinding.chartCdFl.setVisibility(View.GONE);
    new Thread(
            () -> {
              ZgwNetWork zgwNetWork = new ZgwNetWork();
              for (int i = 0; i < timeList.size(); i++) {
                if (i == timeList.size() - 1) {
                  String s = CommonUtils.getNumbers(bean.getPrice());
                  if (ObjectUtils.isNotEmpty(s)) {
                    Float price = new Float(s) - 20;
                    // List.add(index, value) needs index <= size; every earlier day has added one
                    // value (a zero when it had none), so the index equals the day's position in
                    // timeList.
                    yValue.add(i, price);
                    continue;
                  }
                }
                Long time = timeList.get(i);
                String dateString = DateUtil.getDate8(time, "yyyy-MM-dd");
                // 24 * 60 * 60 * 1000 is one day, 86,400,000 ms, which fits in int and is then
                // subtracted from the long time.
                String yesterday = DateUtil.getDate8(time - 24 * 60 * 60 * 1000, "yyyy-MM-dd");
                String date = yesterday + " - " + dateString;
                // The site id comes from MMKV home_site_id and is 2 when unset; the other filters
                // are the single-element lists built from bean.
                String json =
                    zgwNetWork.getData18(
                        date,
                        String.valueOf(MMKV.defaultMMKV().decodeInt("home_site_id", 2)),
                        bean.getCityid(),
                        selectLocalList,
                        selectSteelNameListId,
                        selectSpecListId,
                        selectMaterialList);
                // A day without an answer counts as a day without data, a zero.
                if (StringUtils.isBlank(json)) {
                  yValue.add(i, 0f);
                  continue;
                }
                try {
                  InfoRootBean rootBean = new Gson().fromJson(json, InfoRootBean.class);

                  if (ObjectUtils.isNotEmpty(rootBean)
                      && ObjectUtils.isNotEmpty(rootBean.getDetailed_list())) {
                    // Only the first returned record's price is used, lowered by 20 like bean's; a
                    // parsed 4350 is stored as 4330.0.
                    String s =
                        CommonUtils.getNumbers(rootBean.getDetailed_list().get(0).getPrice());
                    if (ObjectUtils.isNotEmpty(s)) {
                      Float price = new Float(s) - 20;
                      yValue.add(i, price);
                    } else {
                      yValue.add(i, 0f);
                    }
                  } else {
                    yValue.add(i, 0f);
                  }
                  // Only successful days pause 200 ms before the next request.
                  Thread.sleep(200);
                } catch (Exception e) {
                  e.printStackTrace();
                  // Every day adds exactly one value, so each index stays its day's position.
                  if (yValue.size() == i) yValue.add(i, 0f);
                }
              }
              // Sent after the loop, so the handler reads the finished list.
              android.os.Message message = android.os.Message.obtain();
              message.what = 0x28;
              mhandler.sendMessage(message);

              // requireActivity throws when the fragment is detached. The catch stops the thread
              // from failing then and leaves the spinner as it is.
              try {
                requireActivity()
                    .runOnUiThread(
                        new Runnable() {
                          @Override
                          public void run() {

                            mBinding.spinKit.setVisibility(View.GONE);
                            mBinding.chartCdFl.setVisibility(View.VISIBLE);
                          }
                        });
              } catch (Exception e) {
                e.printStackTrace();
              }
            })
        .start();
  }

  /**
   * Runs on the main thread from mhandler. It reverses yList back to timeList order, so x index i
   * plots the day timeList[i], and both the axis label and the marker look up that same index.
   */
  private void initAppRunningChart(List<Long> timeList, List<Float> yList) {
    Collections.reverse(yList);
    chart.setDrawGridBackground(false);
    chart.getDescription().setEnabled(false);
    chart.setTouchEnabled(true);
    chart.setDragEnabled(true);
    chart.setScaleEnabled(false); // 禁用缩放功能
    chart.setPinchZoom(true);

    XAxis xAxis = chart.getXAxis();
    xAxis.setDrawGridLines(false);
    xAxis.setAxisLineWidth(2f);
    xAxis.setAxisLineColor(Color.parseColor("#6b55fb"));
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setValueFormatter(
        new ValueFormatter() {
          @Override
          public String getFormattedValue(float value) {
            // Only whole indices inside timeList get an MM-dd label; a negative or too-large value
            // gets an empty label.
            if (value < 0) return "";
            int index = (int) value;
            if (index < timeList.size()) {
              return DateUtil.getString(timeList.get(index), "MM-dd");
            }
            return "";
          }
        });
    xAxis.setGranularity(1f);
    xAxis.setGridColor(mActivity.getResources().getColor(R.color.gray));
    xAxis.setTextColor(mActivity.getResources().getColor(R.color.app_def));
    xAxis.setLabelCount(7);
    YAxis leftAxis = chart.getAxisLeft();
    leftAxis.setAxisMinimum(0f);
    leftAxis.setAxisLineWidth(2f);
    leftAxis.setAxisLineColor(Color.parseColor("#6b55fb"));
    leftAxis.setDrawGridLines(false);
    leftAxis.setEnabled(true);
    // yList is non-empty because mhandler checks it first. The tiers below pad the top: a max of
    // 4330 is over 1000, so the axis ends at 4730, and a max of 0 ends at 20.
    Float max = Collections.max(yList);
    Float min = Collections.min(yList);

    // 预留顶部空间
    if (max > 100000) {
      leftAxis.setAxisMaximum(max + 40000);
    } else if (max > 10000) {
      leftAxis.setAxisMaximum(max + 4000);
    } else if (max > 1000) {
      leftAxis.setAxisMaximum(max + 400);
    } else if (max > 100) {
      leftAxis.setAxisMaximum(max + 200);
    } else {
      leftAxis.setAxisMaximum(max + 20);
    }

    YAxis rightAxis = chart.getAxisRight();
    rightAxis.setAxisMinimum(0f);
    rightAxis.setEnabled(false);

    Legend l = chart.getLegend();
    l.setEnabled(false);
    l.setForm(Legend.LegendForm.LINE);

    // x is the list index, so after the reverse above point i lines up with timeList[i]; the sort
    // keeps entries ordered by x.
    ArrayList<Entry> entries = new ArrayList<>();
    for (int i = 0; i < yList.size(); i++) {
      float xPosition = i; // X 轴为索引
      entries.add(new Entry(xPosition, yList.get(i)));
    }
    Collections.sort(entries, new EntryXComparator());

    LineDataSet dataSet = new LineDataSet(entries, "历史价格");
    dataSet.setValueFormatter(
        new ValueFormatter() {
          @Override
          public String getFormattedValue(float value) {
            return value + "";
          }
        });
    dataSet.setDrawValues(false);
    dataSet.setLineWidth(2.8f);
    dataSet.setCircleColor(mActivity.getResources().getColor(R.color.app_def));
    dataSet.setDrawFilled(true);
    dataSet.setDrawCircles(false);
    // 设置渐变填充
    dataSet.setFillDrawable(mActivity.getResources().getDrawable(R.drawable.chart_fill));
    dataSet.setColor(Color.BLACK);
    dataSet.setHighlightEnabled(true);
    dataSet.setColors(Color.parseColor("#6b55fb"));
    dataSet.setHighLightColor(Color.parseColor("#6b55fb"));
    dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    LineData lineData = new LineData(dataSet);

    // 页面已不在 Activity 中时不再绘制
    if (ObjectUtils.isEmpty(getActivity())) return;

    chart.setBackgroundColor(Color.WHITE); // 设置背景为白色
    chart.setData(lineData);
    // The marker gets the same timeList as the axis labels, so both show the same date
    // for an index.
    chart.setMarker(new YourMarkerView(getActivity(), R.layout.marker_content, timeList));
    chart.invalidate();

    chart.setOnChartValueSelectedListener(
        new OnChartValueSelectedListener() {
          @Override
          public void onValueSelected(Entry e, Highlight h) {}

          @Override
          public void onNothingSelected() {}
        });
  }

  @Override
  public int getRootViewId() {
    return R.layout.fragment_detail;
  }

  public void onViewClicked(View view) {}

  /**
   * Runs on every resume, after initData. For a VIP user it stores result.getData() under
   * vip_info, shows priceStr and hides the open prompt. Otherwise it clears vip_info and masks the
   * price, unless under 86,400,000 ms have passed since getFTime: ten hours after it, the price
   * and the chart are shown anyway.
   */
  @Override
  public void onResume() {
    super.onResume();
    long fTime = com.dy.gt.utils.SPUtils.getFTime();

    PayHelper.getInstance()
        .isVIP(
            null,
            getActivity(),
            (flag, result) -> {
              if (flag) {
                SPUtils.getInstance().put("vip_info", result.getData());
                mBinding.tvPrice.setText(priceStr);
                mBinding.llOpen.setVisibility(View.GONE);
              } else {
                SPUtils.getInstance().put("vip_info", "");
                mBinding.tvPrice.setText("****元");
                mBinding.llOpen.setVisibility(View.VISIBLE);
                if (System.currentTimeMillis() - fTime < 24 * 60 * 60 * 1000) {
                  mBinding.tvPrice.setText(priceStr);
                  mBinding.llOpen.setVisibility(View.GONE);
                  mBinding.chartCdFl.setVisibility(View.VISIBLE);
                }
              }
            });
  }

  private List<Long> getLastSevenDays() {
    List<Long> dateList = new ArrayList<>();
    // Seven timestamps, oldest first: index i is DateUtil.diffDate(now, 6 - i), so index 6 is
    // today. The loader uses the bean's price for index 6 instead of a request.
    for (int i = 0; i < 7; i++) {
      Date date = DateUtil.diffDate(new Date(), 6 - i);
      dateList.add(date.getTime());
    }
    return dateList;
  }
}
