/*
 * Lists "custom1027" rows page by page through TravelDao, loading the next page whenever the list
 * scrolls to its end. customEntities is the single list handed to TravelAdapter: paging appends to
 * it, and a refresh clears it and reloads from page 1. Tapping a row opens TravelDetailActivity, a
 * long press offers delete or edit, and the top-bar button opens TravelAddActivity. onResume
 * refreshes, so changes made on those screens appear on return.
 */
package cn.norlerio.duomidou.module_travel.activity;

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
import cn.norlerio.duomidou.module_travel.adapter.TravelAdapter;
import cn.norlerio.duomidou.module_travel.db.TravelDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.widget.ListEndScrollListener;

import java.util.ArrayList;
import java.util.List;

public class TravelListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    private TravelAdapter travelAdapter;
    private List<CustomEntity> customEntities;
    private ListView listView;
    /**
     * The next 1-based page to fetch; hasMoreData turns false after an empty page and is reset
     * only by refreshList.
     */
    private int pageIndex = 1;
    private boolean hasMoreData = true;
    private TextView notice;
    private TravelDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO must exist before initData, whose first page query uses it.
        dao = TravelDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_travel_list, null);
        setDetailView(v);
        listView = (ListView) findViewById(R.id.lv_travel_list);
        notice = (TextView) findViewById(R.id.notice);
        // listView and notice are looked up first because initData already sets the adapter and
        // toggles the notice.
        initData();
        initViews();

    }

    private void initViews() {
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarTitleView().setText("行程记录表");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("新增");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TravelListActivity.this, TravelAddActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new ListEndScrollListener() {
            @Override
            protected void onListEnd() {
                // Once a page came back empty, scrolling to the end issues no further queries.
                if (hasMoreData) {
                    getMoreReminderData();
                }
            }
        });
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TravelListActivity.this, TravelDetailActivity.class);
                // No header views are added to this list, so the click position indexes
                // customEntities directly.
                intent.putExtra("id", customEntities.get(i).getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        customEntities = new ArrayList<>();
        getMoreReminderData();
    }

    private void getMoreReminderData() {
        // Page 1 means a fresh load, so old rows are cleared and the list is replaced rather than
        // appended to.
        if (pageIndex == 1) {
            customEntities.clear();
        }
        // The local list shadows the field; the field is reached through this. below.
        List<CustomEntity> customEntities = dao.getListByPage("custom1027", pageIndex);//记得：custom1027是表名
        if (customEntities.size() > 0) {
            this.customEntities.addAll(customEntities);
            // Example: pages 1 and 2 return rows, leaving pageIndex at 3; page 3 returns none, so
            // hasMoreData becomes false.
            pageIndex++;
            notice.setVisibility(View.GONE);
        } else {
            // An empty page ends paging; the notice shows only when no rows were loaded.
            hasMoreData = false;
            notice.setVisibility(this.customEntities.isEmpty() ? View.VISIBLE : View.GONE);
        }
        setAdapter();
    }

    private void setAdapter() {
        // The adapter is created once over the same list object, so later calls only notify it
        // that the contents changed.
        if (travelAdapter == null) {
            travelAdapter = new TravelAdapter(getBaseContext(), customEntities);
            listView.setAdapter(travelAdapter);
        }
        travelAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Captured as final so the dialog callback acts on the row pressed, even if the list is
        // reloaded meanwhile.
        final CustomEntity entity = customEntities.get(position);

        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDialogCustom)).setCancelable(true).setItems(R.array.menu_travel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the chosen R.array.menu_travel item: 0 deletes the row, 1
                // opens it for editing.
                switch (which){
                    case 0:

                        // On success the list reloads from page 1 so the deleted row disappears;
                        // on failure the list is left as it was.
                        if (dao.deleteTravelByModel(entity)){
                            refreshList();
                            CommonUtils.showToast(R.string.del_success, getBaseContext());
                        }else {
                            CommonUtils.showToast(R.string.del_failure, getBaseContext());
                        }
                        break;
                    case 1:

                        Intent intent = new Intent();
                        intent.putExtra("id", entity.getId());
                        intent.setClass(getBaseContext(), TravelEditActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }).show();
        alertDialog.setCanceledOnTouchOutside(true);
        // Returning true consumes the long press, so the item click that opens the detail screen
        // does not also fire.
        return true;
    }

    /**
     * 更新数据
     */
    public void refreshList() {
        // Both resets are needed: without hasMoreData, a list that had run out would never page
        // again after the reload.
        pageIndex=1;
        hasMoreData = true;
        getMoreReminderData();
    }

    /**
     * 新增跳转回来更新列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so page 1 is reloaded once more on first display.
        refreshList();
    }
}
