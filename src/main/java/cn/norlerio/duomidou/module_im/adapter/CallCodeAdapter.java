/*
 * Binds CallCodeBean items to call-log rows. For each position, getView reads the item's
 * call-record entity: reserve3 picks the direction icon and the name colour, and reserve4 is shown
 * as the name. reserve8, or a fixed "00:00", fills the address view, and created_at fills the
 * time. The message and dial icons share one listener set through setOnClickListener, and each
 * carries its row position as its view tag.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.model.CallCodeBean;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;

import java.util.List;

/**
 * 通话记录适配器
 *
 */
@SuppressWarnings("all")
public class CallCodeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ContactsDao dao;
    private Context mContext;
    private List<CallCodeBean> mList;

    public CallCodeAdapter(Context context, List<CallCodeBean> list) {

        inflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = list;
        dao = ContactsDao.getInstance(mContext);
    }

    /**
     * getView attaches whatever listener is stored here when a row is bound. Rows bound before
     * setOnClickListener is called keep the old value until they are rebound.
     */
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        boolean isHaveFriend = false;

        CustomEntity friend = mList.get(position).getFriend();
        if (friend == null) {
            //没有好友
            isHaveFriend = true;
        }
        CustomEntity call = mList.get(position).getCallRecords();

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_call_code, parent, false);
            holder.ivHide = (ImageView) convertView.findViewById(R.id.iv_tel);
            holder.ivSms = (ImageView) convertView.findViewById(R.id.iv_sms);
            holder.ivPhone = (ImageView) convertView.findViewById(R.id.iv_phone);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.i("heiheihei",position + "===" + mList.get(position).getReserve3() + "");

        // reserve3 is compared as text: "1" incoming, "2" outgoing, "3" missed. Any other value
        // sets no icon, so a recycled row keeps the icon it already had.
        if (call.getReserve3().equals("1")){
            //呼入
            holder.ivHide.setImageResource(R.drawable.ic_calllog_incomming_normal);
        }

        if (call.getReserve3().equals("2")){
            //呼出
            holder.ivHide.setImageResource(R.drawable.ic_calllog_outgoing_nomal);
        }
         // The else branch resets the colour because views are recycled; without it a row bound
         // after a missed call would stay red.
         if (call.getReserve3().equals("3")){
             //未接
             holder.tvName.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.ivHide.setImageResource(R.drawable.ic_calllog_missed_normal);
        }else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        holder.ivSms.setOnClickListener(onClickListener);
        // The tag is the row position, boxed as an Integer, so the shared listener can tell which
        // row's icon was tapped.
        holder.ivSms.setTag(position);
        holder.ivPhone.setOnClickListener(onClickListener);
        holder.ivPhone.setTag(position);




        if (isHaveFriend) {
            holder.tvName.setText(call.getReserve4());
        } else {
            holder.tvName.setText(call.getReserve4());
        }

        // Missed calls show a fixed "00:00" in this view, and every other call shows reserve8.
        if (call.getReserve3().equals("3")) {
            holder.tvAddress.setText("00:00");
        } else {
            holder.tvAddress.setText(call.getReserve8());
        }

        holder.tvTime.setText(call.getCreated_at());
        return convertView;
    }

    class ViewHolder {
        ImageView ivHide, ivSms, ivPhone;

        TextView tvName, tvAddress, tvTime;
    }
}
