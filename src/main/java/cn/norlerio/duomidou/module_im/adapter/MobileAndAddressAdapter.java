/*
 * Shows a list of CustomEntity items as title/content rows, with reserve1 always as the title.
 * mType chooses the content: "mobile" joins reserve2 and reserve6, while "address" shows reserve4.
 * Row views are recycled through a tagged ViewHolder.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

public class MobileAndAddressAdapter extends BaseAdapter {

    private Context mContext;
    private List<CustomEntity> mCustomEntities;
    private LayoutInflater inflater;

    /**
     * Compared with equals on every bind, so it must not be null; any value other than the two
     * above leaves a reused row's old text in place.
     */
    private String mType;   // 区别自定符号 "mobile"为电话  "address"为地址

    public MobileAndAddressAdapter(Context context, List<CustomEntity> customEnties, String type) {
        mContext = context;
        mCustomEntities = customEnties;
        mType = type;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mCustomEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return mCustomEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.mobile_and_address_adapter, viewGroup, false);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_item_company_email);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_company_email_detail);
            holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.companyEmailRL);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 根据自定符号（mobile 电话）
        if (mType.equals("mobile")) {
            holder.tv_title.setText(mCustomEntities.get(i).getReserve1());

            // Example: reserve2 "Office" and reserve6 "8" give "Office     8", with five spaces
            // between them; a null part is printed as "null".
            holder.tv_content.setText(mCustomEntities.get(i).getReserve2() + "     " + mCustomEntities.get(i).getReserve6());
        } else if (mType.equals("address")) {
            holder.tv_title.setText(mCustomEntities.get(i).getReserve1());
            holder.tv_content.setText(mCustomEntities.get(i).getReserve4());
        }
        return view;
    }


    class ViewHolder {
        RelativeLayout relativeLayout;
        TextView tv_title;
        TextView tv_content;
    }
}
