package cn.norlerio.duomidou.module_number.model;

/**
 * T9拨号使用的联系人，与 cn.norlerio.duomidou.model.ContactBean 相同
 */
public class ContactBean extends cn.norlerio.duomidou.model.ContactBean {
}
