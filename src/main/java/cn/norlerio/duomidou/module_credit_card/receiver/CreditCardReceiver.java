/*
 * Reacts to a broadcast by showing a long toast and a repayment-reminder dialog whose message is
 * the intent's "title" extra.
 */
package cn.norlerio.duomidou.module_credit_card.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

public class CreditCardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "该还款了，不要拖了~~", Toast.LENGTH_LONG).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("信用卡还款提醒");
        builder.setMessage(intent.getStringExtra("title"));
        builder.setCancelable(false);
        builder.setPositiveButton("确定", null);
        AlertDialog dialog = builder.create();
        // The window is typed TYPE_SYSTEM_ALERT so the dialog can be shown from a receiver
        // context, which has no activity window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

}
