/*
 * Shadow of ContextImpl that checks service intents against the app's target SDK: from Lollipop on
 * it keeps Robolectric's refusal, and below that an implicit intent is only logged as a warning.
 */
package cn.norlerio.duomidou;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host part: Android refuses an implicit service intent only for apps targeting Lollipop or later and
 * otherwise just logs it (App starts ReminderService by its bare action); Robolectric always refuses.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class EraContextImpl extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		} else if (service.getComponent() == null && service.getPackage() == null) {
			Log.w("ContextImpl", "Implicit intents with startService are not safe: " + service);
		}
	}
}
