/*
 * Holds the name and content strings of one preview row for the preview adapter; both stay null
 * until set.
 */
package cn.norlerio.duomidou.module_im.model;

/**
 * 短信预览的一行
 */
public class SmsPreView {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
