/*
 * Reads and writes visit records through the shared custom-table proxy held by App, and builds
 * each visit together with its customer and its two note lists. Single-row writes go to table
 * custom1016 through the proxy. Reads either ask the proxy for a page or run SQL on the database
 * handle taken from that same proxy. Each listed visit is then rebuilt by getVisitInfoById, so a
 * page of 20 visits costs one list query plus four lookups per row. getInstance must first run
 * after App.customDao is set, because the constructor reads it only once.
 */
package cn.norlerio.duomidou.module_visit.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.db.dao_interface.ICustomDao;
import cn.norlerio.duomidou.db.dao_interface.ICustomDaoProxy;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_visit.model.VisitInfoModel;

import java.util.ArrayList;
import java.util.List;

public class VisitDao implements ICustomDao {

    /**
     * Created lazily on the first getInstance call and kept from then on; db and customDao are
     * captured at that moment.
     */
    private static VisitDao dao;
    private SQLiteDatabase db;
    private ICustomDaoProxy customDao;

    private VisitDao() {
        db = App.customDao.getDB();
        customDao = App.customDao;
    }

    public static VisitDao getInstance() {
        if (dao == null) {
            dao = new VisitDao();
        }
        return dao;
    }

    @Override
    public boolean delete(String id) {
        // Succeeds for any returned count of 0 or more, so a delete that matched no rows still
        // returns true.
        return customDao.deleteCustomModelById("custom1016", id) > -1;
    }

    @Override
    public boolean add(CustomEntity entity) {
        // Unlike delete, success here needs a count above 0.
        return customDao.addCustomModel("custom1016", entity) > 0;
    }

    @Override
    public boolean update(CustomEntity entity) {
        return customDao.updateCustomModelById("custom1016", entity);
    }

    public VisitInfoModel getVisitInfoById(String id) {
        VisitInfoModel model = new VisitInfoModel();
        model.setVisitModel(customDao.getCustomModelById("custom1016", id));
        // The visit row's reserve1 holds the customer id used for the custom001 lookup below. An
        // empty value is replaced with "0" on the visit entity itself before that lookup.
        if("".equals(model.getVisitModel().getReserve1())){
            model.getVisitModel().setReserve1("0");
        }
        model.setCustomModel(customDao.getCustomModelById("custom001", model.getVisitModel().getReserve1()));
        // Prepare notes (custom1017) and result notes (custom1018) point back to the visit through
        // their own reserve1 column, and they come back in ascending id order.
        List<CustomEntity> prepare = getListByVisitId("custom1017", id);
        List<CustomEntity> result = getListByVisitId("custom1018", id);
        model.setVisitPrepare(prepare);
        model.setVisitResult(result);
        return model;
    }


    private List<CustomEntity> getListByVisitId(String tableName, String id) {
        Cursor cursor = db.query(tableName, null, "reserve1=?", new String[]{id}, null, null, "id");
        return customDao.getListByCursor(cursor);
    }

    public List<VisitInfoModel> getVisitInfoByPageList(int pageIndex, String visitor) {
        return getVisitInfoByPageList(pageIndex, null, visitor);
    }

    public List<VisitInfoModel> getUserVisitInfoByPageList(int pageIndex) {
        return getVisitInfoByPageList(pageIndex, null);
    }

    public List<VisitInfoModel> getUserVisitInfoByPageList(int pageIndex, String customId) {
        int pageCount = 20;//一页20条
        // Offset of the page's first row. pageIndex starts at 1, so page 3 gives (3 - 1) * 20 = 40
        // and returns rows 41 to 60 in id-descending order.
        int pageStart = (pageIndex - 1) * pageCount;
        List<CustomEntity> list;
        List<VisitInfoModel> showList = new ArrayList<VisitInfoModel>();
        if (customId == null || customId.equals("")) {
            list = customDao.getListByPage("custom1016", pageIndex);
        } else {
            String sql = "select * from custom1016 order by id desc limit " + pageStart + "," + pageCount;
            Cursor cursor = db.rawQuery(sql, null);
            list = customDao.getListByCursor(cursor);
        }
        for (CustomEntity ent : list) {
            VisitInfoModel model = getVisitInfoById(ent.getId() + "");
            showList.add(model);
        }
        return showList;
    }

    public List<VisitInfoModel> getVisitInfoByPageList(int pageIndex, String customId, String visitor) {
        int pageCount = 20;//一页20条
        int pageStart = (pageIndex - 1) * pageCount;
        List<CustomEntity> list;
        List<VisitInfoModel> showList = new ArrayList<VisitInfoModel>();
        if (customId == null || customId.equals("")) {
            list = customDao.getListByPage("custom1016", pageIndex);
        } else {
            String sql = "select * from custom1016 where reserve1=? order by id desc limit " + pageStart + "," + pageCount;
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(visitor)});
            list = customDao.getListByCursor(cursor);
        }
        for (CustomEntity ent : list) {
            VisitInfoModel model = getVisitInfoById(ent.getId() + "");
            showList.add(model);
        }
        return showList;
    }
}
