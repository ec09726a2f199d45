package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's error when no WeChat client is installed (not served). */
public class WechatClientNotExistException extends Exception {
}
