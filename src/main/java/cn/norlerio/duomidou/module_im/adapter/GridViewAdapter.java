/*
 * Fills the file chooser's grid from a list of entry names, choosing a folder or file icon for
 * each cell by looking the name up on disk under the FileOperateActivity's current path. getView
 * recycles cells and rebinds both the icon and the name on every call, so a reused cell never
 * keeps another entry's data.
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
import cn.norlerio.framework.utils.FileOperateActivity;

import java.io.File;
import java.util.List;

/**
 * The file chooser's grid: the names in the browser's current folder, folders and files with
 * their own icons. The browser refills the same list when it changes folder, so
 * notifyDataSetChanged shows the new folder.
 */
public class GridViewAdapter extends BaseAdapter {
    /**
     * Read on every getView to resolve names, so its current path must already match the folder
     * the list describes before the grid redraws.
     */
    private FileOperateActivity fileOperateActivity;
    private List<String> fileList;
    private Context context;

    public GridViewAdapter(FileOperateActivity fileOperateActivity, List<String> fileList, Context context) {
        this.fileOperateActivity = fileOperateActivity;
        this.fileList = fileList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of a crash; getItem and getView have no guard,
        // so they rely on the grid asking only for positions below this count.
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attach false applies the grid's layout params
            // without adding the view, which the grid does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.file_grid_item, parent, false);
        }
        String name = fileList.get(position);
        // One disk lookup per bound cell; a name that no longer exists reports false and so gets
        // the plain file icon.
        boolean folder = new File(fileOperateActivity.getCurrentPath(), name).isDirectory();
        ((ImageView) convertView.findViewById(R.id.file_icon)).setImageResource(folder ? R.drawable.file_folder : R.drawable.file_normal);
        ((TextView) convertView.findViewById(R.id.file_name)).setText(name);
        return convertView;
    }
}
