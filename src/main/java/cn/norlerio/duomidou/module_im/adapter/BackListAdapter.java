/*
 * Binds a list of CustomEntity rows to a contact-style list where each row shows reserve1 as its
 * name, and a letter header starts each group. The letter does not come from the shown name:
 * reserve4 is an id looked up in table CUSTOM001, and the first character of that row's reserve7
 * decides it. The constructor records the first position of each letter and gives that map to the
 * QuickAlphabeticBar so the bar can jump there. getView repeats the lookup for a row and its
 * predecessor to decide whether that row shows a header.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.widget.swipemenulistview.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 列表适配器
 *
 */
@SuppressWarnings("all")
public class BackListAdapter extends BaseAdapter {



    /**
     * Only the first position seen for a letter is kept, so the list must already be grouped by
     * letter for a jump to land on the whole group. Nothing is sorted here.
     */
    private HashMap<String, Integer> alphaIndexer;// 存放首字母和与之对应的列表位置
    private Context ctx;
    private LayoutInflater inflater;
    private List<CustomEntity> mList;
    private String queriedName;

    public BackListAdapter(Context context, List<CustomEntity> list, QuickAlphabeticBar alpha) {

        ctx = context;
        inflater = LayoutInflater.from(context);
        // Must be set before the loop below, which calls queryName for every entity.
        zimiDao = new ZimiDao(context);

        this.mList = list;
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {

            // 当前首字母
            String currentStr = getAlpha(queryName(list.get(i).getReserve4()));

            // Example: letters A, A, B, A give {A=0, B=2}; the later A at position 3 is not
            // recorded.
            if (!alphaIndexer.containsKey(currentStr)) {
                alphaIndexer.put(currentStr, i);
            }
        }
        /*
         * key为首字母，value为首字母在listview中位置
         */

        Log.i("info","mList="+mList);

        // 将所有的首字母进行排序
        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // Sorting uses String order, so "#" comes before "A".
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);

        // The bar receives this map object itself, built once here.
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
        return position;
    }

    /**
     * Only the backing list changes. The letter map handed to the bar keeps the positions computed
     * in the constructor.
     */
    public void remove(int position) {
        mList.remove(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_simple_list, null);
            holder = new ViewHolder();
            holder.quickContactBadge = (QuickContactBadge) convertView.findViewById(R.id.contact_photo);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha1);
            holder.name = (TextView) convertView.findViewById(R.id.contact_name);
            holder.phoneBt = (ImageView) convertView.findViewById(R.id.contact_call);
            holder.smsBt = (ImageView) convertView.findViewById(R.id.contact_sms);
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Call and message icons are hidden on every row, recycled ones included.
        holder.phoneBt.setVisibility(View.GONE);
        holder.smsBt.setVisibility(View.GONE);
        String name = mList.get(position).getReserve1();
        holder.name.setText(name);
        String id = mList.get(position).getReserve4();
        String currentStr = getAlpha(queryName(id));// 显示首字母
        String previewStr = "";
        // Position 0 compares against a single space, which getAlpha never returns, so the first
        // row always shows its header.
        if ((position - 1) >= 0) {
            previewStr = getAlpha(queryName(mList.get(position - 1).getReserve4()));
        } else {
            previewStr = " ";
        }
        // Example: if rows 4 and 5 both resolve to "M", row 5 hides its header. The explicit GONE
        // matters for recycled views, which would otherwise keep an earlier row's header.
        if (!previewStr.equals(currentStr)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(currentStr);
        } else {
            holder.alpha.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {

        TextView alpha;

        TextView name;

        ImageView phoneBt;

        ImageView smsBt;

        QuickContactBadge quickContactBadge;

    }

    private ZimiDao zimiDao;

    /**
     * 获取首字母，非英文字母时返回"#"
     */
    private String getAlpha(String str) {
        // Null, blank, or a first non-blank character outside A–Z and a–z all yield "#". Otherwise
        // the character is upper-cased, so "zoe" gives "Z" and "3ab" gives "#".
        String result = null;
        if (str == null) {
            result = "#";
        } else if (str.trim().length() == 0) {
            result = "#";
        } else {
            char c = str.trim().substring(0, 1).charAt(0);
            // 正则表达式
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                result = (c + "").toUpperCase();
            } else {
                result = "#";
            }
        }
        return result;
    }


    // 根据ID查询真实姓名
    private String queryName(String customId) {
        // Resetting here makes a missing row return null instead of the previous lookup's name. If
        // several rows match, the last one's reserve7 is returned.
        queriedName = null;
        String select = "select * from CUSTOM001 where id=?";
        // String.valueOf turns a null id into the text "null" as the bound value.
        Cursor cursor = zimiDao.query(select, new String[]{String.valueOf(customId)});
        while (cursor.moveToNext()) {
            queriedName = cursor.getString(cursor.getColumnIndex("reserve7"));
        }
        cursor.close();
        return queriedName;
    }




    private String[] sections;


}
