/*
 * Shows custom1007 rows in a paged list that grows as the user scrolls, wrapping one shared list
 * of entities in a single adapter. pageIndex and hasMoreData control paging: reaching the list end
 * loads the next page while more data remains, and onResume resets both and reloads from page 1,
 * so changes made on the add, edit or detail screens show up on return. A tap opens the detail
 * screen, and a long press offers delete, which also cancels the row's alarm, or edit.
 */
package cn.norlerio.duomidou.module_credit_card.activity;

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
import cn.norlerio.duomidou.module_credit_card.adapter.CreditAdapter;
import cn.norlerio.duomidou.module_credit_card.db.CreditDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.widget.ListEndScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CreditCardListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    private List<CustomEntity> customEntities;
    private CreditAdapter creditAdapter;
    private ListView listView;
    private CreditDao dao;
    private TextView notice;
    /**
     * Advanced only after a page returns rows, so an empty page is asked for again on the next
     * refresh.
     */
    private int pageIndex = 1;//页码，初始为第一页
    /**
     * Set false by the first empty page; scroll loads then stop until refreshList sets it back to
     * true.
     */
    private boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = CreditDao.getInstance(this);
        View mainView = LayoutInflater.from(CreditCardListActivity.this).inflate(R.layout.activity_credit_card_list, null);
        setDetailView(mainView);
        listView = (ListView) findViewById(R.id.lv_credit_list);
        notice = (TextView) findViewById(R.id.notice);
        // Runs after listView and notice are found, because getMoreReminderData updates both.
        initData();
        initViews();
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new ListEndScrollListener() {
            @Override
            protected void onListEnd() {
                if (hasMoreData) {
                    getMoreReminderData();
                }
            }
        });
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CreditCardListActivity.this, CreditCardDetailActivity.class);
                // position indexes the same list the adapter shows, so the extra is the tapped
                // row's id.
                intent.putExtra("id", customEntities.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        customEntities = new ArrayList();
        getMoreReminderData();
    }

    //加载更多前的准备工作
    private void getMoreReminderData() {
        // Page 1 clears the shown list, so a refresh replaces rows instead of appending
        // duplicates.
        if (pageIndex == 1) {
            customEntities.clear();
        }
        // This local list shadows the field; this.customEntities is the one bound to the adapter.
        List<CustomEntity> customEntities = dao.getListByPage("custom1007", pageIndex);
        if (customEntities.size() > 0) {
            this.customEntities.addAll(customEntities);
            pageIndex++;
            notice.setVisibility(View.GONE);
        } else {
            // An empty page ends paging; the empty notice appears only when no rows were loaded.
            hasMoreData = false;
            notice.setVisibility(this.customEntities.isEmpty() ? View.VISIBLE : View.GONE);
        }
        setAdapter();
    }

    private void setAdapter() {
        // The adapter is built once over the field's list; later loads change that same list in
        // place, which is why they use clear and addAll and then only notify.
        if (creditAdapter == null) {
            creditAdapter = new CreditAdapter(getBaseContext(), customEntities);
            listView.setAdapter(creditAdapter);
        }
        creditAdapter.notifyDataSetChanged();
    }


    private void initViews() {
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarTitleView().setText(R.string.credit_card_list);
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("新增");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreditCardListActivity.this, CreditCardAddActivity.class);
                startActivity(intent);
            }
        });

    }

    //每當信用卡列表中的資料有異動時加以更新
    public void refreshList() {
        pageIndex = 1;//初始化資料的值
        hasMoreData = true;
        getMoreReminderData();//重新加載資料庫
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the add, edit or detail screens rereads the list from page 1.
        refreshList();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final CustomEntity entity = customEntities.get(position);
        final AlertDialog alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setCancelable(true).setItems(R.array.menu_travel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // which indexes R.array.menu_travel: 0 deletes, 1 opens the edit
                                // screen, any other item does nothing.
                                switch (which) {
                                    case 0:
                                        if (dao.deleteCreditByModel(entity)) {
                                            // The alarm is cancelled only after the delete
                                            // succeeds, with the row's updated_at, the same key
                                            // the edit screen used to schedule it.
                                            CreditCardEditActivity.cancelReciver(CreditCardListActivity.this, entity.getUpdated_at());
                                            refreshList();//重新加載資料庫
                                            CommonUtils.showToast(
                                                    R.string.del_success,
                                                    getBaseContext());
                                        } else {
                                            CommonUtils.showToast(
                                                    R.string.del_failure,
                                                    getBaseContext());
                                        }
                                        break;
                                    case 1:
                                        Intent intent = new Intent();
                                        // The edit screen reads this "id" extra to load the row it
                                        // changes.
                                        intent.putExtra("id", entity.getId());
                                        intent.setClass(getBaseContext(),
                                                CreditCardEditActivity.class);
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
        alertDialog.setCanceledOnTouchOutside(true);
        // Returning true consumes the long press, so the tap listener does not also open the
        // detail screen.
        return true;
    }
}
