/*
 * Adapts a list of names for a ListView with check boxes. Each row's checked state is taken from
 * the ListView's own choice state rather than stored in the adapter.
 */
package cn.norlerio.duomidou.module_schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;

import java.util.ArrayList;

/**
 * Contact names for the multi-select list: each row shows whether the list has it checked.
 */
public class MyListAdapter extends BaseAdapter {
    private Context context;
    private ListView listView;
    private ArrayList<String> names;

    public MyListAdapter(Context context, ListView listView, ArrayList<String> names) {
        this.context = context;
        this.listView = listView;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_schedule_group, null);
        }
        ((TextView) convertView.findViewById(R.id.group_name)).setText(names.get(position));
        ((CheckBox) convertView.findViewById(R.id.group_check)).setChecked(listView.isItemChecked(position));
        return convertView;
    }
}
