/*
 * Builds contact rows for a card's detail view. Each CustomEntity supplies a label from reserve1
 * and a value from reserve2. Every row also gets a dial icon and a message icon, and both share
 * one click listener given through setOnClickListner. Both icons are tagged with the row position,
 * so the listener can pick the entry from the tag and the action from which icon was clicked.
 * Views are reused through a ViewHolder stored in the row's tag.
 */
package cn.norlerio.duomidou.module_business_card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

public class CardDetailContactAdapter extends BaseAdapter {

    private List<CustomEntity> textes;
    private Context context;
    /**
     * Attached at bind time, so it should be set before the list is drawn; rows bound earlier keep
     * the previous value until they are rebound.
     */
    private View.OnClickListener onClickListener;

    public CardDetailContactAdapter(Context context, List<CustomEntity> textes) {
        this.context = context;
        this.textes = textes;
    }

    public void setOnClickListner(View.OnClickListener onClickListner) {
        this.onClickListener = onClickListner;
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
        // The position is the id, so ids shift when entries are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its four child views are stored in the holder; a recycled row
        // takes its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.card_detail_phone_list_item, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.tv_phone_tel);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.tv_tel_detail);
            // The message icon is found under the iv_card_fixedtel id, and the dial icon under
            // iv_card_tel.
            viewHolder.ivMessage = (ImageView) convertView.findViewById(R.id.iv_card_fixedtel);
            viewHolder.ivDial = (ImageView) convertView.findViewById(R.id.iv_card_tel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomEntity text = textes.get(position);
        viewHolder.textView1.setText(text.getReserve1());
        viewHolder.textView2.setText(text.getReserve2());
        // Both icons are set visible on every bind, so each row shows them whatever state the
        // recycled view was in.
        viewHolder.ivDial.setVisibility(View.VISIBLE);
        // The tag is rewritten on every bind, since a reused icon may carry the position of a
        // different entry.
        viewHolder.ivDial.setTag(position);
        viewHolder.ivDial.setOnClickListener(onClickListener);
        viewHolder.ivMessage.setVisibility(View.VISIBLE);
        // The message icon gets the same position tag and the same listener as the dial icon, so
        // the listener has to tell the two apart by the view it receives.
        viewHolder.ivMessage.setTag(position);
        viewHolder.ivMessage.setOnClickListener(onClickListener);
        return convertView;
    }

    class ViewHolder {
        private TextView textView1;
        private TextView textView2;
        private ImageView ivDial;
        private ImageView ivMessage;
    }
}
