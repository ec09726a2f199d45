package cn.norlerio.framework.commom;

/**
 * 事件模块状态，定义有成功、失败和异常等状态。
 * 
 * @see EventModule
 */
public enum EventModuleStatus {

    /** 成功 */
    success,

    /** 失败 */
    failure,

    /** 异常 */
    customException

}
