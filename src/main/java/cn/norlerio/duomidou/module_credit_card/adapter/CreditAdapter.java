/*
 * Backs a list of credit-card rows with CustomEntity records, one entity per position. getView
 * fills each row from the entity's reserve fields and picks a status icon, and getCount and
 * getItem read the same list that the caller passes in.
 */
package cn.norlerio.duomidou.module_credit_card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

public class CreditAdapter extends BaseAdapter {
    private Context context;
    private List<CustomEntity> custModels;

    public CreditAdapter(Context context, List<CustomEntity> custModels) {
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

        // A null convertView means no recycled row is available, so the item_credit layout is
        // inflated; otherwise the recycled row is refilled in place.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_credit, null);
        }

        TextView title = ViewHolder.get(convertView, R.id.tv_bank);

        TextView card = ViewHolder.get(convertView, R.id.tv_card);

        TextView time = ViewHolder.get(convertView, R.id.tv_time);
        ImageView choose = ViewHolder.get(convertView, R.id.iv_choose);

        CustomEntity customEntity = custModels.get(position);

        // Bank, card and time come from reserve1, reserve2 and reserve4, going into tv_bank,
        // tv_card and tv_time.
        title.setText(customEntity.getReserve1());
        card.setText(customEntity.getReserve2());
        time.setText(customEntity.getReserve4());
        // Only the exact text "正常" in reserve5 gets the chosed icon. Any other text gets the
        // choose icon, which resets a recycled row that showed the other state.
        if(customEntity.getReserve5().equals("正常")){
            choose.setImageResource(R.drawable.chosed);
        }else{
            choose.setImageResource(R.drawable.choose);
        }

        return convertView;
    }

}
