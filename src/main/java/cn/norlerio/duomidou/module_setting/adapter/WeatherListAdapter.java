/*
 * Binds a list of Weather forecast rows to item_weather rows in a ListView. getView reuses row
 * views through a ViewHolder stored as the view tag. It fills in the state text, date text, and
 * max and min temperatures with degree signs, and picks a weather icon by matching the state text.
 * Only the first three positions also get a relative day label and a weekday name derived from
 * GetDateUtils.getWeek(). The list is held by reference, so changes made by its owner appear after
 * notifyDataSetChanged.
 */
package cn.norlerio.duomidou.module_setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.utils.GetDateUtils;
import cn.norlerio.duomidou.module_setting.model.Weather;

import java.util.List;

public class WeatherListAdapter extends BaseAdapter {
    /**
     * The list object the caller passes in, never copied, so the caller's additions are what
     * getCount sees.
     */
    List<Weather> clist;
    private Context mcontext;
    private LayoutInflater inflater;

    public WeatherListAdapter(Context context, List<Weather> list) {
        this.mcontext = context;
        this.clist = list;
        this.inflater = LayoutInflater.from(context);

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
        // The position doubles as the id, so an item's id changes if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a holder. Otherwise the cached holder is reused and findViewById is
        // skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_weather, null);
            holder.min = (TextView) convertView.findViewById(R.id.iw_tv_min);
            holder.max = (TextView) convertView.findViewById(R.id.iw_tv_max);
            holder.stateTV = (TextView) convertView.findViewById(R.id.iw_tv_state);
            holder.time = (TextView) convertView.findViewById(R.id.iw_tv_time);
            holder.stateIV = (ImageView) convertView.findViewById(R.id.iw_iv_state);
            holder.day = (TextView) convertView.findViewById(R.id.iw_tv_day);
            holder.week = (TextView) convertView.findViewById(R.id.iw_tv_week);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read once per bound row. The branches treat 1 to 7 as Monday to Sunday (1 gives 星期一, 7
        // gives 星期日); any other value leaves the week text unchanged.
        int date_week = GetDateUtils.getWeek();//周
        if (position == 0) {
            holder.day.setText("今天");
            if (date_week == 1) {
                holder.week.setText("星期一");
            } else if (date_week == 2) {
                holder.week.setText("星期二");
            } else if (date_week == 3) {
                holder.week.setText("星期三");
            } else if (date_week == 4) {
                holder.week.setText("星期四");
            } else if (date_week == 5) {
                holder.week.setText("星期五");
            } else if (date_week == 6) {
                holder.week.setText("星期六");
            } else if (date_week == 7) {
                holder.week.setText("星期日");
            }
        } else if (position == 1) {
            holder.day.setText("明天");
            if (date_week == 1) {
                holder.week.setText("星期二");
            } else if (date_week == 2) {
                holder.week.setText("星期三");
            } else if (date_week == 3) {
                holder.week.setText("星期四");
            } else if (date_week == 4) {
                holder.week.setText("星期五");
            } else if (date_week == 5) {
                holder.week.setText("星期六");
            } else if (date_week == 6) {
                holder.week.setText("星期日");
            } else if (date_week == 7) {
                holder.week.setText("星期一");
            }
        } else if (position == 2) {
            holder.day.setText("后天");
            if (date_week == 1) {
                holder.week.setText("星期三");
            } else if (date_week == 2) {
                holder.week.setText("星期四");
            } else if (date_week == 3) {
                holder.week.setText("星期五");
            } else if (date_week == 4) {
                holder.week.setText("星期六");
            } else if (date_week == 5) {
                holder.week.setText("星期日");
            } else if (date_week == 6) {
                holder.week.setText("星期一");
            } else if (date_week == 7) {
                holder.week.setText("星期二");
            }
        }
        // These four fields are set on every bind, so a recycled row shows the current item's
        // values.
        holder.stateTV.setText(clist.get(position).getState());
        holder.time.setText(clist.get(position).getTime());
        holder.max.setText(clist.get(position).getMax() + "\u00b0");
        holder.min.setText(clist.get(position).getMin() + "\u00b0");
        // Checks run in order and the first match wins: an exact "晴", then any text containing "云"
        // (tested before "阴"), then exact rain names. Text that matches none of them sets no image
        // here.
        if (holder.stateTV.getText().toString().equals("晴")) {
            holder.stateIV.setImageResource(R.drawable.weather_sunny);
        } else if (holder.stateTV.getText().toString().contains("云")) {
            holder.stateIV.setImageResource(R.drawable.weather_cloud);
        } else if (holder.stateTV.getText().toString().equals("小雨")) {
            holder.stateIV.setImageResource(R.drawable.samll_xiaoyu);
        } else if (holder.stateTV.getText().toString().contains("阴")) {
            holder.stateIV.setImageResource(R.drawable.small_yintian);
        } else if (holder.stateTV.getText().toString().equals("中雨")) {
            holder.stateIV.setImageResource(R.drawable.small_zhongyu);
        } else if (holder.stateTV.getText().toString().equals("大雨")) {
            holder.stateIV.setImageResource(R.drawable.small_dayu);
        } else if (holder.stateTV.getText().toString().equals("暴雨")) {
            holder.stateIV.setImageResource(R.drawable.small_baoyu);
        } else if (holder.stateTV.getText().toString().equals("大暴雨")) {
            holder.stateIV.setImageResource(R.drawable.small_dabaoyu);
        } else if (holder.stateTV.getText().toString().equals("阵雨")) {
            holder.stateIV.setImageResource(R.drawable.small_zhenyu);
        } else if (holder.stateTV.getText().toString().equals("雷阵雨")) {
            holder.stateIV.setImageResource(R.drawable.small_leizhenyu);
        }


        return convertView;
    }

    /**
     * Caches one row's child views so that rebinding avoids repeated lookups; it is attached to
     * the row with setTag.
     */
    class ViewHolder {

        // 日期，周
        TextView week, day;
        // 日期，时间
        TextView time;
        // 高低温
        TextView max, min;
        // 天气状态
        TextView stateTV;
        // 天气状态 图片
        ImageView stateIV;
    }


}
