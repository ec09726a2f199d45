/*
 * Renders search-result ContactBeans as rows with an avatar, name, call time, job, address and
 * phone number. The avatar comes from its URL through Universal Image Loader's shared instance, or
 * falls back to logo180 when the URL is empty. Any empty text field shows "暂无".
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.model.ContactBean;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果界面的adapter
 */
public class QueryForSortAdapter extends BaseAdapter {

    private List<ContactBean> mList;
    private LayoutInflater inflater;
    private Context mContext;

    public QueryForSortAdapter(Context context, List<ContactBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = list;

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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.user_query_list_item, viewGroup, false);
            holder.ivHeadImage = (ImageView) view.findViewById(R.id.delever_head_iv);
            holder.tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            // The tv_changed view receives the call time.
            holder.tvTime = (TextView) view.findViewById(R.id.tv_changed);
            holder.tvJob = (TextView) view.findViewById(R.id.tv_user_job_title);
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_user_company);
            holder.tvPhoneNum = (TextView) view.findViewById(R.id.tv_phonenum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Null or empty URLs use the bundled logo; otherwise the library's singleton loads the
        // image into the view, and it must already be configured elsewhere before this runs.
        if (TextUtils.isEmpty(mList.get(i).getHeadImageUrl())) {
            holder.ivHeadImage
                    .setImageResource(R.drawable.logo180);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(mList.get(i).getHeadImageUrl(),
                    holder.ivHeadImage);
        }
        // Every field starts at "暂无" and is replaced only when the bean's value is non-empty.
        // Example: job "" with address "Beijing" shows job "暂无" and address "Beijing". Every
        // TextView is set on each bind.
        String userNmae = "暂无";
        String time = "暂无";
        String job = "暂无";
        String address = "暂无";
        String phonenum = "暂无";
        if (!TextUtils.isEmpty(mList.get(i).getDesplayName())) {
            userNmae = mList.get(i).getDesplayName();

        }
        if (!TextUtils.isEmpty(mList.get(i).getCallTime())) {
            time = mList.get(i).getCallTime();

        }
        if (!TextUtils.isEmpty(mList.get(i).getJob())) {
            job = mList.get(i).getJob();
        }
        if (!TextUtils.isEmpty(mList.get(i).getAddress())) {
            address = mList.get(i).getAddress();
        }
        if (!TextUtils.isEmpty(mList.get(i).getPhoneNum())) {
            phonenum = mList.get(i).getPhoneNum();
        }

        holder.tvUserName.setText(userNmae);
        holder.tvTime.setText(time);
        holder.tvJob.setText(job);
        holder.tvAddress.setText(address);
        holder.tvPhoneNum.setText(phonenum);

        return view;
    }

    class ViewHolder {
        ImageView ivHeadImage;
        TextView tvUserName;
        TextView tvTime;
        TextView tvJob;
        TextView tvAddress;
        TextView tvPhoneNum;
    }
}
