/*
 * Stores each incoming SMS as a record and keeps a per-contact SMS count up to date. onReceive
 * joins the message's PDUs. After the last PDU it writes a custom1015 row linked to the contact
 * found by phone number, recounts that number's messages, writes the count and time into the
 * contact's custom001 record, and on success sends the "heihei" broadcast. getWindowDialog and
 * closeMyWindow share the wm and view fields to show and remove a floating contact card, which
 * queryForPhoneNum can fill from a database lookup. Both fall back to the phoneNumber field left
 * by the last received message.
 */
package cn.norlerio.duomidou.module_communication.receiver;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.model.ContactBean;
import cn.norlerio.duomidou.module_communication.model.SmsInfoModel;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.framework.utils.DateUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SmsReceiver extends BroadcastReceiver {
    private static boolean flag_tag = false;
    private static WindowManager.LayoutParams windowManagerParams = null;
    private static WindowManager windowManager = null;
    private static WindowManager wm;
    private static View smsMsgView;
    ContactBean contactBean;
    private String body = "";
    private String address = "";
    private String dateStr = "";
    /**
     * Written into reserve3 of every stored row; onReceive never changes it.
     */
    private String type = "接收";
    private Context context;
    private View view;
    ZimiDao zimiDao;
    private Context mContext;
    private ContactsDao contactsDao;
    private ContactBean curContactBean;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }
    };
    /**
     * Set from the last PDU's address in onReceive and read later by getWindowDialog and
     * queryForPhoneNum, so both show the number of the most recent message this instance handled.
     */
    String phoneNumber;
    SmsInfoModel smsInfoModel;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.mContext = context;
        zimiDao = new ZimiDao(mContext);
        contactsDao = ContactsDao.getInstance(context);

        // Nothing is parsed or stored unless ZimiDao reports that its database exists.
        if(zimiDao.isExist()){

            Bundle bundle = intent.getExtras();

            if (bundle != null) {

                // A single SMS that is too long for one PDU arrives as several PDUs. Their bodies
                // are joined here, and the message is stored once, after the last PDU.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                // Reset so the join starts from an empty string on each broadcast instead of
                // appending to an earlier message's text.
                body = "";

                for (Object p : pdusObj) {

                    SmsMessage msg = SmsMessage.createFromPdu((byte[]) p);

                    body += msg.getMessageBody();
                    // Date and address are overwritten on each PDU, so the stored time and number
                    // come from the last one.
                    Date date = new Date(msg.getTimestampMillis());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateStr = format.format(date);
                    address = msg.getOriginatingAddress();
                    if (address != null && address.contains("+")) {
                        // A number containing a plus sign loses its first three characters, so
                        // "+99123456" is stored as "123456". The cut is by position, not by where
                        // the plus sign sits.
                        address = address.substring(3, address.length());
                    }
                    phoneNumber = address;
                    // A null originating address skips the prefix step above and is not stored.
                    if (phoneNumber != null && p == pdusObj[pdusObj.length - 1]) {
                        CustomEntity entity = new CustomEntity();
                        entity.setCustom_id(SysConstant.UserInfo.loginId);
                        entity.setSeller_id(DBConstant.USER_SELLER_ID);
                        // reserve1 holds the customer id behind the contact and reserve2 the
                        // contact id, both found by looking up the cleaned phone number; the same
                        // lookup runs again for the count update below.
                        entity.setReserve1(contactsDao.getCustom_id(contactsDao.getIdByPhoneNum(phoneNumber)));
                        entity.setReserve2(contactsDao.getIdByPhoneNum(phoneNumber));
                        entity.setReserve3(type);
                        entity.setReserve4(body);
                        entity.setCreated_at(dateStr);
                        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
                        App.customDao.addCustomModel("custom1015",entity);

                        // The count is taken after the insert, so it includes the message just
                        // stored; for example, two earlier rows for this number give a sum of 3.
                        int sum = contactsDao.getSmsSum("custom1015",phoneNumber);
                        // Writes the count as a string together with the message time into the
                        // contact's record; only a true result sends the broadcast.
                        Boolean updateSuccess = contactsDao.updateCustom001(contactsDao.getCustom_id(contactsDao.getIdByPhoneNum(phoneNumber)), "sms", sum+"",dateStr);
                        if(updateSuccess) {
                            // Receivers listening for this action can refresh after a new message
                            // is recorded; the extra id is always 1.
                            Intent intent1 = new Intent("heihei");
                            intent1.putExtra("id", 1);
                            mContext.
                                    sendBroadcast(intent1);
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds the card from contactBean when one is given, otherwise shows "未知" and the last
     * received number. A contact without a head image URL gets a local placeholder drawable.
     */
    public void getWindowDialog(Context context, ContactBean contactBean) {
        final ImageLoader imageLoader = ImageLoader.getInstance();
        view = LayoutInflater.from(context).inflate(R.layout.reg_last1, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_gender);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_city);
        ImageView ivHeadImg = (ImageView) view.findViewById(R.id.iv_girl);
        if (contactBean != null) {
            tvName.setText(contactBean.getDesplayName());
            tvPhone.setText(contactBean.getPhoneNum());
            if (TextUtils.isEmpty(contactBean.getHeadImageUrl())) {
                ivHeadImg.setImageResource(R.drawable.name_list);
            } else {
                imageLoader.displayImage(contactBean.getHeadImageUrl(), ivHeadImg);
            }
        } else {
            tvName.setText("未知");
            tvPhone.setText(phoneNumber);
        }
        final Button btnGone = (Button) view.findViewById(R.id.bt_gone);
        btnGone.setVisibility(View.VISIBLE);
        btnGone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyWindow();
                btnGone.setVisibility(View.GONE);


            }
        });

        // The card is added as a system alert window, so it floats over other apps. Because it is
        // not focusable and not touch-modal, touches outside it reach the windows behind.
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.alpha = 0.9f;


        // wm and view are kept in fields so closeMyWindow can later remove exactly this view.
        wm.addView(view, params);
    }

    /**
     * The null check on wm makes a second call do nothing, since the first call clears both
     * fields.
     */
    public void closeMyWindow() {

        if (wm != null) {

            wm.removeView(view);
            wm = null;
            view = null;
        }
    }

    public ContactBean queryForPhoneNum(String phoneNum) {
        // escape single quotes so the number cannot break out of the SQL literal
        String safeNum = phoneNum == null ? null : phoneNum.replace("'", "''");
        // Joins contacts with their phone-number rows for seller 609 and matches reserve2 against
        // the escaped number.
        String sql = "select * from CUSTOM001,CUSTOM1002 where CUSTOM001.seller_id=609 and CUSTOM1002.seller_id=609" +
                " and CUSTOM001.id=CUSTOM1002.custom_id and CUSTOM1002.reserve2='" + safeNum + "'";
        Cursor cursor = zimiDao.query(sql, null);
        // Only the first matching row is read. With no rows the method returns whatever
        // contactBean already held, which is null if nothing set it.
        if (cursor.getCount() > 0) {
            contactBean = new ContactBean();
            cursor.moveToFirst();
            String name = "未知";
            String headImg = "";
            // The head image in column 11 is taken only when the name in column 12 is non-empty;
            // otherwise the card gets "未知" and an empty image.
            if (!TextUtils.isEmpty(cursor.getString(12))) {
                name = cursor.getString(12);
                headImg = cursor.getString(11);
            }
            contactBean.setDesplayName(name);
            Log.i("lei", "phoneNumber" + phoneNumber);
            // The phone shown is the phoneNumber field from the last SMS, not the phoneNum
            // argument.
            contactBean.setPhoneNum(phoneNumber);
            contactBean.setHeadImageUrl(headImg);
        }
        return contactBean;
    }
}
