/*
 * Lists position records from CustomEntity items. Each row shows day, month, address and area,
 * taken from reserve6, reserve7, reserve2 and reserve5 in that order. Row views are reused through
 * a tagged ViewHolder.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

public class PositionRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mcontext;
    /**
     * The caller's list is kept by reference; changes to it appear after notifyDataSetChanged.
     */
    private List<CustomEntity> custModels;
    private CustomDao dao;

    public PositionRecordAdapter(Context context, List<CustomEntity> mcustModels) {
        this.mcontext = context;
        this.custModels = mcustModels;
        inflater = LayoutInflater.from(context);
        dao = CustomDao.getInstance(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_position_record, null);
            viewHolder.day = (TextView) convertView.findViewById(R.id.position_day);
            viewHolder.month = (TextView) convertView.findViewById(R.id.position_month);
            viewHolder.address = (TextView) convertView.findViewById(R.id.position_address);
            viewHolder.area = (TextView) convertView.findViewById(R.id.position_area);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All four fields are rewritten on every bind, so a reused row never keeps a previous
        // record's text.
        viewHolder.day.setText(custModels.get(position).getReserve6());
        viewHolder.month.setText(custModels.get(position).getReserve7());
        viewHolder.address.setText(custModels.get(position).getReserve2());
        viewHolder.area.setText(custModels.get(position).getReserve5());
        return convertView;
    }

    class ViewHolder {
        TextView day;
        TextView month;
        TextView address;
        TextView area;
    }
}
