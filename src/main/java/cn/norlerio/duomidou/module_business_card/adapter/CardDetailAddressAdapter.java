/*
 * Builds read-only address rows for a card's detail view. Each CustomEntity gives its reserve1
 * value as the label and its reserve4 value as the address text. Recycled rows reuse their
 * looked-up views through a ViewHolder kept in the tag. Rows carry no click handling.
 */
package cn.norlerio.duomidou.module_business_card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

public class CardDetailAddressAdapter extends BaseAdapter {

    /**
     * Held by reference, so this list must stay in step with what the adapter is told about
     * changes.
     */
    private List<CustomEntity> textes;
    private Context context;

    public CardDetailAddressAdapter(Context context, List<CustomEntity> textes) {
        this.context = context;
        this.textes = textes;
    }

    @Override
    public int getCount() {
        return textes.size();
    }

    @Override
    public Object getItem(int position) {
        return textes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and view lookups happen only for new rows; reused rows get their holder from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.card_detail_address_list_item, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.tv_address_tel);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.tv_address_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomEntity text = textes.get(position);
        viewHolder.textView1.setText(text.getReserve1());
        // The address text comes from reserve4, as in the other address adapters.
        viewHolder.textView2.setText(text.getReserve4());
        return convertView;
    }

    class ViewHolder {
        private TextView textView1;
        private TextView textView2;
    }
}
