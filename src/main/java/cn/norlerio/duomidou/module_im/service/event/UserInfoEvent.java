package cn.norlerio.duomidou.module_im.service.event;

/**
 * 联系人数据的变化，由IMContactManager通过EventBus发出
 */
public enum UserInfoEvent {
    /** 登录后联系人数据已就绪 */
    USER_INFO_OK,
    /** 请求的用户详情已更新 */
    USER_INFO_UPDATE,
}
