/*
 * Shows the activity_group layout beneath a title bar as this screen's content.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;

public class PersonalReminderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.my_title_bar, null);
        // Passing viewGroup as the root attaches activity_group to the title bar and returns
        // viewGroup itself, so view is the whole bar with the layout inside it, added at
        // wrap_content size.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_group, viewGroup);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(view, lp);
        super.onCreate(savedInstanceState);
    }
}
