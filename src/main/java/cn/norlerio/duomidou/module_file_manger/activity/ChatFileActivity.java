/*
 * Shows one of three fragments declared in the layout, all files, files or pictures, and switches
 * between them with a radio group. Fragment switching hides all three and then shows the selected
 * one in a single transaction. In onCreate, views and fragments are looked up before any listener
 * that uses them is attached.
 */
package cn.norlerio.duomidou.module_file_manger.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norlerio.duomidou.R;

public class ChatFileActivity extends FragmentActivity {

    private Button cancel;
    private RadioGroup rg_files;
    private FragmentTransaction transaction;
    private Fragment[] fragments;
    private FragmentManager manager;
    private RadioButton rb_file_all;
    private RadioButton rb_file;
    private RadioButton rb_picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_file_all);
        // setButton must come before setListeners, and initFragment before setFragmentIndicator,
        // because the listeners read cancel, manager and fragments.
        setButton();
        initRadioButton();
        initFragment();
        setFragmentIndicator();
        setListeners();

    }

    public void setButton() {
        cancel = (Button) findViewById(R.id.cancel);
    }

    public void setListeners() {

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRadioButton() {
        rg_files = (RadioGroup) findViewById(R.id.rg_files);
        rb_file_all = (RadioButton) findViewById(R.id.rb_file_all);
        rb_file = (RadioButton) findViewById(R.id.rb_file);
        rb_picture = (RadioButton) findViewById(R.id.rb_picture);
    }

    /**
     * The fragment slots are filled in a fixed order: 0 is all files, 1 is files and 2 is
     * pictures. The switch below relies on these indexes.
     */
    private void initFragment() {
        fragments = new Fragment[3];
        manager = getSupportFragmentManager();
        fragments[0] = manager.findFragmentById(R.id.fg_all_files);
        fragments[1] = manager.findFragmentById(R.id.fg_files);
        fragments[2] = manager.findFragmentById(R.id.fg_pictures);
        // The all-files fragment starts visible, matching the first tab.
        transaction = manager.beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]);
        transaction.show(fragments[0]).commit();
    }

    private void setFragmentIndicator() {

        rg_files.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new transaction is begun on every change because a committed transaction
                // cannot be reused. An unknown checkedId hides everything but never commits, so
                // the screen stays unchanged.
                transaction = manager.beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]);
                switch (checkedId) {
                    case R.id.rb_file_all:
                        transaction.show(fragments[0]).commit();
                        break;
                    case R.id.rb_file:
                        transaction.show(fragments[1]).commit();
                        break;
                    case R.id.rb_picture:
                        transaction.show(fragments[2]).commit();
                }
            }
        });
    }
}
