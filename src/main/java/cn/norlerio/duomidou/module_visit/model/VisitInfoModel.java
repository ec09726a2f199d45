/*
 * Holds one visit as assembled by VisitDao.getVisitInfoById: the visit row, the customer row that
 * the visit's reserve1 points to, and the prepare and result rows linked back to the visit by
 * their reserve1, each list in id order. It is a plain holder with no checks, and each field stays
 * null until it is set.
 */
package cn.norlerio.duomidou.module_visit.model;

import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

//拜访对象
public class VisitInfoModel {
    private CustomEntity visitModel;//拜访
    private CustomEntity customModel;//拜访用户
    private List<CustomEntity> visitPrepare;//拜访准备纪要
    private List<CustomEntity> visitResult;//拜结果纪要

    public CustomEntity getCustomModel() {
        return customModel;
    }

    public void setCustomModel(CustomEntity customModel) {
        this.customModel = customModel;
    }

    public CustomEntity getVisitModel() {
        return visitModel;
    }

    public void setVisitModel(CustomEntity visitModel) {
        this.visitModel = visitModel;
    }

    public List<CustomEntity> getVisitPrepare() {
        return visitPrepare;
    }

    public void setVisitPrepare(List<CustomEntity> visitPrepare) {
        this.visitPrepare = visitPrepare;
    }

    public List<CustomEntity> getVisitResult() {
        return visitResult;
    }

    public void setVisitResult(List<CustomEntity> visitResult) {
        this.visitResult = visitResult;
    }
}
