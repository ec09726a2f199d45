/*
 * Binds each business card to a detailed row and gives every row six action icons that share one
 * click listener. getView loads the head image from reserve1, then fills in name, job title and
 * company from the card. It picks the mobile number and the email from the contact list by their
 * labels, and the work address from the address list the same way. Each icon is tagged with the
 * row position, so the single listener gets the clicked view and can work out both which action it
 * is and which card it belongs to. The section helpers repeat the first-pinyin-letter grouping
 * logic of the all-cards adapter, though getView here draws no headers.
 */
package cn.norlerio.duomidou.module_business_card.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.duomidou.utils.pinyin.PinYin;

import java.util.List;

public class BusinesscardGroupedByCardsAdapter extends BaseAdapter{

    private List<BusinessCardModel> businessCardInfos;
    private Context context;
    /**
     * Read on every bind, so it must be set before rows are drawn for them to get it; rows bound
     * earlier keep the previous value until they are rebound.
     */
    private View.OnClickListener onClickListener;

    public BusinesscardGroupedByCardsAdapter(Context context, List<BusinessCardModel> businessCardInfos){
        this.context=context;
        this.businessCardInfos=businessCardInfos;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return businessCardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return businessCardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot rather than the card.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Every child view is looked up once, when the row is inflated, and stored in the holder
        // the tag carries for later reuse.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.fragment_businesscardbycards_list_item,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.ivHead=(ImageView)convertView.findViewById(R.id.iv_head_fragment);
            viewHolder.tvName=(TextView)convertView.findViewById(R.id.tv_item_name_fragment);
            viewHolder.tvNotContactTime=(TextView)convertView.findViewById(R.id.tv_item_time);
            viewHolder.tvTelephoneNunmber=(TextView)convertView.findViewById(R.id.tv_item_phone_number);
            viewHolder.tvCompanyEmail=(TextView)convertView.findViewById(R.id.tv_company_email_detail);
            viewHolder.tvJobTitle=(TextView)convertView.findViewById(R.id.tv_job_title_detail);
            viewHolder.tvCompanyName=(TextView)convertView.findViewById(R.id.tv_company_name_detail);
            viewHolder.tvCompanyAddress=(TextView)convertView.findViewById(R.id.tv_job_company_address_detail);
            viewHolder.tvInstantChatCounts=(TextView)convertView.findViewById(R.id.tv_instant_chat_counts);
            viewHolder.tvMessageCounts=(TextView)convertView.findViewById(R.id.tv_message_counts);
            viewHolder.tvPhoneCounts=(TextView)convertView.findViewById(R.id.tv_phone_counts);
            viewHolder.ivMessage=(ImageView)convertView.findViewById(R.id.iv_message);
            viewHolder.ivPhone=(ImageView)convertView.findViewById(R.id.iv_phone);
            viewHolder.ivReminder=(ImageView)convertView.findViewById(R.id.iv_reminder);
            viewHolder.ivSchedule=(ImageView)convertView.findViewById(R.id.iv_schedule);
            viewHolder.ivVisit=(ImageView)convertView.findViewById(R.id.iv_visit);
            viewHolder.ivMemorial=(ImageView)convertView.findViewById(R.id.iv_memorial);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BusinessCardModel info = this.businessCardInfos.get(position);
        // Any exception from loading the image is only printed, and the rest of the row is still
        // bound.
        try{
            Bitmap bitmap= ImageLoaderUtils.loadBitmap(info.getBusinessCardModel().getReserve1());
            if(bitmap!=null){
                viewHolder.ivHead.setImageBitmap(bitmap);
            }else{
                viewHolder.ivHead.setImageResource(R.drawable.default_headerimg);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        viewHolder.tvName.setText(info.getBusinessCardModel().getReserve2());
        List<CustomEntity> tels = info.getContact();
        // Both fields are cleared first, so a recycled row does not show the last card's phone or
        // email when this card has no matching entry.
        viewHolder.tvTelephoneNunmber.setText("");
        viewHolder.tvCompanyEmail.setText("");
        if(tels.size()>0){
            // Each entry is checked against both labels; if two entries share a label, the later
            // one wins, e.g. two mobile entries end up showing the second one's reserve2.
            for (CustomEntity tel : tels) {
                if(tel.getReserve1().equals("手机号码")){
                    viewHolder.tvTelephoneNunmber.setText(tel.getReserve2());
                }
                if(tel.getReserve1().equals("邮箱")){
                    viewHolder.tvCompanyEmail.setText(tel.getReserve2());
                }
            }
        }
        viewHolder.tvJobTitle.setText(info.getBusinessCardModel().getReserve6());
        viewHolder.tvCompanyName.setText(info.getBusinessCardModel().getReserve5());
        List<CustomEntity> address=info.getAddress();
        // Cleared for the same reason as the phone field; the loop then writes reserve4 of the
        // last entry labelled 工作地址, if there is one.
        viewHolder.tvCompanyAddress.setText("");
        if(address.size()>0){
            for (CustomEntity car : address) {
                if(car.getReserve1().equals("工作地址")){
                    viewHolder.tvCompanyAddress.setText(car.getReserve4());
                }
            }
        }

        // Every bind rewrites these tags, because a recycled row's icons may still hold the
        // position of the card they showed before.
        viewHolder.ivMessage.setTag(position);
        viewHolder.ivPhone.setTag(position);
        viewHolder.ivReminder.setTag(position);
        viewHolder.ivSchedule.setTag(position);
        viewHolder.ivVisit.setTag(position);
        viewHolder.ivMemorial.setTag(position);

        // One listener serves all six icons; it can tell the action from the clicked view and the
        // card from that view's position tag.
        viewHolder.ivMessage.setOnClickListener(onClickListener);
        viewHolder.ivPhone.setOnClickListener(onClickListener);
        viewHolder.ivReminder.setOnClickListener(onClickListener);
        viewHolder.ivSchedule.setOnClickListener(onClickListener);
        viewHolder.ivVisit.setOnClickListener(onClickListener);
        viewHolder.ivMemorial.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * A linear scan from position 0 that returns the first row with this section, or -1 if there
     * is none.
     */
    public int getMinimumPositionForSection(int section) {
        for (int i = 0; i < this.businessCardInfos.size(); i++) {
            int sec = getSectionForPosition(i);
            if (sec == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the char code of the first pinyin character of the card name (reserve2).
     */
    public int getSectionForPosition(int position) {
        return PinYin.getPinYin(this.businessCardInfos.get(position).getBusinessCardModel().getReserve2()).charAt(0);
    }

    class ViewHolder{
        ImageView ivHead;
        TextView tvName;
        TextView tvNotContactTime;
        TextView tvTelephoneNunmber;
        TextView tvCompanyEmail;
        TextView tvJobTitle;
        TextView tvCompanyName;
        TextView tvCompanyAddress;
        TextView tvInstantChatCounts;
        TextView tvMessageCounts;
        TextView tvPhoneCounts;
        ImageView ivMessage;
        ImageView ivPhone;
        ImageView ivReminder;
        ImageView ivSchedule;
        ImageView ivVisit;
        ImageView ivMemorial;
    }

}
