/*
 * Lists record entities as rows of three text views. It holds the caller's list directly, so
 * changes to it appear after notifyDataSetChanged. getView inflates a row once and caches its
 * three views in a ViewHolder stored as the row's tag. Recycled rows read the holder back instead
 * of searching again.
 */
package cn.norlerio.duomidou.module_setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

/**
 * 考勤、会议签到记录：Reserve1 活动名称，Reserve2 签到时间，Reserve3 星期
 */
public class RecordListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CustomEntity> clist;

    public RecordListAdapter(Context context, List<CustomEntity> list) {
        this.clist = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return clist.size();
    }

    @Override
    public Object getItem(int position) {
        return clist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row layout's own root layout parameters are
            // dropped in favour of the list's defaults.
            convertView = inflater.inflate(R.layout.item_record_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.record_title);
            holder.time = (TextView) convertView.findViewById(R.id.record_time);
            holder.week = (TextView) convertView.findViewById(R.id.record_week);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every call, recycled or not, so a reused row never shows an
        // older record's text.
        holder.title.setText(clist.get(position).getReserve1());
        holder.time.setText(clist.get(position).getReserve2());
        holder.week.setText(clist.get(position).getReserve3());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView week;
    }
}
