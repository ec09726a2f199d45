/*
 * Shows business cards as rows with a head image, name, job title and company, plus a letter
 * header that starts each group. The header text is the first character of the name's pinyin.
 * getView shows it only when the row is the lowest position whose name gives that same character,
 * as found by getMinimumPositionForSection. Headers therefore mark groups only when cards sharing
 * a first letter sit next to each other in the list. The head image is loaded from the path in
 * reserve1, falling back to a default drawable when loading gives null or throws.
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
import cn.norlerio.duomidou.utils.CharacterParser;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.duomidou.utils.pinyin.PinYin;

import java.io.IOException;
import java.util.List;

public class AllCardsAdapter extends BaseAdapter {
    /**
     * Each entry wraps a CustomEntity that holds the card fields: reserve1 is the image path,
     * reserve2 the name, reserve5 the company and reserve6 the job title.
     */
    private List<BusinessCardModel> businessCardInfos;
    private Context context;
    private CharacterParser characterParser = new CharacterParser();

    public AllCardsAdapter(Context context,List<BusinessCardModel> businessCardInfos){
        this.context=context;
        this.businessCardInfos=businessCardInfos;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        try{
            if(convertView==null){
                // Inflating against the parent without attaching it gives the row the parent's
                // layout params, while leaving it to the ListView to add the row.
                convertView= LayoutInflater.from(context).inflate(R.layout.all_business_cards_list_item,parent,false);
                viewHoler=new ViewHoler();
                viewHoler.tvGroup=(TextView)convertView.findViewById(R.id.groupTv01);
                viewHoler.ivHead=(ImageView)convertView.findViewById(R.id.iv_head);
                viewHoler.tvName=(TextView)convertView.findViewById(R.id.tv_item_name);
                viewHoler.tvTitle=(TextView)convertView.findViewById(R.id.tv_item_job_title);
                viewHoler.tvCompany=(TextView)convertView.findViewById(R.id.tv_item_company);
                convertView.setTag(viewHoler);
            }else{
                viewHoler=(ViewHoler)convertView.getTag();
            }
            CustomEntity info = this.businessCardInfos.get(position).getBusinessCardModel();
            // When the card has no name, the placeholder "姓名" and its pinyin initial are
            // shown in place of the card's name and group letter.
            if(info.getReserve2() == null||info.getReserve2().equals("")){
                viewHoler.tvName.setText("姓名");
                viewHoler.tvGroup.setText(String.valueOf(PinYin.getPinYin("姓名").charAt(0)));
            }else{
                viewHoler.tvName.setText(info.getReserve2());
                viewHoler.tvGroup.setText(String.valueOf(PinYin.getPinYin(info.getReserve2()).charAt(0)));
            }

            viewHoler.tvTitle.setText(info.getReserve6());
            viewHoler.tvCompany.setText(info.getReserve5());
            // 只在每个字母分组的第一项显示分组标题
            int section = getSectionForPosition(position);
            // Example: names whose pinyin start with l, l, w give sections l, l, w; row 0 is the
            // minimum for l and shows its header, row 1 hides it, and row 2 shows w.
            int minimumPosition = getMinimumPositionForSection(section);
            int currentPosition = position;
            if (currentPosition == minimumPosition) {
                viewHoler.tvGroup.setVisibility(View.VISIBLE);
            } else {
                viewHoler.tvGroup.setVisibility(View.GONE);
            }
            // A null result falls through to the default header image, so a recycled row never
            // keeps the previous card's photo.
            Bitmap bitmap= ImageLoaderUtils.loadBitmap(info.getReserve1());
            if(bitmap!=null){
                viewHoler.ivHead.setImageBitmap(bitmap);
            }else{
                viewHoler.ivHead.setImageResource(R.drawable.default_headerimg);
            }
        }catch(IOException e){
            // viewHoler may not have been assigned when the exception is thrown, so the head view
            // is found again by id to reset it to the default.
            e.printStackTrace();
            ((ImageView)convertView.findViewById(R.id.iv_head)).setImageResource(R.drawable.default_headerimg);
        }

        return convertView;
    }

    /**
     * Scans from the start on every call, so each bind costs up to n pinyin conversions; it
     * returns -1 when no row has this section.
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
     * The first pinyin character is widened to its char code, so sections compare as ints.
     */
    public int getSectionForPosition(int position) {
        return PinYin.getPinYin(this.businessCardInfos.get(position).getBusinessCardModel().getReserve2()).charAt(0);
    }

    class ViewHoler{
        TextView tvGroup;
        ImageView ivHead;
        TextView tvName;
        TextView tvTitle;
        TextView tvCompany;
    }
}
