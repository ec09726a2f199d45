/*
 * Shows one row per group with its name and member count. Rows are recycled and both fields are
 * rebound on each call. The list is held by reference, so the caller changes its contents and then
 * calls notifyDataSetChanged to refresh.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.model.GruopManagerBean;

import java.util.List;

/**
 * 分组管理列表：组名和组内人数
 */
public class ManagerGroupAdapter extends BaseAdapter {
    private Context mContext;
    private List<GruopManagerBean> mList;

    public ManagerGroupAdapter(Context context, List<GruopManagerBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // No null guard: the list passed to the constructor must exist, even if it is empty.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_manager_group, parent, false);
        }
        // Both fields are set on every bind, which overwrites a recycled row; the count is wrapped
        // in parentheses, so 5 shows as (5).
        GruopManagerBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_manager_group_name)).setText(bean.getGruopName());
        ((TextView) convertView.findViewById(R.id.tv_manager_group_num)).setText("(" + bean.getGruopNum() + ")");
        return convertView;
    }
}
