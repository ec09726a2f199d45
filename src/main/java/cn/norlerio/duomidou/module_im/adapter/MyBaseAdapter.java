/*
 * Adapter over a MyBaseInfo list that inflates R.layout.fragment for each row and binds no data to
 * it, so only the list size matters. notifyDataSetChanged(List) swaps in a new list and refreshes
 * the view.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.model.MyBaseInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyBaseAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty starting list is replaced at once by the constructor argument, so getCount
     * reflects whatever list the caller passed.
     */
    private List<MyBaseInfo> MyBaseInfos = new ArrayList<MyBaseInfo>();
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public MyBaseAdapter(Context context, List<MyBaseInfo> MyBaseInfos) {
        this.context = context;
        this.MyBaseInfos = MyBaseInfos;
    }

    @Override
    public int getCount() {
        return MyBaseInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return MyBaseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are returned unchanged; a row is inflated only when no view is available
        // for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment, parent, false);
        }
        return convertView;
    }

    /**
     * The list reference is swapped before the framework refresh, so the view's following getCount
     * and getView calls read the new list.
     */
    public void notifyDataSetChanged(List<MyBaseInfo> MyBaseInfos) {
        this.MyBaseInfos = MyBaseInfos;
        super.notifyDataSetChanged();
    }
}
