package cn.norlerio.duomidou.module_file_manger.activity;

import android.app.Activity;

/**
 * 接收文件的Activity
 */
public class FileReceiverActivity extends Activity {
}
