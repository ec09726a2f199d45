/*
 * Binds Memory records to rows showing the title, date and reminder state from the reserve1,
 * reserve2 and reserve3 fields. The list is held by reference and shared with the caller. addAll
 * replaces its contents in place and redraws, and getView recycles rows and rebinds all three
 * texts.
 */
package cn.norlerio.duomidou.module_memory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_memory.entity.Memory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an anniversary list: title, date, and whether it reminds (提醒/不提醒).
 */
public class MemoryAdapter extends BaseAdapter {
    private Context context;
    private List<Memory> list;

    public MemoryAdapter(Context context, List<Memory> list) {
        this.context = context;
        this.list = list;
    }

    /** Replaces the rows with these and redraws the list. */
    public void addAll(List<Memory> memories) {
        // The copy keeps this working when the argument is this adapter's own list, which clear
        // would otherwise empty before addAll reads it.
        List<Memory> copy = new ArrayList<Memory>(memories);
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
            // Inflated with no parent, so the root's XML layout params are not applied to the row.
            convertView = View.inflate(context, R.layout.item_memory, null);
        }
        // All three texts are rebound every time, so a recycled row shows only the current record;
        // the state is shown as stored text.
        Memory memory = list.get(position);
        ((TextView) convertView.findViewById(R.id.memory_title)).setText(memory.getReserve1());
        ((TextView) convertView.findViewById(R.id.memory_date)).setText(memory.getReserve2());
        ((TextView) convertView.findViewById(R.id.memory_state)).setText(memory.getReserve3());
        return convertView;
    }
}
