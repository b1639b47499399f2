/*
 * A compound view that inflates gridview_sign, showing a month title, a disabled grid of days from
 * CalendarAdapter and a consecutive-days label. Each constructor runs init, which stores the
 * calendar, adapter, grid and label in static fields. The static add method later swaps in a new
 * day list and count through those fields, so the data goes to the most recently built instance.
 */
package com.evmerex.huozhu.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerex.huozhu.Adapter.CalendarAdapter;
import com.evmerex.huozhu.Model.Day;
import com.evmerex.huozhu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ExtendedCalendarView extends RelativeLayout {

    private Context context;
    /**
     * The static fields point at the most recently constructed instance until it leaves its
     * window, so a closed screen is not kept. add() does nothing while no instance is held.
     */
    private static Calendar cal;
    private static CalendarAdapter mAdapter;
    private static GridView calendar;
    private static TextView tvNum;

    public ExtendedCalendarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ExtendedCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {

        //获取当前日历
        cal = Calendar.getInstance();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        View view = View.inflate(context, R.layout.gridview_sign, null);
        calendar = (GridView) view.findViewById(R.id.gv_sign);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_sign_title);

        tvNum = (TextView) view.findViewById(R.id.tv_sign_num);


        tvTitle.setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + "签到表");

        view.setLayoutParams(params);

        //默认数据
        ArrayList<Day> signList = new ArrayList<>();

        mAdapter = new CalendarAdapter(context, cal, signList);
        calendar.setAdapter(mAdapter);
        // Disabled so the grid only displays and its cells ignore touches.
        calendar.setEnabled(false);

        this.addView(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check lets only the instance the fields point at clear them, so an older
        // view leaving its window does not drop a newer one's references. cal is not cleared.
        if (calendar == findViewById(R.id.gv_sign)) {
            mAdapter = null;
            calendar = null;
            tvNum = null;
        }
    }

    //数据填充
    public static void add(Context context, ArrayList<Day> signList, int num) {
        if (calendar == null) {
            return;
        }

        mAdapter = new CalendarAdapter(context, cal, signList);
        calendar.setAdapter(mAdapter);
        calendar.setEnabled(false);
        // A num of 5 gives 已连续签到5天. The adapter is rebuilt, so each call replaces the whole list.
        tvNum.setText("已连续签到" + num + "天");
    }


}
