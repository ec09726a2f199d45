package cn.norlerio.duomidou.module_communication.model;

/**
 * 短信信息
 */
public class SmsInfoModel {
}
