/*
 * Adapts a list of strings to rows of one button each, reusing recycled row views. Every button
 * gets the same listener and carries its position as an Integer tag, so the listener finds the
 * item by looking it up in the caller's list. The list is held by reference, so callers change it
 * in place and then call notifyDataSetChanged.
 */
package cn.norlerio.duomidou.module_business_card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.norlerio.duomidou.R;

import java.util.List;

/**
 * 可选的分组/场合按钮列表，按钮的tag是它的位置
 */
public class CardGroupAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private View.OnClickListener mListener;

    public CardGroupAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 设置按钮的点击监听
     */
    public void onClickListener(View.OnClickListener listener) {
        // Rows already built keep their old listener until they are bound again, so set this
        // before the list is shown.
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_group, parent, false);
        }
        Button button = (Button) convertView.findViewById(R.id.btn_card_group);
        button.setText(mList.get(position));
        // Tag and listener are reset on every bind because a recycled view may still carry another
        // row's position.
        button.setTag(position);
        button.setOnClickListener(mListener);
        return convertView;
    }
}
