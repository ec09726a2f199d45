/*
 * Builds the contact list used for T9 dialing. On creation it starts one background query over all
 * phone-number rows. When the query completes, the rows become ContactBean objects stored on the
 * App, replacing any earlier list. onBind returns null, so the service is only started, never
 * bound, and it queries once per creation.
 */
package cn.norlerio.duomidou.module_number.service;

import android.app.Service;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;

import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.module_number.model.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台读取手机通讯录，生成T9拨号用的联系人列表并保存到App
 */
public class T9Service extends Service {
    /**
     * onQueryComplete reads cursor columns by position, so this order must stay in step with those
     * indexes, from 0 for the contact id to 5 for the lookup key.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};

    private MyAsyncQueryHandler asyncQueryHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
        init();
    }

    /**
     * 按排序键查询所有电话号码
     */
    private void init() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // The handler does not use token 0 or the null cookie. Sorting by the sort key with
        // localized collation sets the order the list is stored in.
        asyncQueryHandler.startQuery(0, null, uri, PROJECTION, null, null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
    }

    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            List<ContactBean> list = new ArrayList<ContactBean>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContactBean contact = new ContactBean();
                    contact.setContactId(cursor.getInt(0));
                    contact.setDesplayName(cursor.getString(1));
                    contact.setPhoneNum(cursor.getString(2));
                    contact.setSortKey(cursor.getString(3));
                    contact.setPhotoId(cursor.getLong(4));
                    contact.setLookUpKey(cursor.getString(5));
                    contact.setSelected(0);
                    contact.setFormattedNumber("");
                    contact.setPinyin("");
                    list.add(contact);
                }
                cursor.close();
            }
            // Also reached when the cursor is null, so a failed query stores an empty list.
            App.getApplication().setContactBeanList(list);
        }
    }
}
