/*
 * Shows recent calls, each with a name, a date labelled by call direction, and a direction icon. A
 * delete icon, shown only while the flag from setFlag_img_recent_contact_jian is true, removes
 * that entry from ContactMoreActivity's static recentContactInfos. It then rebinds this adapter to
 * that list. Row views are looked up through the framework ViewHolder.get helper rather than a
 * holder class.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.model.RecentContactInfo;
import cn.norlerio.duomidou.module_im.activity.ContactMoreActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecentContactAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty starting list is replaced by the constructor argument.
     */
    private List<RecentContactInfo> RecentContactInfos = new ArrayList<RecentContactInfo>();
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private boolean flag_img_recent_contact_jian = false;

    public RecentContactAdapter(Context context, List<RecentContactInfo> RecentContactInfos) {
        this.context = context;
        this.RecentContactInfos = RecentContactInfos;
    }

    @Override
    public int getCount() {
        return RecentContactInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return RecentContactInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_recent_contact, parent, false);
        }
        RecentContactInfo recentContactInfo = RecentContactInfos.get(position);
        TextView tv_recent_contact_name = (TextView) cn.norlerio.framework.commom.ViewHolder.get(convertView, R.id.tv_recent_contact_name);
        TextView tv_recent_contact_data = (TextView) cn.norlerio.framework.commom.ViewHolder.get(convertView, R.id.tv_recent_contact_data);
        ImageView img_recent_contact_jian = (ImageView) cn.norlerio.framework.commom.ViewHolder.get(convertView, R.id.img_recent_contact_jian);
        ImageView img_call_type = (ImageView) cn.norlerio.framework.commom.ViewHolder.get(convertView, R.id.img_call_type);
        tv_recent_contact_name.setText(recentContactInfo.getName());
        // "1" means incoming (来电 prefix, laidian icon) and "0" means outgoing (去电 prefix, qudian
        // icon). Any other value leaves the text and icon a reused row already had, and
        // getCalltype must not be null.
        if (recentContactInfo.getCalltype().equals("1")) {
            tv_recent_contact_data.setText("来电" + recentContactInfo.getRecent_data());
            img_call_type.setImageResource(R.drawable.laidian);
        } else if (recentContactInfo.getCalltype().equals("0")) {
            tv_recent_contact_data.setText("去电" + recentContactInfo.getRecent_data());
            img_call_type.setImageResource(R.drawable.qudian);
        }
        // Visibility is set on every bind, so a reused row follows the current flag.
        if (flag_img_recent_contact_jian) {
            img_recent_contact_jian.setVisibility(View.VISIBLE);
        } else {
            img_recent_contact_jian.setVisibility(View.GONE);
        }

        // A new listener is created on each bind and captures this bind's position. Example:
        // tapping row 2 removes index 2, and after the refresh the former index 3 shows as row 2.
        img_recent_contact_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactMoreActivity.recentContactInfos.remove(position);
                // This also switches the adapter's backing list to the static list, whatever list
                // it held before.
                notifyDataSetChanged(ContactMoreActivity.recentContactInfos);
            }
        });
        return convertView;
    }

    public void notifyDataSetChanged(List<RecentContactInfo> RecentContactInfos) {
        this.RecentContactInfos = RecentContactInfos;
        super.notifyDataSetChanged();
    }

    /**
     * Only stores the flag and triggers no refresh; rows pick up the change when they are next
     * bound, for example after notifyDataSetChanged.
     */
    public void setFlag_img_recent_contact_jian(boolean flag_img_recent_contact_jian) {
        this.flag_img_recent_contact_jian = flag_img_recent_contact_jian;
    }
}
