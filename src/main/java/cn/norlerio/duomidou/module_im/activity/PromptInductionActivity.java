/*
 * Displays the static activity_prompt_induction layout and has no other behavior.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.norlerio.duomidou.R;

public class PromptInductionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_induction);
    }
}
