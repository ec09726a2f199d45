/*
 * Renders business-card rows for a group, each with name, job, company, photo, last-contact age,
 * counters and two embedded sub-lists (numbers and addresses) driven by MobileAndAddressAdapter.
 * Most row controls carry their position as an Integer tag and pass clicks to a listener supplied
 * from outside. The "two_cord" view is handled by this class. Its onClick calls deliverCardsInfo,
 * which asks for a phone number and then, if the card has addresses, an address. It then starts
 * PassCardActivity with the card's details as extras.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_im.utils.GetCountDateUtils;
import cn.norlerio.duomidou.module_pass_card.activity.PassCardActivity;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;

import java.io.IOException;
import java.util.List;

/**
 * 群组名片适配器
 */
public class EveryGroupCardAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context mContext;
    private ContactsDao contactDao;
    /**
     * The caller's list reference. getView and onClick both index into it by position, so tags
     * stay valid only while this list is unchanged.
     */
    private List<BusinessCardModel> contactBeans;
    /**
     * Listener that handles chat, message, phone, reminder, schedule, visit and memorial clicks.
     * Each click is identified by view id and by the Integer position tag.
     */
    private View.OnClickListener onClickListener;

    public EveryGroupCardAdapter(Context context, List<BusinessCardModel> contactBean) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.contactBeans = contactBean;
        this.contactDao = ContactsDao.getInstance(mContext);
    }

    /**
     * Must be set before rows are bound. getView attaches whatever value this field holds at bind
     * time, so rows bound earlier keep the old listener (or null) until they are rebound.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Every child view is looked up once per inflated row and kept in the ViewHolder tag.
            // Recycled rows reuse the holder and have all fields rebound below.
            convertView = inflater.inflate(R.layout.everygroup_cards_list_item, null);
            holder = new ViewHolder();

            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_head_fragment);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha2);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_name_fragment);
            holder.position = (TextView) convertView.findViewById(R.id.tv_job_detail);
            holder.company = (TextView) convertView.findViewById(R.id.tv_address_name_detail);
            holder.ls_address = (ListView) convertView.findViewById(R.id.ls_address);
            holder.ls_mobile = (ListView) convertView.findViewById(R.id.ls_mobile);
            holder.instantChatRL = (RelativeLayout) convertView.findViewById(R.id.instantChatRL);
            holder.messageRL = (RelativeLayout) convertView.findViewById(R.id.messageRL);
            holder.phoneRL = (RelativeLayout) convertView.findViewById(R.id.phoneRL);
            holder.scheduleRL = (RelativeLayout) convertView.findViewById(R.id.scheduleRL);
            holder.rl_job = (RelativeLayout) convertView.findViewById(R.id.rl_job);
            holder.rl_company = (RelativeLayout) convertView.findViewById(R.id.rl_company);

            holder.tvNotContactTime = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.tv_weixin = (TextView) convertView.findViewById(R.id.tv_instant_chat_counts);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message_counts);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone_counts);
            holder.two_card = (TextView) convertView.findViewById(R.id.two_cord);
            holder.iv_reminder = (ImageView) convertView.findViewById(R.id.iv_reminder);
            holder.iv_schedule = (ImageView) convertView.findViewById(R.id.iv_schedule);
            holder.iv_visit = (ImageView) convertView.findViewById(R.id.iv_visit);
            holder.iv_memorial = (ImageView) convertView.findViewById(R.id.iv_memorial);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusinessCardModel item = contactBeans.get(position);
        // Each clickable control gets the row position as an Integer tag. onClick and the external
        // listener cast the tag back to find the item in contactBeans.
        holder.instantChatRL.setTag(position);
        holder.messageRL.setTag(position);
        holder.phoneRL.setTag(position);
        holder.iv_reminder.setTag(position);
        holder.iv_schedule.setTag(position);
        holder.iv_visit.setTag(position);
        holder.iv_memorial.setTag(position);

        holder.two_card.setTag(position);

        holder.instantChatRL.setOnClickListener(onClickListener);
        holder.messageRL.setOnClickListener(onClickListener);
        holder.phoneRL.setOnClickListener(onClickListener);
        // two_card is the only control routed to this adapter's own onClick. The others go to
        // onClickListener.
        holder.two_card.setOnClickListener(this);

        String name = item.getBusinessCardModel().getReserve2();

        List<CustomEntity> mobiles = contactBeans.get(position).getContact();
        // The adapter is set only when the list is non-empty. A recycled row whose new item has no
        // mobiles has its adapter cleared, so no earlier item's numbers remain. The same
        // happens with addresses below.
        if (mobiles.size() > 0) {
            MobileAndAddressAdapter mobileAdapter = new MobileAndAddressAdapter(
                    mContext, mobiles, "mobile");
            holder.ls_mobile.setAdapter(mobileAdapter);
        } else {
            holder.ls_mobile.setAdapter(null);
        }

        // Counts this card's records of kind "custom1014" and shows the count in brackets, for
        // example "(3)".
        String sum = contactDao.getSum("custom1014", item.getBusinessCardModel().getId()) + "";
        holder.tv_phone.setText("(" + sum + ")");

        holder.name.setText(name);
        // reserve35 is read as either the text "未联系" or a date handed to GetCountDateUtils, which
        // gives a day count, for example "12天未联系". The emptiness check runs first, so null
        // is shown as empty text.
        if (TextUtils.isEmpty(item.getBusinessCardModel().getReserve35()) || item.getBusinessCardModel().getReserve35().equals("未联系")) {
            holder.tvNotContactTime.setText(item.getBusinessCardModel().getReserve35());
        } else {
            GetCountDateUtils utils = new GetCountDateUtils(item.getBusinessCardModel().getReserve35());
            holder.tvNotContactTime.setText(utils.getCount() + "天未联系");
        }

        String job = item.getBusinessCardModel().getReserve6();
        String company_now = item.getBusinessCardModel().getReserve5();
        List<CustomEntity> addresses = item.getAddress();
        if (addresses.size() > 0) {
            MobileAndAddressAdapter addressAdapter = new MobileAndAddressAdapter(
                    mContext, addresses, "address");
            holder.ls_address.setAdapter(addressAdapter);
        } else {
            holder.ls_address.setAdapter(null);
        }
        holder.company.setText(company_now);
        holder.position.setText(job);
        // A non-empty reserve31 is shown in brackets, such as "(5)". Otherwise a bare "0" is shown
        // without brackets.
        if (!TextUtils.isEmpty(item.getBusinessCardModel().getReserve31())) {
            holder.tv_message.setText("(" + item.getBusinessCardModel().getReserve31() + ")");
        } else {
            holder.tv_message.setText("0");
        }

        // The chat counter is always shown as "0".
        holder.tv_weixin.setText("0");

        String url = item.getBusinessCardModel().getReserve1();
        // reserve1 is treated as an image source unless it is null, empty, the text "null" or "0".
        // A failed load falls back to the default head, so a recycled row never keeps an older
        // photo in these branches.
        if (!"null".equals(url) && !TextUtils.isEmpty(url) && !"0".equals(url)) {
            try {
                holder.iv_photo.setImageBitmap(ImageLoaderUtils
                        .loadBitmap(url));
            } catch (IOException e) {
                holder.iv_photo.setImageResource(R.drawable.default_head);
                e.printStackTrace();
            }
        } else {
            holder.iv_photo.setImageResource(R.drawable.default_head);
        }

        holder.iv_reminder.setOnClickListener(onClickListener);
        holder.iv_schedule.setOnClickListener(onClickListener);
        holder.iv_visit.setOnClickListener(onClickListener);
        holder.iv_memorial.setOnClickListener(onClickListener);
        // Job and company blocks are hidden when their text is null or empty, and shown again
        // otherwise, because recycled rows may carry either state.
        if (TextUtils.isEmpty(job)) {
            holder.rl_job.setVisibility(View.GONE);
        } else {
            holder.rl_job.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(company_now)) {
            holder.rl_company.setVisibility(View.GONE);
        } else {
            holder.rl_company.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ListView ls_mobile;
        ListView ls_address;

        TextView name;
        TextView alpha;

        ImageView iv_photo;

        RelativeLayout instantChatRL;
        RelativeLayout messageRL;
        RelativeLayout phoneRL;

        RelativeLayout scheduleRL;

        RelativeLayout rl_job;
        RelativeLayout rl_company;


        TextView position;
        TextView company;

        TextView tvNotContactTime;
        TextView tv_weixin;
        TextView tv_message;
        TextView tv_phone;
        TextView two_card;
        ImageView iv_reminder;
        ImageView iv_schedule;
        ImageView iv_visit;
        ImageView iv_memorial;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in getView. Only the two_cord id acts, and other ids fall through with
        // no effect.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.two_cord:
                // The Intent gets no extras here. deliverCardsInfo fills them in and starts the
                // activity only after the user picks a number.
                Intent tow = new Intent(mContext, PassCardActivity.class);
                deliverCardsInfo(tow, contactBeans.get(position).getBusinessCardModel());
                break;
            default:
                break;
        }
    }

    /**
     * 传递名片信息
     */
    public void deliverCardsInfo(final Intent intent, final CustomEntity businessCardModel) {
        // Name, company and job title are read from reserve2, reserve5 and reserve6 before any
        // dialog opens. They are captured for the listeners below.
        final String name = businessCardModel.getReserve2();
        final String companyName = businessCardModel.getReserve5();
        final String jobTitle = businessCardModel.getReserve6();

        // The card's numbers are fetched by id and then expanded by getAllContact into the display
        // strings listed in the first dialog. If the result is empty, the dialog shows no entries
        // and nothing starts.
        final List<String> call = contactDao.getAllContact(contactDao.getPhoneById(businessCardModel.getId()));

        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, call);
        listView.setAdapter(adapter);
        dialog.setTitle("请选择生成二维码的号码");
        dialog.setView(listView);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked number is captured before the first dialog is dismissed. The card's
                // addresses are fetched only at this point.
                final String telephone = call.get(position);
                final List<String> address = contactDao.getAllAddress(businessCardModel.getId());
                dialog.dismiss();
                // With addresses, a second dialog asks for one and the activity starts from its
                // click handler. Without addresses, the activity starts at once with address "".
                // Example: two numbers and no address means one dialog, then launch.
                if (address.size() > 0) {
                    final AlertDialog dialog1 = new AlertDialog.Builder(mContext).create();
                    ListView listView = new ListView(mContext);
                    listView.setBackgroundColor(Color.WHITE);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, address);
                    listView.setAdapter(adapter);
                    dialog1.setTitle("请选择生成二维码的地址");
                    dialog1.setView(listView);
                    dialog1.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            intent.putExtra("id", businessCardModel.getId());
                            intent.putExtra("name", name);
                            intent.putExtra("companyName", companyName);
                            intent.putExtra("jobTitle", jobTitle);
                            intent.putExtra("telephone", telephone);
                            // email is always passed as an empty string. id, name, companyName,
                            // jobTitle and telephone come from the card and the first pick.
                            intent.putExtra("email", "");
                            intent.putExtra("address", address.get(position));
                            mContext.startActivity(intent);
                            dialog1.dismiss();
                        }
                    });
                } else {
                    intent.putExtra("id", businessCardModel.getId());
                    intent.putExtra("name", name);
                    intent.putExtra("companyName", companyName);
                    intent.putExtra("jobTitle", jobTitle);
                    intent.putExtra("telephone", telephone);
                    intent.putExtra("email", "");
                    intent.putExtra("address", "");
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
