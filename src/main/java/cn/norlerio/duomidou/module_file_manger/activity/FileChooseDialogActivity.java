/*
 * A dialog that browses files starting at FileOperateActivity's root folder. Tapping a folder
 * descends into it, and tapping a file reports the file's path through the listener and closes the
 * dialog. The back key climbs to the parent folder; at the root, it closes the dialog and reports
 * the root path. The grid adapter shares the fileOperateActivity instance, and each navigation
 * step reloads through getAllFile and then calls notifyDataSetChanged.
 */
package cn.norlerio.duomidou.module_file_manger.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.adapter.GridViewAdapter;
import cn.norlerio.framework.utils.FileOperateActivity;

import java.util.List;

public class FileChooseDialogActivity extends Dialog {

    private GridView gridView = null;
    private TextView emptyText = null;

    List<String> fileList = null;
    FileOperateActivity fileOperateActivity = null;
    GridViewAdapter gridAdapter = null;
    ShareFileActivity.MyDialogListener listener = null;
    Context context = null;

    public FileChooseDialogActivity(Context context) {
        super(context);
        this.context = context;
    }

    public FileChooseDialogActivity(Context context, ShareFileActivity.MyDialogListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_grid_view);

        this.fileOperateActivity = new FileOperateActivity();
        this.fileList = this.fileOperateActivity.getAllFile(FileOperateActivity.getRootFolder());

        this.emptyText = (TextView)this.findViewById(R.id.empty_text);

        this.gridView = (GridView)this.findViewById(R.id.grid_view);
        // The adapter gets the same fileOperateActivity that the click and back handlers navigate
        // with.
        this.gridAdapter = new GridViewAdapter(fileOperateActivity, this.fileList,context);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position is resolved against fileOperateActivity.getFileList() and
                // joined to the current path with "//".
                String path = fileOperateActivity.getCurrentPath() + "//" + fileOperateActivity.getFileList().get(position);
                fileList = fileOperateActivity.getAllFile(path);
                // A null result from getAllFile is taken to mean the path is not a folder. That
                // path is treated as the chosen file.
                if (fileList != null) {
                    setEmptyTextState(fileList.size());
                    gridAdapter.notifyDataSetChanged();
                }
                else {
                    listener.getFilePath(path);
                    dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // At the root, back ends the dialog and reports the root folder. Elsewhere it
                // lists the parent folder and stays open.
                if (this.fileOperateActivity.getCurrentPath().equals(FileOperateActivity.getRootFolder())) {
                    this.dismiss();
                    this.listener.getFilePath(FileOperateActivity.getRootFolder());
                } else {
                    String path = fileOperateActivity.getParentFolder(fileOperateActivity.getCurrentPath());
                    this.fileList = this.fileOperateActivity.getAllFile(path);
                    setEmptyTextState(fileList.size());
                    gridAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }

    /**
     * The empty label stays visible only for zero entries. For example, num 0 leaves it shown, and
     * num 3 hides it.
     */
    public void setEmptyTextState(int num) {
        emptyText.setVisibility(View.VISIBLE);
        if (num > 0)
            emptyText.setVisibility(View.GONE);
    }

}
