/*
 * Shows the contact layout on the base fragment activity and adds nothing beyond setting the
 * content view.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.os.Bundle;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.base.TTBaseFragmentActivity;

public class ContactFragmentActivity extends TTBaseFragmentActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_fragment_activity_contact);

    }


}
