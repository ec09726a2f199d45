/*
 * Posted with no payload, so subscribers switch on the constant to tell which login outcome
 * occurred.
 */
package cn.norlerio.duomidou.module_im.service.event;

/**
 * IM登录结果，由IMLoginManager通过EventBus发出
 */
public enum LoginEvent {
    LOGIN_OK,
    LOCAL_LOGIN_SUCCESS,
    LOGIN_AUTH_FAILED,
    LOGIN_INNER_FAILED,
}
