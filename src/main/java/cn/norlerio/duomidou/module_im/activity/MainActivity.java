/*
 * Hosts five fragments declared in the layout and switches among them by hiding all of them and
 * showing one. The card tab has its own radio group for list or card view, and whichever it has
 * checked is shown again when the user returns to that tab. A receiver registered for the
 * activity's lifetime reloads both card fragments by replaying onActivityResult into them, so
 * changes broadcast from elsewhere, such as by SmsObserver, reach them even while they are hidden.
 * onCreate also starts MyService.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.service.MyService;

/**
 * 主界面：名片（列表/卡片）、应用、分享圈、我的四个标签，由底部的单选组切换布局里的
 * fragment。Launched singleTask (manifest), so the screens that start it again return to this one
 * instance.
 */
public class MainActivity extends FragmentActivity {
    /** Broadcast sent after a card, call or SMS changes (extra id=1). */
    public static final String ACTION_CARDS_CHANGED = "heihei";
    /**
     * These indices into fragments must match the slots filled in initFragment, because
     * showFragment and the receiver both address fragments by them.
     */
    private static final int CARDS_LIST = 0;
    private static final int CARDS_CARD = 1;
    private static final int INTERNAL = 2;
    private static final int LIFE_ZONE = 3;
    private static final int MY = 4;

    private FragmentManager manager;
    private Fragment[] fragments;
    private RadioGroup mainTabs;
    private RadioGroup cardTabs;

    /**
     * Reloads the card fragments the way they reload after their edit/detail screens return
     * (request 1, RESULT_OK, tag "tag_to_all_friend_card").
     */
    private BroadcastReceiver cardsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without id=1 are ignored, and both fragments get the same Intent whether
            // or not they are visible.
            if (intent.getIntExtra("id", 0) == 1) {
                Intent data = new Intent();
                data.putExtra("tag", "tag_to_all_friend_card");
                fragments[CARDS_LIST].onActivityResult(1, Activity.RESULT_OK, data);
                fragments[CARDS_CARD].onActivityResult(1, Activity.RESULT_OK, data);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainTabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
        cardTabs = (RadioGroup) findViewById(R.id.rg_main_cards);
        // initFragment already calls showFragment, which uses cardTabs, so the view lookups above
        // must come first; the listeners and the receiver that follow also index into fragments.
        initFragment();
        setFragmentIndicator();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(cardsChangedReceiver, new IntentFilter(ACTION_CARDS_CHANGED));
        // The user is logged in now: MyService links the push socket with the user's mobile again.
        startService(new Intent(this, MyService.class));
    }

    private void initFragment() {
        manager = getSupportFragmentManager();
        // Every slot must be filled, because showFragment hides all five of them on each switch.
        fragments = new Fragment[5];
        fragments[CARDS_LIST] = manager.findFragmentById(R.id.fragment_main_cards_list);
        fragments[CARDS_CARD] = manager.findFragmentById(R.id.fragment_main_cards_card);
        fragments[INTERNAL] = manager.findFragmentById(R.id.fragment_main_internal);
        fragments[LIFE_ZONE] = manager.findFragmentById(R.id.fragment_main_life_zone);
        fragments[MY] = manager.findFragmentById(R.id.fragment_main_my);
        // The card list is shown on entry.
        showFragment(CARDS_LIST);
    }

    private void setFragmentIndicator() {
        mainTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_main_cards:
                        // Returning to the card tab reopens whichever of list or card the inner
                        // group has checked.
                        showFragment(cardTabs.getCheckedRadioButtonId() == R.id.rb_main_cards_card ? CARDS_CARD : CARDS_LIST);
                        break;
                    case R.id.rb_main_internal:
                        showFragment(INTERNAL);
                        break;
                    case R.id.rb_main_life_zone:
                        showFragment(LIFE_ZONE);
                        break;
                    case R.id.rb_main_my:
                        showFragment(MY);
                        break;
                }
            }
        });
        cardTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The inner group is visible only on the card tab, so this listener can't switch
                // fragments while another tab is showing.
                showFragment(checkedId == R.id.rb_main_cards_card ? CARDS_CARD : CARDS_LIST);
            }
        });
    }

    /**
     * Hides every tab's fragment and shows the one at index; the list/card switch shows only
     * on the card tab.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding every fragment and showing one in a single transaction leaves exactly one
        // visible, whatever was shown before.
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        transaction.show(fragments[index]).commit();
        cardTabs.setVisibility(index == CARDS_LIST || index == CARDS_CARD ? View.VISIBLE : View.GONE);
    }

    /**
     * android:onClick of the entry rows of the tabs' layouts (the "更多" list of 应用); each row's
     * android:tag names the screen it opens.
     */
    public void openScreen(View view) {
        // The tag must be a full class name resolvable in this app's package; a tag naming no
        // declared activity makes startActivity throw ActivityNotFoundException.
        startActivity(new Intent().setClassName(this, (String) view.getTag()));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(cardsChangedReceiver);
        super.onDestroy();
    }
}
