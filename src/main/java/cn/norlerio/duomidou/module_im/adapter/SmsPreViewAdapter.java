/*
 * Shows one row per SmsPreView with its name and content, reusing recycled rows and rebinding both
 * fields each time. The list is held by reference, so the caller changes it and calls
 * notifyDataSetChanged.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.model.SmsPreView;

import java.util.List;

/**
 * 短信预览列表
 */
public class SmsPreViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<SmsPreView> mList;

    public SmsPreViewAdapter(Context context, List<SmsPreView> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // No null guard: the list given to the constructor must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sms_preview, parent, false);
        }
        // Both texts are overwritten on every bind, so a null field shows as empty text instead of
        // a recycled row's old value.
        SmsPreView preView = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_sms_preview_name)).setText(preView.getName());
        ((TextView) convertView.findViewById(R.id.tv_sms_preview_content)).setText(preView.getContent());
        return convertView;
    }
}
