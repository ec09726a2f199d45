/*
 * Shows the group screen: two lists, for created and joined groups, both backed by one
 * GroupAdapter over five placeholder entries built in init. onCreate runs init first because it
 * creates the adapter that setMyAdapter attaches. findView must precede setMyListen and
 * setMyAdapter, which use the views it looks up. The search box opens SearchActivity, and the
 * create button opens member selection with the logged-in session key. The company/chat radio
 * button swaps text colors and both list headings.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.model.GroupContactInfo;
import cn.norlerio.duomidou.module_im.adapter.GroupAdapter;
import cn.norlerio.duomidou.module_im.service.manager.IMLoginManager;
import cn.norlerio.duomidou.utils.IMUIHelper;
import cn.norlerio.framework.utils.ListViewHeightUtils;
import cn.norlerio.framework.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组页面
 */
public class GroupActivity extends Activity implements View.OnClickListener {


    private SearchEditText title_search;//搜索框
    private Button btn_create_group;//创建群
    private ListView lv_my_create_group;//我创建的群
    private ListView lv_my_join_group;
    private RadioButton rb_company_group;//公司组织
    private RadioButton rb_chat_group;//自组群聊
    private TextView tv_my_create_group;//我的群/ 我的组 textview
    private TextView tv_my_join_group;

    private List<GroupContactInfo> groupContactInfos;
    private GroupAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        init();
        findView();
        setMyListen();
        setMyAdapter();

    }

    private void init() {
        groupContactInfos=new ArrayList<>();
        // Five entries named "test0" through "test4".
        for (int i = 0; i < 5; i++) {
            groupContactInfos.add(new GroupContactInfo("test"+i));
        }
        groupAdapter=new GroupAdapter(this,groupContactInfos);
    }

    private void findView() {
        title_search= (SearchEditText) findViewById(R.id.title_search);
        btn_create_group= (Button) findViewById(R.id.btn_create_group);
        lv_my_create_group= (ListView) findViewById(R.id.lv_my_create_group);
        lv_my_join_group= (ListView) findViewById(R.id.lv_my_join_group);
        rb_company_group= (RadioButton) findViewById(R.id.rb_company_group);
        rb_chat_group= (RadioButton) findViewById(R.id.rb_chat_group);
        tv_my_create_group= (TextView) findViewById(R.id.tv_my_create_group);
        tv_my_join_group= (TextView) findViewById(R.id.tv_my_join_group);
    }

    private void setMyListen() {

        title_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GroupActivity.this,SearchActivity.class));
            }
        });
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the session key from the current login info at click time, so login info
                // must already exist.
                IMUIHelper.openGroupMemberSelectActivity(GroupActivity.this, IMLoginManager.instance().getLoginInfo().getSessionKey());
            }
        });

        rb_company_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked gives white company text, green chat text and the group headings;
                // unchecked reverses the colors and shows the other headings.
                if (b){
                    rb_company_group.setTextColor(Color.parseColor("#ffffff"));
                    rb_chat_group.setTextColor(Color.parseColor("#60d99d"));
                    tv_my_create_group.setText(getString(R.string.wochuangjiandequn));
                    tv_my_join_group.setText(getString(R.string.wojiarudequn));
                }else {
                    rb_company_group.setTextColor(Color.parseColor("#60d99d"));
                    rb_chat_group.setTextColor(Color.parseColor("#ffffff"));
                    tv_my_create_group.setText(getString(R.string.wochuangjiandezu));
                    tv_my_join_group.setText(getString(R.string.wojiarudezu));
                }
            }
        });


    }

    private void setMyAdapter() {
        lv_my_create_group.setAdapter(groupAdapter);
        // Runs after setAdapter so the helper works from the adapter's rows.
        ListViewHeightUtils.getTotalHeightofListView(lv_my_create_group);
        // The same adapter instance backs both lists, so both show identical entries.
        lv_my_join_group.setAdapter(groupAdapter);
        ListViewHeightUtils.getTotalHeightofListView(lv_my_join_group);
    }

    @Override
    public void onClick(View view) {
        // Only the back image id is handled, and it goes through onBackPressed.
        switch (view.getId()){
            case R.id.img_group_back:
                onBackPressed();
                break;
        }
    }
}
