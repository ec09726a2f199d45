/*
 * Reads and writes contact group rows in table custom001 through the database handle inherited
 * from CustomDao. Both list queries keep only rows whose reserve17 is the logged-in user's id and
 * whose seller_id is 609. The first query also requires reserve38 to equal the given group's id.
 * Rows are fetched in ascending id order and read from the last row back to the first, so each
 * list comes back with the highest id first.
 */
package cn.norlerio.duomidou.module_im.db.dao;

import android.content.Context;
import android.database.Cursor;

import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ContactGroupDao
 * 
 */
public class ContactGroupDao extends CustomDao {

	public ContactGroupDao(Context context) {
		super();
		setContext(context);		
	}

	/**
	 * 获取相应的联系人分类
	 * 
	 */
	public List<CustomEntity> getList(CustomEntity groupEnt){
		String selection = "reserve17" + "=? and " + "seller_id"+ "=? and "+"reserve38"+"=? ";
		Cursor cursor = getDB().query("custom001", null, selection, new String[] { SysConstant.UserInfo.loginId + "", 609+"",groupEnt.getId()+""}, null, null, "id");
		List<CustomEntity> cusEnts = new ArrayList<CustomEntity>();
		// On an empty result, moveToLast fails and isBeforeFirst is already true, so an empty list
		// is returned.
		cursor.moveToLast();
		while (!cursor.isBeforeFirst()) {
			cusEnts.add(getCustomModelByCursor(cursor));
			cursor.moveToPrevious();
		}
		cursor.close();
		return cusEnts;
	}
	
	/**
	 * 获取相应的联系人分类
	 * 
	 */
	public List<CustomEntity> getList(){
		String selection = "reserve17" + "=? and " + "seller_id"+ "=? ";
		Cursor cursor = getDB().query("custom001", null, selection, new String[] { SysConstant.UserInfo.loginId + "", 609+""}, null, null, "id");
		List<CustomEntity> cusEnts = new ArrayList<CustomEntity>();
		cursor.moveToLast();
		while (!cursor.isBeforeFirst()) {
			cusEnts.add(getCustomModelByCursor(cursor));
			cursor.moveToPrevious();
		}
		cursor.close();
		return cusEnts;
	}
	
	

	@Override
	public long addCustomModel(String tabName, CustomEntity customEntity) {
		// The insert result is passed back unchanged; with SQLiteDatabase it is the new row id, or
		// -1 on failure.
		long reserve12 = getDB().insert(tabName, null, getBaseContentValues(customEntity));
		return reserve12;
	}
	
}
