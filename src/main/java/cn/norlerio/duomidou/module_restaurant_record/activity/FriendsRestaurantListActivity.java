/*
 * Shows the rows of custom1025 page by page through FriendsRestaurantDao. pageIndex and
 * hasMoreData drive loading, and scrolling to the list end fetches the next page. onResume resets
 * to page one, so returning from the add or edit screen reloads from the start. A tap opens the
 * detail screen with the row's id. A long press offers delete, after which the list reloads, or
 * edit.
 */
package cn.norlerio.duomidou.module_restaurant_record.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_restaurant_record.adapter.RestaurantAdapter;
import cn.norlerio.duomidou.module_restaurant_record.db.FriendsRestaurantDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.widget.ListEndScrollListener;

import java.util.ArrayList;
import java.util.List;

public class FriendsRestaurantListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    /**
     * The next page to request. When it is 1, getMoreReminderData clears the list before loading.
     */
    private int pageIndex = 1;
    /**
     * Set to false by the first empty page, which stops end-of-list loads until refreshList resets
     * it.
     */
    private boolean hasMoreData = true;
    private RestaurantAdapter restaurantAdapter;
    private FriendsRestaurantDao dao;
    /**
     * Refilled in place after initData rather than reassigned, so the same list object stays the
     * one the adapter was given.
     */
    private List<CustomEntity> customEntities;
    private ListView listView;
    private TextView notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = FriendsRestaurantDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_restaurant_list, null);
        setDetailView(v);
        listView = (ListView) findViewById(R.id.lv_restaurant_list);
        notice = ((TextView) findViewById(R.id.notice));
        // listView and notice must be found first, because loading sets the notice visibility and
        // the adapter.
        initData();
        initViews();
    }

    private void initViews() {
        //设置图标
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        //设置顶部标签
        getTopBarTitleView().setText("餐厅记录表");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("新增");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FriendsRestaurantListActivity.this, FriendsRestaurantAddActivity.class);
                startActivity(intent);
            }

        });
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new ListEndScrollListener() {
            @Override
            protected void onListEnd() {
                // Skips the DAO query once an empty page has been seen.
                if (hasMoreData) {
                    getMoreReminderData();
                }
            }
        });
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(FriendsRestaurantListActivity.this, FriendsRestaurantDetailActivity.class);
                // The click position i indexes customEntities directly.
                intent.putExtra("id", customEntities.get(i).getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        customEntities = new ArrayList<>();
        getMoreReminderData();
    }

    /**
     * Trace: page 1 returns three rows, so they are appended, pageIndex becomes 2 and the notice
     * is hidden. Page 2 returns none, so hasMoreData becomes false and the notice stays hidden
     * because three rows are loaded. The local list shadows the field, which is reached through
     * this.
     */
    private void getMoreReminderData() {
        if (pageIndex == 1) {
            customEntities.clear();
        }
        List<CustomEntity> customEntities = dao.getListByPage("custom1025", pageIndex);
        if (customEntities.size() > 0) {
            this.customEntities.addAll(customEntities);
            pageIndex++;
            notice.setVisibility(View.GONE);
        } else {
            // An empty page ends paging; the notice appears only when no rows were loaded.
            hasMoreData = false;
            notice.setVisibility(this.customEntities.isEmpty() ? View.VISIBLE : View.GONE);
        }
        setAdapter();
    }

    private void setAdapter() {
        // The adapter is created once; later loads only signal a change.
        if (restaurantAdapter == null) {
            restaurantAdapter = new RestaurantAdapter(getBaseContext(), customEntities);
            listView.setAdapter(restaurantAdapter);
        }
        restaurantAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // final so the dialog's click handler can capture the pressed entity.
        final CustomEntity entity = customEntities.get(position);
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setCancelable(true)
                .setItems(R.array.menu_travel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen entry in the menu_travel array: 0
                        // deletes the row and 1 opens the editor.
                        switch (which) {
                            case 0:
                                if (dao.deleteRestaurantByModel(entity)) {

                                    // Reloads from page one so the deleted row disappears and
                                    // paging starts again.
                                    refreshList();
                                    CommonUtils.showToast(R.string.del_success, getBaseContext());
                                } else {
                                    CommonUtils.showToast(R.string.del_failure, getBaseContext());
                                }

                                break;
                            case 1:
                                Intent intent = new Intent();
                                intent.putExtra("id", entity.getId());
                                intent.setClass(getBaseContext(), FriendsRestaurantEditActivity.class);
                                startActivity(intent);
                                break;

                        }
                    }
                }).show();
        alertDialog.setCanceledOnTouchOutside(true);

        // Returning true consumes the long press.
        return true;
    }

    /**
     * Resets paging and loads page one. Because pageIndex is 1, existing rows are cleared first
     * and are not doubled.
     */
    public void refreshList() {
        pageIndex = 1;
        hasMoreData = true;
        getMoreReminderData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate. On first show, page one is read by initData and then
        // again here.
        refreshList();
    }
}
