/*
 * Shows Schedule rows: reserve1 as the title, reserve3 and reserve4 joined by 至 as the time span,
 * and reserve8 as the state. The adapter keeps the list it was given rather than a copy, so addAll
 * changes the caller's list too.
 */
package cn.norlerio.duomidou.module_schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_schedule.entity.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a schedule list: title, start and end time, and whether the schedule is on (正常/停用).
 */
public class ScheduleAdapter extends BaseAdapter {
    private Context context;
    private List<Schedule> list;

    public ScheduleAdapter(Context context, List<Schedule> list) {
        this.context = context;
        this.list = list;
    }

    /** Replaces the rows with these and redraws the list. */
    public void addAll(List<Schedule> schedules) {
        // Copying first keeps this working when schedules is the same list the adapter holds.
        // Clearing that list directly would empty the source before addAll reads it.
        List<Schedule> copy = new ArrayList<Schedule>(schedules);
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_schedule, null);
        }
        Schedule schedule = list.get(position);
        ((TextView) convertView.findViewById(R.id.schedule_title)).setText(schedule.getReserve1());
        ((TextView) convertView.findViewById(R.id.schedule_time)).setText(schedule.getReserve3() + " 至 " + schedule.getReserve4());
        ((TextView) convertView.findViewById(R.id.schedule_state)).setText(schedule.getReserve8());
        return convertView;
    }
}
