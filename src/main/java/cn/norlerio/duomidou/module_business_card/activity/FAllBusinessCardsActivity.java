/*
 * Shows a friends' business-card screen with two fragments declared in the layout: a list view and
 * a card view. Only one of them is visible at a time, and the list view is shown first. A radio
 * group swaps which fragment is visible and recolours the two buttons to mark the selection. The
 * activity receives every result from screens it starts and passes each one on to both fragments.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norlerio.duomidou.R;

public class FAllBusinessCardsActivity extends FragmentActivity {
    private ImageView imgBack, imgAdd;
    private RadioGroup radioGroup;
    private RadioButton buttonCard, buttonList;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private Fragment[] fragments;
    private boolean flag = false;
    public static final int REQUEST_MODIFY_FROM_ALLCARDS = 0x01;  //从全部名片修改请求码
    public static final String MODIFY_FROM_ALL_FRIENDSCARD = "modify_from_all_friendscard";  //从全部名片修改需要传递数据的key

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fall_business_cards);

        // The order matters. initFragment fills manager and fragments, and the listener installed
        // by setFragmentIndicator reads both on every check change. The views must also be looked
        // up before setListeners attaches handlers to them.
        setViews();
        initRadioButton();
        initFragment();
        setFragmentIndicator();
        setListeners();

    }

    public void setViews() {
        imgBack = (ImageView) findViewById(R.id.img_left);
        imgAdd = (ImageView) findViewById(R.id.img_right);
    }

    public void setListeners() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // "+" opens the edit screen for a new card (no "type" extra); its result reloads both views.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(FAllBusinessCardsActivity.this, EditFriendsBusinessCardActivity.class), 1);
            }
        });
    }

    /**
     * The activity made the startActivityForResult call itself, so results come here rather than
     * to a fragment. Both fragments get every result whatever the requestCode. fragments[0] is the
     * list view and fragments[1] is the card view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragments[0].onActivityResult(requestCode, resultCode, data);
        fragments[1].onActivityResult(requestCode, resultCode, data);
    }
    private void initRadioButton() {
        radioGroup = (RadioGroup) findViewById(R.id.rp_cards);
        buttonCard = (RadioButton) findViewById(R.id.rb_card_group);
        buttonList = (RadioButton) findViewById(R.id.rb_list_group);
    }

    /**
     * Both fragments come from the layout, so they are found by id rather than created. The rest
     * of the class relies on index 0 being the list fragment and index 1 being the card fragment.
     */
    private void initFragment() {
        fragments = new Fragment[2];
        manager = this.getSupportFragmentManager();

        fragments[0] = (Fragment) manager
                .findFragmentById(R.id.fragment_frineds_bylist);
        fragments[1] = (Fragment) manager
                .findFragmentById(R.id.fragment_friends_bycard);


        // Hiding both and then showing one in the same transaction leaves exactly one visible
        // after commit. At start that is the list fragment.
        transaction = manager.beginTransaction().hide(fragments[0])
                .hide(fragments[1]);

        transaction.show(fragments[0]).commit();
    }

    private void setFragmentIndicator() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A new transaction is built for each change because a committed
                // FragmentTransaction cannot be committed again.
                transaction = manager.beginTransaction().hide(fragments[0])
                        .hide(fragments[1]);
                switch (checkedId) {
                    case R.id.rb_list_group:
                        transaction.show(fragments[0]).commit();
                        // The checked button gets white text and the other gets #60d99d. For
                        // example, checking rb_card_group turns buttonCard white and buttonList
                        // green.
                        buttonList.setTextColor(Color.parseColor("#ffffff"));
                        buttonCard.setTextColor(Color.parseColor("#60d99d"));
                        break;
                    case R.id.rb_card_group:
                        buttonList.setTextColor(Color.parseColor("#60d99d"));
                        buttonCard.setTextColor(Color.parseColor("#ffffff"));
                        transaction.show(fragments[1]).commit();
                        break;
                    // For any other id nothing is committed, so the pending hide is dropped and
                    // the currently shown fragment stays visible.
                    default:
                        break;
                }

            }
        });

    }
}
