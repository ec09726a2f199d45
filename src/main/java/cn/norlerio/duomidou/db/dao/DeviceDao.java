/*
 * Keeps the current login's device record in table custom1001, keyed by custom_id equal to
 * SysConstant.UserInfo.loginId, reusing CustomDao's row mapping and shared database.
 */
package cn.norlerio.duomidou.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

public class DeviceDao extends CustomDao {

	private static DeviceDao dao;

	private SQLiteDatabase db;

	/**
	 * setContext runs before getDB, so that a missing shared ZimiDao is built with this context;
	 * the database handle is captured once.
	 */
	private DeviceDao(Context context){

		setContext(context);
		db=getDB();
	}

	public static DeviceDao getInstance(Context context){
		if(dao==null){
			dao=new DeviceDao(context);
		}
		return dao;
	}

	public boolean addDeviceByModel(CustomEntity customModel){
		db.beginTransaction();
		try {
			long result=-1;
			result=dao.addCustomModel("custom1001", customModel);
			db.setTransactionSuccessful();
			if(result>-1){
				return true;
			}
		}finally{
			db.endTransaction();
		}
		return false;
	}

	public boolean deleteDevice(){
		db.beginTransaction();
		try {
			int  result = db.delete("custom1001", "custom_id=? ",new String[] { SysConstant.UserInfo.loginId });

			db.setTransactionSuccessful();
			// delete returns a row count, so true is returned even when no row matched.
			if(result>-1){
				return true;
			}
		}finally{
			db.endTransaction();
		}
		return false;
	}

	public boolean updateDevice(CustomEntity model){
		int result = dao.getDB().update("custom1001",
				getContentValues(model), " custom_id =?", new String[] { SysConstant.UserInfo.loginId });
		if(result>0){
			return true;
		}
		return false;

	}

	public CustomEntity quryDevice(){
		CustomEntity customEntity = new CustomEntity();
		// The list is id-descending, so the first element is the row with the highest id; with no
		// rows a blank entity is returned.
		List<CustomEntity> list =dao.getListByCustomeId("custom1001", SysConstant.UserInfo.loginId);
		if(list.size()>0){
			customEntity = list.get(0);
		}
		return customEntity;
	}

}
