/*
 * Binds a list of CustomEntity records to rows of the item_restaurant layout, showing each
 * record's reserve1 value as the title with its created and updated timestamps. The count and the
 * items are read from the list given to the constructor on every call, so the rows follow that
 * list's current contents.
 */
package cn.norlerio.duomidou.module_vehicle_record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

public class VerhicleAdapter extends BaseAdapter {
    private Context context;
    private List<CustomEntity> custModels;

    public VerhicleAdapter(Context context, List<CustomEntity> custModels) {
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

        // A row is inflated only when the list offers no recycled view. A reused row keeps its
        // child views and just gets new text below.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_restaurant, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.title1);
        TextView time1 = ViewHolder.get(convertView, R.id.time1);
        TextView time2 = ViewHolder.get(convertView, R.id.time2);

        // position comes from the list view and stays within 0..getCount()-1, so this lookup
        // matches the size reported above.
        CustomEntity customEntity = custModels.get(position);
        title.setText(customEntity.getReserve1());
        time1.setText(customEntity.getCreated_at());
        time2.setText(customEntity.getUpdated_at());
        return convertView;
    }

}
