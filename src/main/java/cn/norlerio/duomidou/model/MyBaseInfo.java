package cn.norlerio.duomidou.model;

/**
 * 类描述：个人基本信息
 */
public class MyBaseInfo {
}
