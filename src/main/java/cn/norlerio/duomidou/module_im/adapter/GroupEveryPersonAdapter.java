/*
 * Binds a list of business-card models to rows that show an avatar, a name and a phone number from
 * ContactsDao, each with call and SMS buttons. getView tags both buttons with the row position so
 * that the adapter's single onClick handler can find the card again. onClick asks the DAO for that
 * card's numbers and acts at once when there is exactly one. When there are several, it opens a
 * chooser through openDialog, and picking an item calls or texts that number.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.framework.utils.PhoneUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 集团全部人员
 */
public class GroupEveryPersonAdapter extends BaseAdapter implements OnClickListener {
    /**
     * Held by reference, not copied; positions from getView and from the button tags index into
     * this same list.
     */
    private List<BusinessCardModel> contactBeans;
    private LayoutInflater inflater;
    /**
     * Used both for the number text in each row and for the number lists the click handler builds.
     */
    private ContactsDao contactDao;
    private Context mContext;

    public GroupEveryPersonAdapter(Context context, List<BusinessCardModel> contactBean) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        contactDao = ContactsDao.getInstance(mContext);
        this.contactBeans = contactBean;
    }

    @Override
    public int getCount() {
        return contactBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return contactBeans.get(i);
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
            view = inflater.inflate(R.layout.im_every_group_list_item, viewGroup, false);
            holder.ivHeadImage = (ImageView) view.findViewById(R.id.iv_head_img);
            holder.tvName = (TextView) view.findViewById(R.id.tv_list_item_name);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.iv_call = (ImageView) view.findViewById(R.id.contact_call);
            holder.iv_sms = (ImageView) view.findViewById(R.id.contact_sms);
            // Listeners are attached only when a row is first inflated, because the adapter itself
            // is the listener; on reuse only the button tags change.
            holder.iv_call.setOnClickListener(this);
            holder.iv_sms.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 复用的行也要更新为当前位置
        holder.iv_call.setTag(i);
        holder.iv_sms.setTag(i);
        BusinessCardModel businessCardModel = contactBeans.get(i);

        String headurl = businessCardModel.getBusinessCardModel().getReserve1();// 名片头像
        // A null or empty URL, the literal text "null" and "0" all count as no avatar and get
        // default_head.
        if (!"null".equals(headurl) && !TextUtils.isEmpty(headurl) && !"0".equals(headurl)) {
            try {
                // The bitmap is fully loaded before getView returns, because loadBitmap hands back
                // the Bitmap itself.
                Bitmap head = ImageLoaderUtils.loadBitmap(headurl);
                holder.ivHeadImage.setImageBitmap(head);
            } catch (IOException e) {
                // Falling back here also keeps a reused row from showing the previous card's
                // avatar.
                holder.ivHeadImage.setImageResource(R.drawable.default_head);
                e.printStackTrace();
            }
        } else {
            holder.ivHeadImage.setImageResource(R.drawable.default_head);
        }

        // "未知" is shown when reserve2 is null or empty.
        String name = "未知";
        if (!TextUtils.isEmpty(businessCardModel.getBusinessCardModel().getReserve2())) {
            name = businessCardModel.getBusinessCardModel().getReserve2();
        }
        holder.tvName.setText(name);
        holder.tvContent.setText(contactDao
                .getPhoneNumBySort(businessCardModel.getBusinessCardModel().getId()));
        return view;
    }

    class ViewHolder {
        ImageView ivHeadImage;
        TextView tvName;
        TextView tvContent;
        ImageView iv_call;
        ImageView iv_sms;
    }

    @Override
    public void onClick(View view) {
        // The Integer tag set in getView gives the row position of the button that was clicked.
        int position = (Integer) view.getTag();
        List<String> allContact = new ArrayList<String>();
        // On every click the numbers are fetched afresh: getPhoneById with the card id, then
        // getAllContact on that result, all copied into a new list.
        allContact.addAll(contactDao.getAllContact(contactDao.getPhoneById(contactBeans.get(
                position).getBusinessCardModel().getId())));
        switch (view.getId()) {
        case R.id.contact_call:
            // An empty list does nothing, one number is called directly, and two or more open the
            // chooser.
            if (allContact.size() > 0) {
                if (allContact.size() == 1) {
                    PhoneUtils.callPhone(allContact.get(0), mContext);
                } else {
                    openDialog(allContact, "mobile");
                }
            }
            break;
        case R.id.contact_sms:
            if (allContact.size() > 0) {
                if (allContact.size() == 1) {
                    PhoneUtils.sendSms(mContext, allContact.get(0));
                } else {
                    // With several numbers, the SMS chooser is filled from getPhoneNumByType
                    // instead of from allContact, so it may list different entries from those
                    // counted above.
                    openDialog(contactDao.getPhoneNumByType(contactBeans.get(
                            position).getBusinessCardModel().getId()), "sms");
                }
            }
            break;
        }

    }

    /**
     * type "mobile" or "sms" picks both the dialog title and the action on a tap; any other value
     * gives an untitled dialog whose taps do nothing.
     */
    private void openDialog(final List<String> allContact,
            final String type) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        ListView lv = new ListView(mContext);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, allContact);
        lv.setBackgroundColor(Color.WHITE);
        lv.setAdapter(adapter);
        if (type.equals("mobile")) {
            dialog.setTitle("请选择想要拨打的号码:");
        } else if (type.equals("sms")) {
            dialog.setTitle("请选择想要发送短信的号码:");
        }
        dialog.setView(lv);
        dialog.show();
        // The tapped position indexes the same allContact list that the ArrayAdapter shows, and
        // the dialog is dismissed only after the call or SMS is started.
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (type.equals("mobile")) {
                    PhoneUtils.callPhone(allContact.get(position), mContext);
                    dialog.dismiss();
                } else if (type.equals("sms")) {
                    PhoneUtils.sendSms(mContext, allContact.get(position));
                    dialog.dismiss();
                }

            }
        });
    }
}
