package cn.norlerio.duomidou.module_communication.common;

/**
 * 通话模块的全局配置
 */
public class ConstantsConfig {
    /**
     * 来电时是否弹出联系人弹窗（每次来电只弹一次）
     */
    public static boolean isDisplay = true;
}
