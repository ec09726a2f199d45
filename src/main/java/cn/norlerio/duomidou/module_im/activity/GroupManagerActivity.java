/*
 * Lists contact groups stored in the local custom1013 table with a member count for each, and lets
 * the user add, rename, delete or open a group. initevent reloads by calling queryGroup for the
 * distinct names and query for each name's count, refilling mList in place so the shared
 * ManagerGroupAdapter only needs a refresh. One reusable dialog serves both adding and renaming,
 * and needGroupName decides which: null means add. Each successful change calls setResult(2, ...)
 * so the caller learns the groups changed, and a return from EveryGroupActivity with request code
 * 1 triggers the same reload.
 */
package cn.norlerio.duomidou.module_im.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.model.GruopManagerBean;
import cn.norlerio.duomidou.module_im.adapter.ManagerGroupAdapter;
import cn.norlerio.duomidou.widget.swipemenulistview.SwipeMenu;
import cn.norlerio.duomidou.widget.swipemenulistview.SwipeMenuCreator;
import cn.norlerio.duomidou.widget.swipemenulistview.SwipeMenuItem;
import cn.norlerio.duomidou.widget.swipemenulistview.SwipeMenuListView;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.ScreenUtils;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xclcharts.common.DensityUtil;

public class GroupManagerActivity extends Activity implements View.OnClickListener{
    private SwipeMenuListView lvGruopManager;
    private ZimiDao zimiDao;
    private TextView tvInsertGroup;
    private TextView ivBack;
    /**
     * Created on the first initDialog call and reused for every add and rename, so etGroupName
     * always refers to the field inside this one dialog.
     */
    AlertDialog dialog;
    EditText etGroupName;
    /**
     * Null means the shared dialog adds a new group; a non-null value is the current name of the
     * group being renamed, and the confirm branch of onClick switches on it.
     */
    String needGroupName;//需要修改的组名
    /**
     * Backing list shared with the adapter; initevent clears and refills this same instance rather
     * than replacing it, so notifyDataSetChanged is enough to redraw.
     */
    List<GruopManagerBean> mList;
    ManagerGroupAdapter adapter;
    /**
     * Holds the most recent cursor opened by query or queryGroup.
     */
    Cursor c;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.im_activity_group_manager);
        initview();
        initevent();
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化view
     */
    private void initview(){
        mList=new ArrayList<>();
        zimiDao = new ZimiDao(this);
        ivBack= (TextView) findViewById(R.id.iv_gruop_manager_back);
        ivBack.setOnClickListener(this);
        tvInsertGroup= (TextView) findViewById(R.id.tv_group_manager_insert);
        tvInsertGroup.setOnClickListener(this);
        lvGruopManager= (SwipeMenuListView) findViewById(R.id.lv_gruop_manager);
        setListViewMenu();
        setListViewListen();
        lvGruopManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupManagerActivity.this, EveryGroupActivity.class);
                intent.putExtra("groupname", mList.get(position).getGruopName());
                // Request code 1 is the one onActivityResult checks when EveryGroupActivity
                // returns.
                startActivityForResult(intent, 1);
            }
        });
    }
    /**
     * 初始化添加组组件
     */
    private void initDialog(String groupName) {
       // The dialog is built only once; giving it an EditText view before show keeps the window
       // able to raise the soft keyboard after the custom layout replaces its content.
       if (dialog==null){
           dialog=new AlertDialog.Builder(this).create();
           dialog.setView(new EditText(this));
       }
        dialog.show();
        // The size can only be applied after show has created the window; 250 by 300 dp is
        // converted to pixels for this screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenUtils.instance(this).dip2px(250);
        lp.height = ScreenUtils.instance(this).dip2px(300);
        Window window = dialog.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Setting the layout on every call replaces the window content, so the EditText and both
        // buttons are looked up and wired again each time; the buttons route to this activity's
        // onClick.
        window.setContentView(R.layout.im_activity_edit_dialog_layout);
        etGroupName = (EditText)window.findViewById(R.id.et_group_name);
        window.findViewById(R.id.btn_edit_confirm).setOnClickListener(this);
        window.findViewById(R.id.btn_edit_cancel).setOnClickListener(this);
        if (!etGroupName.equals(null)&&!etGroupName.equals("")){
            etGroupName.setText(groupName);
        }
    }

    /**
     * 解决回退时组的变化
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from EveryGroupActivity with result code 1 is handled; an extra "result"
        // of 1 or 2 both reload the list and pass result 2 upward, and any other value is ignored.
        if (requestCode==1&&resultCode==1){
            Bundle bundle = data.getExtras();
            if (bundle.getInt("result",0)==1){
                initevent();
                setResult(2, new Intent().putExtra("result", 2));
            }else if (bundle.getInt("result",0)==2){
                initevent();
                setResult(2, new Intent().putExtra("result", 2));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 加载数据
     */

    private void initevent(){
    // Posting to the main-thread handler runs the reload after the current event finishes, on the
    // UI thread, so the adapter is touched only from that thread.
    handler.post(new Runnable() {
        @Override
        public void run() {
            List<String> name = queryGroup();
            // Clearing keeps the same list object that the adapter holds.
            if (mList.size()>0){
                mList.clear();
            }
            for (int i=0;i<name.size();i++){
                GruopManagerBean bean=new GruopManagerBean();
                bean.setGruopName(name.get(i));
                // Each call to query runs two database queries; the count becomes the string shown
                // in the row.
                bean.setGruopNum(query(name.get(i))+"");
                Log.i("heiheihei","人数"+query(name.get(i))+"====="+name.get(i));
                mList.add(bean);
            }
            // The adapter is created and bound to mList on the first load; later loads only notify
            // it.
            if (adapter==null){
                adapter=new ManagerGroupAdapter(GroupManagerActivity.this,mList);
                lvGruopManager.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
         }
    });
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    Handler handler=new Handler(){};
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_gruop_manager_back:
                finish();
                break;
            case R.id.tv_group_manager_insert:
                // Clearing the rename target puts the shared dialog into add mode before it opens
                // with an empty field.
                needGroupName=null;
                initDialog("");
                break;
            case R.id.btn_edit_confirm:
                // Add mode: an empty name only shows a toast, while a non-empty name is inserted
                // and the caller is told with result 2 and extra result 1. Rename mode passes the
                // old name to updateGroup, which reads the new name from the field.
                if (needGroupName==null){
                    String groupName=etGroupName.getText().toString();
                    if (!TextUtils.isEmpty(groupName)){
                        insertGroup(groupName);
                        setResult(2, new Intent().putExtra("result", 1));
                    }else {
                        ToastUtils.showToast(this,"请先输入组名");
                    }
                }else {
                    updateGroup(needGroupName);
                }
                // The dialog closes in every case, including an empty name, so the user must
                // reopen it to retry.
                dialog.dismiss();
                break;
            case R.id.btn_edit_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * 更新组
     */
    public void updateGroup(final String groupName) {
        // The new name is read from etGroupName when the posted runnable runs, not when
        // updateGroup is called. Every CUSTOM1013 row whose reserve1 equals the old name is
        // changed, so renaming "Work" to "Office" moves all rows named "Work".
        handler.post(new Runnable() {
            @Override
            public void run() {
                ContentValues values=new ContentValues();
                values.put("reserve1",etGroupName.getText().toString());
                // Single quotes in the old name are doubled so it stays one SQL string literal,
                // e.g. O'Neil becomes 'O''Neil'.
                boolean flag=zimiDao.update("CUSTOM1013",values,"reserve1='"+String.valueOf(groupName).replace("'", "''")+"'");
                if (flag){
                    initevent();
                    // The caller is told the groups changed only after the update reports success.
                    setResult(2, new Intent().putExtra("result", 1));
                }
            }
        });
    }
    /**
     * 插入组
     */
    private void insertGroup(String groupName) {
        // Builds one custom1013 row per group: a new GUID id, the seller and login ids, the name
        // in reserve1, "0" in reserve2, and the same formatted time for both timestamps.
        CustomDao dao=CustomDao.getInstance(GroupManagerActivity.this);
        CustomEntity entity=new CustomEntity();
        entity.setId(CommonUtils.getGUID());
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve1(groupName);
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setReserve2("0");
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        // A positive return from addCustomModel counts as success; only then is the dialog closed
        // here and the list reloaded, and onClick dismisses it again afterward.
        if (dao.addCustomModel("custom1013", entity)>0){
            dialog.dismiss();
            initevent();
        }
    }
    /**
     * 查询组内好友数量
     */
    public int query(String name) {
        // Counting takes two steps: find the group row by name, then count the custom001 rows that
        // point to it.
        String sql="select * from custom1013 where seller_id=? and reserve1=?";
        Cursor cursor=zimiDao.query(sql,new String[]{"608",name});
        // Expects at least one group row with this name; when several share it, only the first
        // row's id is used.
        cursor.moveToFirst();
        // Column 0 of select * is read as the group id that custom001 rows store in reserve38.
        String groupId=cursor.getString(0);
        c=zimiDao.query(
                "select * from custom001 where seller_id=? and reserve38=? ",new String[]{"609",groupId});

        cursor.close();
        // The count is the number of rows in the custom001 result, e.g. three contacts whose
        // reserve38 equals the group id give 3.
        int count=c.getCount();
        return count;
    }
    /**
     * 查询所有组名
     */
    public List<String> queryGroup() {
        List<String> list=new ArrayList<String>();
        // Takes every distinct reserve1 across the whole table with no seller filter, so two rows
        // sharing a name appear as one group.
        c=zimiDao.query(
                  "select distinct custom1013.reserve1 from custom1013",null);
        c.moveToFirst();
        for (int j=0;j<c.getCount();j++){
            c.moveToPosition(j);
            // reserve1 is the only selected column; an empty result skips the loop and returns an
            // empty list.
            String groupN = c.getString(c.getColumnIndex("reserve1"));
            list.add(groupN);
       }
      return list;
    }
    /**
     * 设置listview侧滑菜单
     */
    private void setListViewMenu(){
        // Menu item order fixes the index passed to the click listener: 0 is edit (编辑), 1 is
        // delete (删除).
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //item宽度
                int menuWidth;
                // 创建编辑按钮
                SwipeMenuItem deleteMenu = new SwipeMenuItem(
                        GroupManagerActivity.this);
                deleteMenu.setBackground(new ColorDrawable(Color.WHITE));
                // 按钮宽度
                menuWidth = DensityUtil.dip2px(GroupManagerActivity.this, 60);
                deleteMenu.setWidth(menuWidth);
                deleteMenu.setTitle("编辑");
                deleteMenu.setIcon(R.drawable.contact_chat);
                // 删除按钮
                SwipeMenuItem deleteMenu2 = new SwipeMenuItem(
                        GroupManagerActivity.this);
                deleteMenu2.setBackground(new ColorDrawable(Color.WHITE));
                // 删除按钮宽度
                deleteMenu2.setWidth(menuWidth);
                deleteMenu2.setTitle("删除");
                deleteMenu2.setIcon(R.drawable.contact_delete);
                // 添加2个菜单
                menu.addMenuItem(deleteMenu);
                menu.addMenuItem(deleteMenu2);
            }
        };
        lvGruopManager.setMenuCreator(creator);
    }
    /**
     * 设置listview监听
     */
    private void setListViewListen() {
        lvGruopManager.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
               // position indexes mList, the same list the adapter shows.
               final GruopManagerBean contactBean=mList.get(position);
                switch (index) {
                    //编辑
                    case 0:
                        // Opens the shared dialog, then stores the clicked group's name, which
                        // switches confirm into rename mode, and fills the field with that name so
                        // the user edits it in place.
                        initDialog(needGroupName);
                        needGroupName=contactBean.getGruopName();
                        etGroupName.setText(needGroupName);
                        break;

                    //删除
                    case 1:
                        // Deletion waits for a confirmation dialog; only the positive button
                        // deletes.
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                               GroupManagerActivity.this);

                        builder.setTitle("警告");
                        builder.setMessage("是否确定删除该好友");

                        builder.setPositiveButton(getString(R.string.ensure),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // The delete runs later on the UI thread; on success it
                                        // shows a toast, reloads the list and sets result 2 with
                                        // extra 1.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Boolean flag= deleteGroup(contactBean.getGruopName());
                                                if (flag) {
                                                    CommonUtils.showToast("删除成功",
                                                           GroupManagerActivity.this);
                                                    initevent();
                                                    setResult(2, new Intent().putExtra("result", 1));
                                                }
                                            }

                                        });


                                    }
                                });
                        builder.setNegativeButton(
                                getString(R.string.soft_update_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();


                        break;
                }
                return false;
            }
        });

    }
    /**
     * 删除组
     */
    public Boolean deleteGroup(String groupName) {
        // Removes every CUSTOM1013 row with this name, quoting it the same way as updateGroup;
        // rows in custom001 are not touched here.
        return zimiDao.delete("CUSTOM1013", "reserve1='"+String.valueOf(groupName).replace("'", "''")+"'");
    }
}
