/*
 * Shows a long toast, then a dialog that the back key and outside touches cannot dismiss, with the
 * intent's "title" extra as its message. The button has no listener, so pressing it only closes
 * the dialog.
 */
package cn.norlerio.duomidou.module_memory.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

public class MemoryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"闹铃响了, 可以做点事情了~~",Toast.LENGTH_LONG).show();
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("纪念日提醒");
        builder.setMessage(intent.getStringExtra("title"));
        builder.setCancelable(false);
        builder.setPositiveButton("确定",null);
        AlertDialog dialog = builder.create();
        // A receiver's context is not an activity, so the dialog window needs the system alert
        // type before it can be shown.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
