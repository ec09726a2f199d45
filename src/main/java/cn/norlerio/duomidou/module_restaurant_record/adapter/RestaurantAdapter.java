/*
 * Feeds a list of CustomEntity records to an AdapterView, one item_restaurant row per record,
 * showing its reserve1 text and its created and updated timestamps. The list is kept by reference,
 * so getCount and getView always read the caller's current contents.
 */
package cn.norlerio.duomidou.module_restaurant_record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

public class RestaurantAdapter extends BaseAdapter{

    private Context context;
    private List<CustomEntity> custModels;

    public RestaurantAdapter(Context context,List<CustomEntity> custModels){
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
        // A recycled row is reused as it is, and a new row is inflated only when none is supplied.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_restaurant,null);

        }
        TextView title = ViewHolder.get(convertView,R.id.title1);
        TextView time1 = ViewHolder.get(convertView,R.id.time1);
        TextView time2 = ViewHolder.get(convertView,R.id.time2);
        // All three texts are set on every call, so a recycled row never keeps the values of the
        // position it showed before.
        CustomEntity customEntity = custModels.get(position);
        title.setText(customEntity.getReserve1());
        time1.setText(customEntity.getCreated_at());
        time2.setText(customEntity.getUpdated_at());
        return convertView;
    }
}
