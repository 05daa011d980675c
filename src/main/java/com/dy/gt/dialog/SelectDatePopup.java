/*
 * Shows a bottom sheet holding a month calendar that opens on a date given as a year-month-day
 * string and reports the tapped day to a ClickListener. onCreate first fills the header with
 * today's date, then scrolls to the given date and overwrites the header with that month and year,
 * and month changes keep the header in step. An intercept listener blocks future days and days
 * CommonUtils.isWorkDay rejects. A tap on an allowed day updates the header, calls onConfirm and
 * dismisses the popup.
 */
package com.dy.gt.dialog;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dy.gt.R;
import com.dy.gt.utils.CommonUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class SelectDatePopup extends BottomPopupView {
    //选择的日期 格式：2019-05-20
    private final String selectDate;
    public SelectDatePopup(Context context, String selectDate, ClickListener clickListener) {
        super(context);
        this.selectDate = selectDate;
        this.clickListener = clickListener;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 70% of screen height, e.g. a 2000 px screen gives 1400 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) *.7f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_select_date;
    }
    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {

    }



    @Override
    protected void onCreate() {
        super.onCreate();
        CalendarView mCalendarView = findViewById(R.id.calendarView);


        TextView mTextMonthDay = findViewById(R.id.tv_month_day);
        TextView mTextYear = findViewById(R.id.tv_year);
        TextView mTextLunar = findViewById(R.id.tv_lunar);
        RelativeLayout mRelativeTool = findViewById(R.id.rl_tool);
        TextView mTextCurrentDay = findViewById(R.id.tv_current_day);



        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        // For 2019-05-20 this gives 2019, 5 and 20 after parseInt, so leading zeros do not matter.
        String[] array = selectDate.split("-");
        mCalendarView.scrollToCalendar(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2]));
        // Replaces the month-and-day text set above with the selected month only, e.g. 5月.
        mTextMonthDay.setText(Integer.parseInt(array[1]) + "月");
        // The tv_lunar view is used here to show the year, and onMonthChange updates it the same
        // way.
        mTextLunar.setText(Integer.parseInt(array[0]) + "");


            mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    mTextMonthDay.setText(month + "月");
                    mTextLunar.setText(year + "");
                }
            });
            mCalendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
                @Override
                public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
                    if (isDisabledDate(calendar)) {
                        Toast.makeText(getContext(), "休息日无数据", Toast.LENGTH_SHORT).show();
                    }
                }

                private boolean isDisabledDate(Calendar calendar) {
                    // Built without zero padding, e.g. 2019-5-3, the same form onCalendarIntercept
                    // passes to isWorkDay.
                    String day = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                    return !CommonUtils.isWorkDay(day);
                }

                @Override
                public boolean onCalendarIntercept(Calendar calendar) {
                    // Any day whose time value is later than the current moment is blocked before
                    // the work-day check runs.
                    if (calendar.getTimeInMillis() > System.currentTimeMillis())
                        return true;    //超过当天的，不能选择

                    String dateStr = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                    return !CommonUtils.isWorkDay(dateStr);
                }
            });
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only click-driven selections confirm, so a selection not made by a tap leaves
                // the popup open; clickListener must be non-null here.
                if(isClick){
                    mTextYear.setText(String.valueOf(calendar.getYear()));
                    mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
                    mTextCurrentDay.setText(String.valueOf(calendar.getDay()));
                    clickListener.onConfirm(calendar);
                    dismiss();
                }
            }
        });

    }
    ClickListener clickListener;
    public interface  ClickListener{
        /**选择日期*/
        void onConfirm(Calendar calendar);
    }
}
