/*
 * Holds a url and an app_table string but has no constructor or accessors, so nothing in this
 * class sets or reads them.
 */
package cn.norlerio.duomidou.model;

public class PhotoBean {
    private String url;
    private String app_table;
}
