/*
 * Lists saved restaurant records page by page from the custom1031 table through RestaurantDao.
 * pageIndex, hasMoreData and customEntities are shared by the loading methods. getMoreReminderData
 * fetches the page at pageIndex, appends it and advances the index, and the scroll listener asks
 * for the next page when the list reaches its end. refreshList resets both counters to reload from
 * page 1. A tap opens the detail screen, and a long press offers delete or edit. onResume
 * refreshes, so changes made on the add, edit or detail screens appear on return.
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
import cn.norlerio.duomidou.module_restaurant_record.db.RestaurantDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.widget.ListEndScrollListener;

import java.util.ArrayList;
import java.util.List;

public class RestaurantListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
    private ListView listView;//展示列表
    private RestaurantAdapter restaurantAdapter;//适配器
    /**
     * The next page to request. It starts at 1 and grows by one for each non-empty page.
     */
    private int pageIndex = 1;//页码
    /**
     * Set to false by the first empty page, and set back to true only by refreshList.
     */
    private boolean hasMoreData = true;
    private List<CustomEntity> customEntities;
    private RestaurantDao dao;
    private TextView notice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = RestaurantDao.getInstance(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_restaurant_list, null);

        setDetailView(mView);
        listView = (ListView) findViewById(R.id.lv_restaurant_list);
        notice = (TextView) findViewById(R.id.notice);//提示
        // listView is found before initData so that setAdapter can attach the adapter on the first
        // load.
        initData();
        initViews();
    }

    private void initViews() {
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarTitleView().setText("餐厅记录表");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("新增");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantListActivity.this,RestaurantAddActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new ListEndScrollListener() {
            @Override
            protected void onListEnd() {
                // 滑到底部时加载下一页
                if (hasMoreData) {
                    getMoreReminderData();
                }
            }
        });
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RestaurantListActivity.this,RestaurantDetailActivity.class);
                // position indexes customEntities directly, the same list object that was handed
                // to the adapter.
                intent.putExtra("id",customEntities.get(position).getId());
                startActivity(intent);
            }
        });

    }

    private void initData() {
        customEntities = new ArrayList<>();
        getMoreReminderData();
    }

    /**
     * 获取数据
     */
    private void getMoreReminderData() {
        // Page 1 empties the list first so that a refresh replaces rows instead of appending.
        // After pages 1 and 2 are loaded, pageIndex is 3. refreshList sets it to 1, the list is
        // cleared and refilled with page 1, and pageIndex becomes 2.
        if (pageIndex == 1) {
            customEntities.clear();
        }
        List<CustomEntity> customEntities1 = dao.getListByPage("custom1031",pageIndex);
        if (customEntities1.size() > 0) {
            customEntities.addAll(customEntities1);
            pageIndex++;
            notice.setVisibility(View.GONE);
        } else {
            // An empty page ends paging; the notice shows only when no rows were loaded.
            hasMoreData = false;
            notice.setVisibility(customEntities.isEmpty() ? View.VISIBLE : View.GONE);
        }
        setAdapter();
    }

    /**
     * 填充数据
     */
    private void setAdapter() {
        // The adapter is made once, on the first load, with the customEntities object. Later loads
        // change that same list and then only call notifyDataSetChanged.
        if(restaurantAdapter==null){
            restaurantAdapter = new RestaurantAdapter(getBaseContext(),customEntities);
            listView.setAdapter(restaurantAdapter);
        }
        restaurantAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so the dialog callback, which runs later, acts on the row that was
        // pressed.
        final CustomEntity entity = customEntities.get(position);
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDialogCustom))
                .setCancelable(true)
                .setItems(R.array.menu_travel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into R.array.menu_travel: 0 deletes, 1 opens the edit
                        // screen with the row's id, and any other item does nothing.
                        switch (which){
                            case 0:
                                if(dao.deleteRestaurantByModel(entity)){
                                    // A successful delete reloads from page 1, so the removed row
                                    // disappears and paging restarts.
                                    refreshList();
                                    CommonUtils.showToast(R.string.del_success,getBaseContext());
                                }else {
                                    CommonUtils.showToast(R.string.del_failure,getBaseContext());
                                }
                                break;
                            case 1:
                                Intent intent = new Intent();
                                intent.putExtra("id",entity.getId());
                                intent.setClass(getBaseContext(),RestaurantEditActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }).show();
        dialog.setCanceledOnTouchOutside(true);
        // Returning true consumes the long press, so the item click that opens the detail screen
        // does not also fire.
        return true;
    }
    /**
     * 刷新List列表
     */
    public void refreshList(){
        pageIndex=1;
        hasMoreData = true;
        getMoreReminderData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate on first launch, so page 1 is fetched a second time
        // then. This reload is what shows rows added or edited in other screens on return.
        refreshList();
    }
}
