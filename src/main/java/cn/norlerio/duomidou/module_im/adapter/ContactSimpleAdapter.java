/*
 * Binds phone-book contacts (CustomEntity rows) to a list whose rows show a letter header, name,
 * number and photo, and lets the user call or text a contact. The constructor builds a map from
 * each initial to its first row position and hands it to a QuickAlphabeticBar. getView uses the
 * same initials to decide which rows show a header. onClick gathers the contact's numbers from
 * ContactsDao and either acts on a single number at once or opens a choice dialog, using
 * openDialog for the SMS case.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.duomidou.widget.swipemenulistview.QuickAlphabeticBar;
import cn.norlerio.framework.utils.PhoneUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 电话簿联系人列表
 */
public class ContactSimpleAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<CustomEntity> mList;
    /**
     * Maps each initial ("A" to "Z", or "#") to the first position in mList whose reserve7 gives
     * that initial. It is built only in the constructor and passed to the alphabet bar.
     */
    private HashMap<String, Integer> alphaIndexer;
    private Context ctx;
    private String[] sections;

    private ContactsDao contactDao;

    /**
     * Keeps the caller's list reference rather than a copy, so getCount and getView see later
     * changes made by the caller, while alphaIndexer does not.
     */
    public ContactSimpleAdapter(Context context, List<CustomEntity> mList, QuickAlphabeticBar alpha) {
        this.ctx = context;
        inflater = LayoutInflater.from(context);
        this.mList = mList;
        contactDao = ContactsDao.getInstance(ctx);
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[mList.size()];
        // Rows are scanned in order and only the first row of a letter is recorded. For reserve7
        // values "an", "bo", "ben" and null, the map is {A=0, B=1, #=3}.
        for (int i = 0; i < mList.size(); i++) {
            String name = getAlpha(mList.get(i).getReserve7());
            if (!alphaIndexer.containsKey(name)) {
                alphaIndexer.put(name, i);
            }
        }
        Log.i("info", "mList=" + mList);
        // The distinct initials are sorted into sections using String order, so "#" (0x23) comes
        // before "A".
        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        alpha.setAlphaIndexer(alphaIndexer);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Only mList changes here. alphaIndexer and the bar keep the positions computed in the
     * constructor, and no notifyDataSetChanged call is made.
     */
    public void remove(int position) {
        this.mList.remove(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ContactsDao.getInstance(ctx);

        CustomEntity model = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Child views are looked up once per inflated row and cached in a ViewHolder stored as
            // the row's tag. Recycled rows reuse them.
            convertView = inflater.inflate(R.layout.item_simple_list, null);
            holder = new ViewHolder();
            holder.quickContactBadge = (QuickContactBadge) convertView.findViewById(R.id.contact_photo);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha1);
            holder.name = (TextView) convertView.findViewById(R.id.contact_name);
            holder.content = (TextView) convertView.findViewById(R.id.mobile_contemnt);
            holder.iv_call = (ImageView) convertView.findViewById(R.id.contact_call);
            holder.iv_sms = (ImageView) convertView.findViewById(R.id.contact_sms);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = model.getReserve2();
        holder.name.setText(name);
        // The number line comes from a DAO lookup by the contact's id on every bind, not from the
        // entity itself.
        holder.content.setText(contactDao.getPhoneNumBySort(model.getId()));
        // reserve1 is treated as an image source unless it is null, empty, the text "null" or "0".
        // In those cases the default head is shown. A load failure is only logged.
        if (!"null".equals(model.getReserve1()) && !TextUtils.isEmpty(model.getReserve1()) && !"0".equals(model.getReserve1())) {
            try {
                holder.quickContactBadge.setImageBitmap(ImageLoaderUtils.loadBitmap(model.getReserve1()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            holder.quickContactBadge.setImageResource(R.drawable.default_head);
        }

        // A header shows when this row's initial differs from the previous row's. Each letter
        // therefore heads a single group only if mList is already ordered by initial.
        String currentStr = getAlpha(model.getReserve7());
        String previewStr;
        if ((position - 1) >= 0) {
            previewStr = getAlpha(mList.get(position - 1).getReserve7());
        } else {
            // getAlpha never returns " ", so row 0 always shows its header.
            previewStr = " ";
        }
        if (!previewStr.equals(currentStr)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(currentStr);
        } else {
            holder.alpha.setVisibility(View.GONE);

        }
        // The row position is stored as an Integer tag so the shared onClick can find the contact.
        // Both buttons use this adapter as their listener.
        holder.iv_call.setTag(position);
        holder.iv_call.setOnClickListener(this);
        holder.iv_sms.setTag(position);
        holder.iv_sms.setOnClickListener(this);
        return convertView;
    }

    /**
     * Numbers of the contact last clicked, rebuilt on every onClick and read by the call dialog's
     * item listener when a number is picked.
     */
    List<String> lists;

    /**
     * 拨打电话或发送短信
     */
    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        lists = new ArrayList<>();
        // Fetches the contact's number records of kind "custom1002". In each record, reserve1
        // holds the label and reserve2 holds the number.
        List<CustomEntity> list = contactDao.getListByCustomeId("custom1002", mList.get(position).getId());
        List<String> mobiles = new ArrayList<>();
        List<String> landlines = new ArrayList<>();
        List<String> otheres = new ArrayList<>();

        if (list.size() > 0) {
            // Records are sorted by label into mobile ("手机号码"), company ("公司电话") and other
            // ("其他号码"). Records with any other label are dropped.
            for (CustomEntity e : list) {
                if (e.getReserve1().equals("其他号码")) {
                    String other_phone = e.getReserve2();
                    otheres.add(other_phone);
                }
                if (e.getReserve1().equals("公司电话")) {
                    String landline = e.getReserve2();
                    landlines.add(landline);
                }
                if (e.getReserve1().equals("手机号码")) {
                    String mobile = e.getReserve2();
                    mobiles.add(mobile);
                }
            }
        }
        if (lists.size() > 0) {
            lists.clear();
        }
        // Mobiles come first, then company numbers, then others. Two mobiles and one company
        // number give [m1, m2, c1], and the dialog lists them in that order.
        lists.addAll(mobiles);
        lists.addAll(landlines);
        lists.addAll(otheres);
        switch (v.getId()) {
            case R.id.contact_call:
                if (lists.size() > 0) {
                    // A single number is dialled without asking. Several numbers open a picker
                    // built over lists, and a picked item dials that number and closes the dialog.
                    if (lists.size() == 1) {
                        PhoneUtils.callPhone(lists.get(0), ctx);
                    } else {
                        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
                        ListView listView = new ListView(ctx);
                        listView.setBackgroundColor(Color.WHITE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, lists);
                        listView.setAdapter(adapter);
                        dialog.setTitle("请选择要拨打的号码");
                        dialog.setView(listView);
                        dialog.show();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                PhoneUtils.callPhone(lists.get(position), ctx);
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;

            case R.id.contact_sms:
                if (lists.size() > 0) {
                    // A single number opens SMS directly. Several numbers open openDialog in "sms"
                    // mode, whose entries come from getPhoneNumByType rather than from lists.
                    if (lists.size() == 1) {
                        Log.d("123", lists.get(0));
                        PhoneUtils.sendSms(ctx, lists.get(0));
                    } else {
                        openDialog(contactDao.getPhoneNumByType(mList.get(position).getId()), "sms");
                    }
                }
                break;
        }
    }

    private static class ViewHolder {
        QuickContactBadge quickContactBadge;
        TextView name;
        TextView content;
        public TextView alpha;
        ImageView iv_call;
        ImageView iv_sms;
    }

    /**
     * 获取首字母，非英文字母返回#
     */
    private String getAlpha(String str) {
        // Returns the upper-cased first non-blank character when it is an ASCII letter, and "#"
        // otherwise. " zhang" gives "Z", while null, "   " and "张三" give "#".
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        // Only the first character after trimming is tested, so "9abc" gives "#" even though
        // letters follow.
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * 多个号码弹出对话框
     */
    private void openDialog(final List<String> allContact, final String type) {
        // Shows allContact in a white list inside a dialog. type "mobile" dials the picked number
        // and "sms" opens SMS to it. Any other type gives an untitled dialog whose clicks do
        // nothing.
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        ListView listView = new ListView(ctx);
        listView.setBackgroundColor(Color.WHITE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, allContact);
        listView.setAdapter(adapter);
        if (type.equals("mobile")) {
            dialog.setTitle("请选择想要拨打的号码:");
        } else if (type.equals("sms")) {
            dialog.setTitle("请选择想要发送短信的号码:");
        }
        dialog.setView(listView);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is dismissed only in the two known modes, so with another type it
                // stays open until the user closes it.
                if (type.equals("mobile")) {
                    PhoneUtils.callPhone(allContact.get(i), ctx);
                    dialog.dismiss();
                } else if (type.equals("sms")) {
                    PhoneUtils.sendSms(ctx, allContact.get(i));
                    dialog.setTitle("请选择想要发送短信的号码:");
                    dialog.dismiss();
                }
            }
        });
    }
}
