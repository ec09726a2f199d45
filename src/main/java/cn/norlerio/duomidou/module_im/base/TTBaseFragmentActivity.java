/*
 * Empty abstract base that screens extend to become support-library fragment activities.
 */
package cn.norlerio.duomidou.module_im.base;

import android.support.v4.app.FragmentActivity;

public abstract class TTBaseFragmentActivity extends FragmentActivity {
}
