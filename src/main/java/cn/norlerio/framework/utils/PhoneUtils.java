/*
 * Starts system activities for three contact actions: placing a phone call, opening an SMS compose
 * screen, and choosing an email app with prefilled fields. Each method builds one Intent and hands
 * it straight to the given context.
 */
package cn.norlerio.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {
    public static void callPhone(String phone_number, Context context) {
        // Null, empty or whitespace-only numbers return without starting anything, and " 123 " is
        // dialed as "tel:123".
        if (phone_number == null || phone_number.trim().equals("")) {
            return;
        }
        phone_number = phone_number.trim();

        Uri uri = Uri.parse("tel:" + phone_number);

        // ACTION_CALL places the call directly instead of opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        context.startActivity(intent);
    }

    public static void sendSms(Context context, String number) {
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "");
        context.startActivity(intent);
    }

    public static void sendEmail(Context context, String[] mailto,
                                 String[] cc, String[] bcc,
                                 String subject, String body) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
        i.putExtra(android.content.Intent.EXTRA_CC, cc);
        i.putExtra(android.content.Intent.EXTRA_BCC, bcc);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        i.putExtra(android.content.Intent.EXTRA_TEXT, body);
        i.setType("message/rfc822");
        Intent chooser = Intent.createChooser(i, "Choose Email Client");
        // NEW_TASK lets a non-activity context start the chooser, and setFlags replaces any flags
        // already on it.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
