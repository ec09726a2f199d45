/*
 * Binds a list of CustomEntity contact cards to the rows of a ListView and handles the taps on
 * each card. The constructor builds a map from first letter to first row index and hands it to a
 * QuickAlphabeticBar; getView uses the same getAlpha rule to show a letter header only where the
 * letter changes. For each row, getView reads numbers, addresses and a call count through the
 * ContactsDao singleton and stores the row position in view tags. onClick reads that tag back to
 * call, text, or build a card intent through deliverCardsInfo, with AlertDialog pickers when there
 * are several numbers or addresses.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_im.utils.GetCountDateUtils;
import cn.norlerio.duomidou.module_im.utils.GetDateUtils;
import cn.norlerio.duomidou.module_memory.activity.MemoryActivity;
import cn.norlerio.duomidou.module_pass_card.activity.PassCardActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersListActivity;
import cn.norlerio.duomidou.module_schedule.activity.ScheduleActivity;
import cn.norlerio.duomidou.module_visit.activity.VisitListActivity;
import cn.norlerio.duomidou.utils.IMUIHelper;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.duomidou.widget.swipemenulistview.QuickAlphabeticBar;
import cn.norlerio.framework.utils.PhoneUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Adapter whose rows are contact cards; it is also the click listener for the card, message and
 * phone areas of every row, so one instance serves all rows and tells them apart by view id and
 * Integer tag.
 */
public class ContactCardAdapter extends BaseAdapter implements View.OnClickListener {
    private Context ctx;
    /**
     * Holder of the row being bound; as a field rather than a local it is reassigned on every
     * getView call and only meaningful during that call.
     */
    ViewHolder holder;
    /**
     * Letter (or #) mapped to the index of the first entity in mList with that letter, filled once
     * in the constructor; e.g. getReserve7 values Bob, Ann, Ben give B→0 and A→1.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Sorted distinct letters from alphaIndexer, e.g. A then B for the example above; # sorts
     * before any letter because its char code is lower.
     */
    private String[] sections;
    /**
     * The caller's list itself, not a copy, so remove and any change made by the caller are seen
     * here.
     */
    private List<CustomEntity> mList;
    private LayoutInflater inflater;
    private ContactsDao contactDao;
    /**
     * Numbers of the last tapped row: mobiles, then company phones, then other numbers. The phone
     * picker's listener reads this field at tap time, not when the dialog opens.
     */
    List<String> lists;
    /**
     * Id of the most recently bound row; it only feeds log lines in the row click listeners, so it
     * may belong to a row other than the one tapped.
     */
    private String id;
    private Calendar calendar;
    private String sum = "0";
    Map<Integer, List<String>> maps = new HashMap<>();

    /**
     * Entries are visited in list order and only the first index per letter is kept, so headers
     * and bar jumps line up only if mList is already grouped by the getReserve7 letter. Null
     * entries are skipped and get no index.
     */
    public ContactCardAdapter(Context context, List<CustomEntity> mList, QuickAlphabeticBar alpha) {
        this.ctx = context;
        inflater = LayoutInflater.from(context);
        this.mList = mList;
        contactDao = ContactsDao.getInstance(ctx);
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null) {
                String name = getAlpha(mList.get(i).getReserve7());
                if (!(alphaIndexer.containsKey(name))) {
                    alphaIndexer.put(name, i);
                }
            }
        }
        Log.i("info", "mList=" + mList);
        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // Sorting is needed because a HashMap key set has no defined order.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        // The bar gets this same map instance, so it jumps to the row positions computed above.
        alpha.setAlphaIndexer(alphaIndexer);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after remove.
        return position;
    }

    /**
     * Deletes from the shared backing list only; the ListView redraws once notifyDataSetChanged is
     * called.
     */
    public void remove(int position) {
        mList.remove(position);
    }

    /**
     * Every view of a recycled row is rebound on each call because a convertView may still show
     * another contact; numbers, addresses and the call count are queried from ContactsDao each
     * time a row is shown.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only for a new row; recycled rows carry their ViewHolder in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.everygroup_cards_list_item, null);
            holder = new ViewHolder();
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_head_fragment);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha2);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_name_fragment);
            holder.ls_mobile = (ListView) convertView.findViewById(R.id.ls_mobile);
            holder.ls_address = (ListView) convertView.findViewById(R.id.ls_address);
            holder.company = (TextView) convertView.findViewById(R.id.tv_address_name_detail);
            holder.position = (TextView) convertView.findViewById(R.id.tv_job_detail);
            holder.tow_cord = (TextView) convertView.findViewById(R.id.two_cord);
            holder.instantChatRL = (RelativeLayout) convertView.findViewById(R.id.instantChatRL);
            holder.messageRL = (RelativeLayout) convertView.findViewById(R.id.messageRL);
            holder.phoneRL = (RelativeLayout) convertView.findViewById(R.id.phoneRL);
            holder.rl_job = (RelativeLayout) convertView.findViewById(R.id.rl_job);
            holder.rl_company = (RelativeLayout) convertView.findViewById(R.id.rl_company);
            holder.tvNotContactTime = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.tv_weixin = (TextView) convertView.findViewById(R.id.tv_instant_chat_counts);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message_counts);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone_counts);
            holder.tv_schedule = (TextView) convertView.findViewById(R.id.tv_schedule_counts);
            holder.iv_reminder = (ImageView) convertView.findViewById(R.id.iv_reminder);
            holder.iv_schedule = (ImageView) convertView.findViewById(R.id.iv_schedule);
            holder.iv_visit = (ImageView) convertView.findViewById(R.id.iv_visit);
            holder.iv_memorial = (ImageView) convertView.findViewById(R.id.iv_memorial);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CustomEntity model = (CustomEntity) mList.get(position);

        // An empty getReserve35 value or the literal text 未联系 (not contacted) shows that text
        // instead of a time.
        if (TextUtils.isEmpty(model.getReserve35()) || model.getReserve35().equals("未联系")) {
            holder.tvNotContactTime.setText("未联系");
        } else {
            // Three forms: a count of 0 shows the stored string from index 11 to its end; a count
            // below GetDateUtils.getWeek shows a weekday name; anything else shows characters 5 to
            // 10. Example: week 5 and count 2 give a difference of 3, so the label reads 星期三.
            GetCountDateUtils getCountUtil = new GetCountDateUtils(model.getReserve35());
            long time = getCountUtil.getCount();
            int week = GetDateUtils.getWeek();
            if (time == 0) {
                holder.tvNotContactTime.setText(model.getReserve35().substring(11, model.getReserve35().length()));
            } else if (week - time > 0) {
                long i = week - time;
                String mWay = "";
                // Differences 1 to 6 map to the weekday names 一 to 六; any other positive
                // difference leaves mWay empty, so only 星期 is shown.
                if (i == 1) {
                    mWay = "一";
                } else if (i == 2) {
                    mWay = "二";
                } else if (i == 3) {
                    mWay = "三";
                } else if (i == 4) {
                    mWay = "四";
                } else if (i == 5) {
                    mWay = "五";
                } else if (i == 6) {
                    mWay = "六";
                }
                holder.tvNotContactTime.setText("星期" + mWay);
            } else {
                holder.tvNotContactTime.setText(model.getReserve35().substring(5, 11));
            }
        }
        // Positions go into the tags so the shared onClick can find the entity in mList.
        holder.instantChatRL.setTag(position);
        holder.messageRL.setTag(position);
        holder.phoneRL.setTag(position);

        final String name = model.getReserve2();
        holder.name.setText(name);

        // 手机信息
        List<CustomEntity> contacts = contactDao.getListByCustomeId("custom1002", model.getId());
        // Email entries with an empty value are dropped before display; i steps back after each
        // removal because the next entry slides into the freed index. Example: [邮箱 "", 手机号码 x]
        // removes index 0, i goes to -1 then 0, and the mobile entry is checked next.
        if (contacts.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getReserve1().equals("邮箱") && contacts.get(i).getReserve2().equals("")) {
                    contacts.remove(i);
                    i--;
                }
            }
            MobileAndAddressAdapter mobileAndAddressAdapter = new MobileAndAddressAdapter(ctx, contacts, "mobile");
            holder.ls_mobile.setAdapter(mobileAndAddressAdapter);
        } else {
            // With no custom1002 records the list still gets a new, empty adapter, so a recycled
            // row does not keep the previous contact's numbers.
            holder.ls_mobile.setAdapter(new MobileAndAddressAdapter(ctx, contacts, "mobile"));
        }
        // 地址信息
        List<CustomEntity> addresses = contactDao.getListByCustomeId("custom1003", model.getId());
        // Addresses are shown unfiltered through the same adapter class with the "address" type
        // string.
        MobileAndAddressAdapter mobileAndAddressAdapter = new MobileAndAddressAdapter(ctx, addresses, "address");
        holder.ls_address.setAdapter(mobileAndAddressAdapter);

        // The call count is queried only when getReserve27 has text; otherwise (0) is shown
        // without a query.
        if (TextUtils.isEmpty(model.getReserve27())) {
            holder.tv_phone.setText("(0)");
        } else {
            int len = contactDao.getSum("custom1014", model.getId());
            // This local shadows the field of the same name and only builds the label, e.g. a
            // count of 4 shows (4).
            String sum = len + "";
            holder.tv_phone.setText("(" + sum + ")");
        }
        String compny_now = "";
        String job = "";
        if (model != null) {
            // 名片:
            compny_now = model.getReserve5();
            holder.company.setText(compny_now);

            job = model.getReserve6();
            holder.position.setText(job);
        }
        if (!TextUtils.isEmpty(model.getReserve31())) {
            holder.tv_message.setText("(" + model.getReserve31() + ")");
        } else {
            holder.tv_message.setText("(0)");
        }
        // The chat count label is always (0).
        holder.tv_weixin.setText("(0)");
        holder.iv_reminder.setTag(position);
        holder.iv_schedule.setTag(position);
        holder.iv_visit.setTag(position);
        holder.iv_memorial.setTag(position);
        id = mList.get(position).getId();
        holder.tow_cord.setTag(position);
        holder.tow_cord.setOnClickListener(this);
        // Each icon gets a new listener per bind that captures this row's position and name, so
        // after recycling the newest bind wins; the id extra is read from mList at tap time.
        holder.iv_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, RemindersListActivity.class);
                intent.putExtra("customId", mList.get(position).getId());
                intent.putExtra("name", name);
                Log.i("info", "列表界面传过去的id值，也就是其他表的customId=" + id);
                ctx.startActivity(intent);
            }
        });
        holder.iv_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ScheduleActivity.class);
                intent.putExtra("customId", mList.get(position).getId());
                intent.putExtra("name", name);
                Log.i("info", "列表界面传过去的id值，也就是其他表的customId=" + id);
                ctx.startActivity(intent);
            }
        });
        holder.iv_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, VisitListActivity.class);
                intent.putExtra("CUSTOM_ID ", mList.get(position).getId());
                intent.putExtra("name", name);
                Log.i("info", "列表界面传过去的id值，也就是其他表的customId=" + id);
                ctx.startActivity(intent);
            }
        });
        holder.iv_memorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, MemoryActivity.class);
                intent.putExtra("CUSTOM_ID ", mList.get(position).getId());
                intent.putExtra("name", name);
                Log.i("info", "列表界面传过去的id值，也就是其他表的customId=" + id);
                ctx.startActivity(intent);
            }
        });
        // Message and phone taps go to onClick, which finds the row from the tag set in getView.
        holder.messageRL.setOnClickListener(this);
        holder.phoneRL.setOnClickListener(this);

        holder.phoneRL.setTag(position);
        if (model != null) {
            // A getReserve1 value that is empty, the text null, 0 or 17 gets the default head
            // image; any other value is passed to ImageLoaderUtils.loadBitmap, and on IOException
            // the stack trace is printed and the image view is left unchanged.
            if ("null".equals(model.getReserve1()) || TextUtils.isEmpty(model.getReserve1())
                    || "0".equals(model.getReserve1()) || "17".equals(model.getReserve1())) {
                holder.iv_photo.setImageResource(R.drawable.default_head);
            } else {
                try {
                    Bitmap bitmap = ImageLoaderUtils.loadBitmap(model.getReserve1());
                    holder.iv_photo.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A header shows only where this row's letter differs from the previous row's.
            // Position 0 compares with a single space, which getAlpha never returns, so the first
            // row always has one; e.g. Ann, Amy, Bob show A above Ann, none above Amy, B above
            // Bob.
            String currentStr = getAlpha(model.getReserve7());
            String previewStr;
            if ((position - 1) >= 0) {
                previewStr = getAlpha(mList.get(position - 1).getReserve7());
            } else {
                previewStr = " ";
            }
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
        }

        // Job and company rows must be shown again explicitly, not just hidden, because the row
        // view may be recycled from one where they were hidden.
        if (TextUtils.isEmpty(job)) {
            holder.rl_job.setVisibility(View.GONE);
        } else {
            holder.rl_job.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(compny_now)) {
            holder.rl_company.setVisibility(View.GONE);
        } else {
            holder.rl_company.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so findViewById runs once per row view rather
     * than on every bind.
     */
    private static class ViewHolder {
        ImageView iv_photo;
        TextView alpha;
        TextView name;
        TextView company;
        TextView position;
        TextView tow_cord;
        ListView ls_mobile;
        ListView ls_address;
        RelativeLayout instantChatRL;
        RelativeLayout messageRL;
        RelativeLayout phoneRL;
        RelativeLayout rl_job;
        RelativeLayout rl_company;
        TextView tvNotContactTime;
        TextView tv_weixin;
        TextView tv_message;
        TextView tv_phone;
        TextView tv_schedule;
        ImageView iv_reminder;
        ImageView iv_schedule;
        ImageView iv_visit;
        ImageView iv_memorial;
    }

    @Override
    public void onClick(View view) {
        // Every view routed here must carry an Integer tag, as set in getView.
        int position = (int) view.getTag();
        lists = new ArrayList<>();
        List<CustomEntity> contacts = contactDao.getListByCustomeId("custom1002", mList.get(position).getId());
        List<String> mobiles = new ArrayList<>();
        List<String> landlines = new ArrayList<>();
        List<String> otheres = new ArrayList<>();
        if (contacts.size() > 0) {
            for (CustomEntity contact : contacts) {
                if (contact.getReserve1().equals("其他号码")) {
                    otheres.add(contact.getReserve2());
                }
                if (contact.getReserve1().equals("公司电话")) {
                    landlines.add(contact.getReserve2());
                }
                if (contact.getReserve1().equals("手机号码")) {
                    mobiles.add(contact.getReserve2());
                }
            }

        }
        if (lists.size() > 0) {
            lists.clear();
        }
        lists.addAll(mobiles);
        lists.addAll(landlines);
        lists.addAll(otheres);
        CustomEntity model = mList.get(position);
        switch (view.getId()) {
            // The card area builds a PassCardActivity intent; deliverCardsInfo fills and starts
            // it, possibly after one or two pickers.
            case R.id.two_cord:
                Intent tow = new Intent(ctx, PassCardActivity.class);
                deliverCardsInfo(tow, model);
                break;
            case R.id.instantChatRL:
                IMUIHelper.openChatActivity(ctx, "1_11");
                break;
            case R.id.messageRL:
                if (lists.size() > 0) {
                    if (lists.size() == 1) {
                        PhoneUtils.sendSms(ctx, lists.get(0));
                    } else {
                        // For several numbers the SMS picker lists the result of
                        // getPhoneNumByType, a separate query, rather than lists.
                        openDialog(contactDao.getPhoneNumByType(mList.get(position).getId()), "sms");
                    }
                }

                break;
            case R.id.phoneRL:
                if (lists.size() > 0) {
                    if (lists.size() == 1) {
                        PhoneUtils.callPhone(lists.get(0), ctx);
                    } else {
                        // Inline number picker: its listener reads lists when tapped, starts the
                        // call and then dismisses the dialog.
                        AlertDialog dialog = new AlertDialog.Builder(ctx).create();
                        ListView listView = new ListView(ctx);
                        listView.setBackgroundColor(Color.WHITE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1,lists);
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
        }
    }

    /**
     * Returns the upper-cased first non-blank character when it is a letter, otherwise #.
     * Examples: " bob" gives B; null or "   " gives #; a value starting with a digit or a Chinese
     * character gives #.
     */
    private String getAlpha(String str) {

        if (str == null) {

            return "#";

        }


        if (str.trim().length() == 0) {

            return "#";

        }


        // Only the first character after trimming decides the section.
        char c = str.trim().substring(0, 1).charAt(0);

        // 正则表达式匹配

        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        // The pattern accepts only A to Z and a to z, so accented letters also fall into #.
        if (pattern.matcher(c + "").matches()) {//判断是否为大小写英文字母

            return (c + "").toUpperCase();

        } else {

            return "#";

        }

    }

    /**
     * Fills the card intent and starts the activity. A contact with no number passes an empty
     * one. With exactly one number, the first address (if
     * any) is used without asking. With more numbers, the user picks a number and then, if any
     * addresses exist, an address.
     */
    public void deliverCardsInfo(Intent intent, final CustomEntity businessCardModel) {
        final String name = businessCardModel.getReserve2();

        final String companyName = businessCardModel.getReserve5();

        final String jobTitle = businessCardModel.getReserve6();

        // Numbers come from getAllContact applied to getPhoneById for this card; the first one, or
        // an empty string, is used when no choice is offered.
        List<String> call = contactDao.getAllContact(contactDao.getPhoneById(businessCardModel.getId()));
        final String telephone = call.isEmpty() ? "" : call.get(0);

        final String email = "";

        // Addresses are read here for the no-choice path; the choice path reads them again after a
        // number is picked.
        final List<String> addresses = contactDao.getAllAddress(businessCardModel.getId());
        // Zero or one number: the intent is filled and started at once, and the address extra is
        // added only when an address exists, so the receiver may find none.
        if (call.size() <= 1) {
            intent.putExtra("id", businessCardModel.getId());
            intent.putExtra("name", name);
            intent.putExtra("companyName", companyName);
            intent.putExtra("jobTitle", jobTitle);
            intent.putExtra("telephone", telephone);
            intent.putExtra("email", email);
            if (addresses.size() > 0) {
                intent.putExtra("address", addresses.get(0));
            }
            ctx.startActivity(intent);
        } else {
            // Several numbers: the intent is filled only inside the picker listeners, so closing a
            // picker without a choice starts nothing.
            AlertDialog dialog = new AlertDialog.Builder(ctx).create();
            ListView listView = new ListView(ctx);
            listView.setBackgroundColor(Color.WHITE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, call);
            listView.setAdapter(adapter);
            dialog.setTitle("请选择生成二维码的号码");
            dialog.setView(listView);
            dialog.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position here indexes call, and this telephone shadows the default chosen
                    // above.
                    final String telephone = call.get(position);
                    final List<String> addresses = contactDao.getAllAddress(businessCardModel.getId());
                    dialog.dismiss();
                    if (addresses.size() > 0) {
                        // This dialog and list shadow the outer ones; position in the inner
                        // listener indexes addresses.
                        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
                        ListView listView = new ListView(ctx);
                        listView.setBackgroundColor(Color.WHITE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, addresses);
                        listView.setAdapter(adapter);
                        dialog.setTitle("请选择生成二维码的地址");
                        dialog.setView(listView);
                        dialog.show();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                intent.putExtra("id", businessCardModel.getId());
                                intent.putExtra("name", name);
                                intent.putExtra("companyName", companyName);
                                intent.putExtra("jobTitle", jobTitle);
                                intent.putExtra("telephone", telephone);
                                intent.putExtra("email", email);
                                intent.putExtra("address", addresses.get(position));
                                ctx.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // With no addresses the card is started at once with an empty address
                        // extra, unlike the single-number path, which leaves the extra out.
                        intent.putExtra("id", businessCardModel.getId());
                        intent.putExtra("name", name);
                        intent.putExtra("companyName", companyName);
                        intent.putExtra("jobTitle", jobTitle);
                        intent.putExtra("telephone", telephone);
                        intent.putExtra("email", email);
                        intent.putExtra("address", "");
                        ctx.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Shows allContact in a white list dialog and acts on the tapped entry: mobile calls the
     * number and sms opens messaging to it. Title and action both depend on type; any other type
     * shows no title and ignores taps. In this class it is only called with sms.
     */
    private void openDialog(final List<String> allContact, final String type) {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals("mobile")) {
                    PhoneUtils.callPhone(allContact.get(position), ctx);
                    dialog.dismiss();
                } else if (type.equals("sms")) {
                    PhoneUtils.sendSms(ctx, allContact.get(position));
                    dialog.setTitle("请选择想要发送短信的号码:");
                    dialog.dismiss();
                }
            }
        });
    }
}
