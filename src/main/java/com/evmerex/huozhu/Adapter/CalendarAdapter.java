/*
 * Lays out one month as a grid for a sign-in calendar: blank cells pad the start so day 1 falls
 * under its weekday, then one cell per day. The constructor works out the padding and the day
 * count from the given Calendar and marks each Day whose createTime falls in that same year and
 * month. getView maps a position back to a day number and colours the cell from those marks.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.Day;
import com.evmerex.huozhu.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到日历：本月每天一格，已签到的标红
 */
public class CalendarAdapter extends BaseAdapter {
    private Context mContext;
    private int firstDay;
    private int dayCount;
    /**
     * Indexed directly by day of month (1 to 31), so slot 0 is never used and 32 entries are
     * needed.
     */
    private boolean[] signed = new boolean[32];

    public CalendarAdapter(Context context, Calendar cal, ArrayList<Day> list) {
        this.mContext = context;
        // Cloned so that moving to the first of the month leaves the caller's Calendar unchanged.
        Calendar month = (Calendar) cal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Number of blank leading cells, from 0 for a Sunday to 6 for a Saturday. Example: a month
        // starting on Wednesday (DAY_OF_WEEK 4) gives 4 - 1 = 3.
        firstDay = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        dayCount = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar time = Calendar.getInstance();
        for (Day day : list) {
            time.setTimeInMillis(day.getCreateTime());
            if (time.get(Calendar.YEAR) == month.get(Calendar.YEAR) && time.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                signed[time.get(Calendar.DAY_OF_MONTH)] = true;
            }
        }
    }

    @Override
    public int getCount() {
        return firstDay + dayCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_calendar, null);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_lv_calendar_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With firstDay 3, positions 0 to 2 give 0 or less and stay blank, and position 3 gives
        // day 1. Each branch sets the background again because a recycled cell keeps the colour of
        // the cell it last showed.
        int day = position - firstDay + 1;
        if (day < 1) {
            holder.tvDay.setText("");
            holder.tvDay.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else if (signed[day]) {
            holder.tvDay.setText(String.valueOf(day));
            holder.tvDay.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvDay.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.tvDay.setText(String.valueOf(day));
            holder.tvDay.setTextColor(mContext.getResources().getColor(R.color.twoblack));
            holder.tvDay.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvDay;
    }
}
