/*
 * Supplies a list of CustomEntity records to a list view as item_travel rows. Each row shows
 * reserve3 as the title and reserve10 and reserve11 as the two time texts.
 */
package cn.norlerio.duomidou.module_travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

public class TravelAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list object itself is stored, not a copy, so later changes to it appear after
     * the adapter is told its data changed.
     */
    private List<CustomEntity> custModels;

    public TravelAdapter(Context context, List<CustomEntity> custModels) {
        this.context = context;
        this.custModels = custModels;
    }

    @Override
    public int getCount() {
        return custModels.size();
    }

    @Override
    public Object getItem(int position) {
        return custModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the item_travel layout, so only a null convertView is
        // inflated. All three texts are then set again, so no earlier record's values stay on
        // screen.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_travel, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.title1);
        TextView time1 = ViewHolder.get(convertView, R.id.time1);
        TextView time2 = ViewHolder.get(convertView, R.id.time2);
        CustomEntity customEntity = custModels.get(position);
        title.setText(customEntity.getReserve3());
        time1.setText(customEntity.getReserve10());
        time2.setText(customEntity.getReserve11());
        return convertView;
    }
}
