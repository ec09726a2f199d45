/*
 * A screen for sharing a file. The user chooses a file in FileChooseDialogActivity, picks a local
 * or nearby recipient through RemindersContactsActivity, and sends. The dialog returns its chosen
 * path through dialogListener, which stores it in filePath and shows it in tvFilePath. Both
 * recipient buttons open the same contacts screen with different request codes, and
 * onActivityResult uses that code to pick which TextView gets the result. The send button only
 * shows a success toast.
 */
package cn.norlerio.duomidou.module_file_manger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.adapter.GridViewAdapter;
import cn.norlerio.duomidou.module_reminder.activity.RemindersContactsActivity;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.FileOperateActivity;

import java.util.List;

public class ShareFileActivity extends Activity {
    private TextView file_local_person, file_near_person;
    private ImageView fileback;
    private TextView tvFilePath;
    private Button btSendFile, btSelectLocalContact, btSearchForPeopleNear;
    /**
     * The two request codes launch the same activity and tell its results apart, so they must stay
     * distinct.
     */
    public static final int REQUEST_CODE_GET_CONTACT_FR = 0;
    public static final int REQUEST_CODE_GET_CONTACT_NEAR = 1;
    List<String> fileList = null;
    FileOperateActivity fileOperateActivity = null;
    GridViewAdapter gridAdapter = null;
    private String filePath = null;
    /**
     * The chooser dialog calls this with the picked file path, or with the root folder when back
     * is pressed at the root.
     */
    MyDialogListener dialogListener = new MyDialogListener() {
        @Override
        public void getFilePath(String path) {
            filePath = path;
            tvFilePath.setText(filePath);
        }
    };


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_main_activity);
        fileback = (ImageView) findViewById(R.id.file_back);
        tvFilePath = (TextView) findViewById(R.id.tv_file_path);
        file_local_person = (TextView) findViewById(R.id.file_local_person);
        file_near_person = (TextView) findViewById(R.id.file_near_person);
        btSendFile = (Button) findViewById(R.id.bt_send_file);
        btSelectLocalContact = (Button) findViewById(R.id.select_local_contact);
        btSearchForPeopleNear = (Button) findViewById(R.id.search_for_people_near);
        fileback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareFileActivity.this.finish();
            }
        });
        btSendFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showToast("发送成功", ShareFileActivity.this);
            }
        });
        btSelectLocalContact.setOnClickListener(new View.OnClickListener() {
            public int resultCode;
            public int requestCode;
            public Intent data;

            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                intent2.setClass(ShareFileActivity.this, RemindersContactsActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_GET_CONTACT_FR);
            }
        });
        btSearchForPeopleNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                intent2.setClass(ShareFileActivity.this, RemindersContactsActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_GET_CONTACT_NEAR);
            }
        });

    }

    public void selectFile(View view) {
        // A null root folder is read as no SD card: a toast is shown and no dialog is opened.
        if (FileOperateActivity.getRootFolder() == null) {
            Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
            return;
        } else {
            FileChooseDialogActivity dialog = new FileChooseDialogActivity(this, dialogListener);
            dialog.setTitle("请选择文件");
            dialog.show();
            // show() does not block, so this prints the filePath held before the user picks
            // anything in this dialog.
            System.out.println(filePath + "根目录");
        }

    }


    /**
     * The callback contract between FileChooseDialogActivity and its opener. It takes one path per
     * chosen file or closed dialog.
     */
    public interface MyDialogListener {
        public void getFilePath(String path);
    }

    //返回本界面时，显示的索引结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only when resultCode is 21. The "player1" extra becomes the visible name,
        // and the "id" extra is kept as the view's tag. Other codes are ignored.
        if (resultCode == 21 && requestCode == REQUEST_CODE_GET_CONTACT_FR) {
            file_local_person.setText(data.getExtras().getString("player1"));
            file_local_person.setTag(data.getExtras().getString("id"));
        } else if (resultCode == 21 && requestCode == REQUEST_CODE_GET_CONTACT_NEAR) {
            file_near_person.setText(data.getExtras().getString("player1"));
            file_near_person.setTag(data.getExtras().getString("id"));

        }

    }

}
