/*
 * Shows a grid of friends filled from BusinessCardDao.getPermissionToAccessOthersFriendZone, using
 * PermissionToSeeOthersLifeZoneAdapter. onCreate installs the content and top bar, then starts a
 * worker thread for the query. The worker builds the adapter and posts QUERY_DATA_OK. A Handler on
 * the main thread receives that message and sets the adapter on the GridView. The Cancel text
 * button finishes the activity.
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
import cn.norlerio.duomidou.module_business_card.adapter.PermissionToSeeOthersLifeZoneAdapter;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;

import java.util.List;

public class NotSeeOthersLiftZoneActivity extends BaseActivity {
    private Button btnFinish, btnCancel;
    private GridView gridView;
    private PermissionToSeeOthersLifeZoneAdapter adapter;
    private BusinessCardDao businessCardDao;
    private List<BusinessCardModel> businessCardModels;
    public static final int QUERY_DATA_OK = 1;
    /**
     * The Handler is built during construction on the main thread, so messages from the worker are
     * handled on the main looper, where the GridView may be updated.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // This message is posted only after initGridViewInfo has assigned adapter, so the
                // adapter is set after the query has finished.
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
        // The content view must be installed before setViews calls findViewById for gv_friends.
        // gridView is therefore assigned before the worker is started and before its message can
        // reach the handler.
        setTitleLayout();
        setViews();
        // Running the DAO query on a separate thread keeps it off the main thread. The result
        // reaches the UI only through the handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initGridViewInfo();
            }
        }).start();
        setListeners();
    }

    /*
    *为gridView 加载数据
    * 并为GridView 设置适配器
     */
    private void initGridViewInfo(){
        // The DAO is obtained through getInstance with this activity as its context.
        businessCardDao = BusinessCardDao.getInstance(this);
        businessCardModels = businessCardDao.getPermissionToAccessOthersFriendZone();
        adapter = new PermissionToSeeOthersLifeZoneAdapter(NotSeeOthersLiftZoneActivity.this, businessCardModels);
        handler.sendEmptyMessage(QUERY_DATA_OK);
    }

    /*
    *设置页面内容布局
     */
    public void setTitleLayout() {
        View v = LayoutInflater.from(this).inflate(R.layout.activity_not_see_others_lift_zone, null);
        setDetailView(v);
    }

    /*
    *设置控件
     */
    private void setViews() {
        // The top bar's image button is hidden, and BaseActivity's left and right text buttons
        // become Cancel and Finish, with Finish shown in green.
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarTitleView().setText("不看他（她）的生活圈（0）");
        getTopBarTitleView().setTextSize(15);

        btnCancel = getTopBarLeftBtn();
        btnCancel.setText("取消");
        btnCancel.setVisibility(View.VISIBLE);

        btnFinish = getTopBarRightBtn();
        btnFinish.setText("完成");
        btnFinish.setTextColor(Color.GREEN);
        btnFinish.setVisibility(View.VISIBLE);
        gridView = (GridView)findViewById(R.id.gv_friends);
    }
    /*
    *为控件添加监听器
     */
    private void setListeners(){
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
