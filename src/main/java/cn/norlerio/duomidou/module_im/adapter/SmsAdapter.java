/*
 * Lists one friend's message records from CustomEntity rows, showing the type, the creation time
 * and the body. Recycled rows are reused and fully rebound. The caller owns the list and refreshes
 * it through notifyDataSetChanged.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

/**
 * 一个好友的短信记录(custom1015)：类型(reserve3)、时间、内容(reserve4)
 */
public class SmsAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomEntity> mList;

    public SmsAdapter(Context context, List<CustomEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // No null guard: the constructor's list must exist, even if it is empty.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sms, parent, false);
        }
        // All three fields are set on every bind, so a recycled row keeps nothing from its
        // previous record; the creation time is shown as stored, with no formatting.
        CustomEntity entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_sms_type)).setText(entity.getReserve3());
        ((TextView) convertView.findViewById(R.id.tv_sms_date)).setText(entity.getCreated_at());
        ((TextView) convertView.findViewById(R.id.tv_sms_body)).setText(entity.getReserve4());
        return convertView;
    }
}
