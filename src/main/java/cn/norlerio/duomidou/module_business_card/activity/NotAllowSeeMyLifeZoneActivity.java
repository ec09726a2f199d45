/*
 * Shows a grid of friends filled from BusinessCardDao.getPermissionToAccessMyFriendZone. The query
 * runs on a worker thread, which builds the adapter and posts QUERY_DATA_OK. The main-thread
 * handler then attaches that adapter to the GridView. The top bar shows a fixed title with Cancel
 * and Finish text buttons, and Cancel closes the screen.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.module_business_card.adapter.PermissionToSeeMyLifeZoneAdapter;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;

import java.util.List;

public class NotAllowSeeMyLifeZoneActivity extends BaseActivity{
    private Button btnFinish, btnCancel;
    private GridView gridView;
    private BusinessCardDao businessCardDao;
    private List<BusinessCardModel> businessCardModels;
    private PermissionToSeeMyLifeZoneAdapter adapter;
    public static final int QUERY_DATA_OK = 1;
    /**
     * The Handler is created while the activity is constructed on the main thread, so it binds to
     * the main looper. handleMessage therefore runs where touching the GridView is allowed.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // QUERY_DATA_OK is sent only after adapter has been assigned, so the adapter set
                // here is the one the worker just built.
                case QUERY_DATA_OK:
                    gridView.setAdapter(adapter);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTitleLayout must install the content before setViews looks up gv_friends. The worker
        // starts only after that, so gridView is set before any message can arrive.
        setTitleLayout();
        setViews();
        // The database read happens off the main thread. The worker only assigns fields and posts
        // a message, and all view work is left to the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initGridViewInfo();
            }
        }).start();
        setListeners();
    }

    private void initGridViewInfo(){
        businessCardDao = BusinessCardDao.getInstance(this);
        businessCardModels = businessCardDao.getPermissionToAccessMyFriendZone();
        adapter = new PermissionToSeeMyLifeZoneAdapter(NotAllowSeeMyLifeZoneActivity.this, businessCardModels);
        handler.sendEmptyMessage(QUERY_DATA_OK);
    }

    public void setTitleLayout() {
        // The layout is inflated with no parent and handed to BaseActivity.setDetailView, which
        // places it as the screen's content below the top bar.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_not_allow_see_my_life_zone, null);
        setDetailView(v);
    }

    private void setViews() {
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarTitleView().setText("不让他（她）看我的生活圈（0）");
        getTopBarTitleView().setTextSize(15);

        // BaseActivity's left and right text buttons serve as Cancel and Finish. The left image
        // button is hidden so Cancel takes its place.
        btnCancel = getTopBarLeftBtn();
        btnCancel.setText("取消");
        btnCancel.setVisibility(View.VISIBLE);

        btnFinish = getTopBarRightBtn();
        btnFinish.setText("完成");
        btnFinish.setTextColor(Color.GREEN);
        btnFinish.setVisibility(View.VISIBLE);
        gridView = (GridView)findViewById(R.id.gv_friends);
    }

    private void setListeners(){
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
