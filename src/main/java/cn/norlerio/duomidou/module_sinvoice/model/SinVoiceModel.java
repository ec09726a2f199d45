/*
 * Holds three string values (a device number, a signed user id and a client flag) with plain
 * getters and setters. Nothing is validated or converted, so the client flag is kept as text and
 * any field may be null.
 */
package cn.norlerio.duomidou.module_sinvoice.model;

public class SinVoiceModel {
    private String server_device_no;
    private String user_id_sign;
    private String is_client;

    public String getServer_device_no() {
        return server_device_no;
    }

    public void setServer_device_no(String server_device_no) {
        this.server_device_no = server_device_no;
    }

    public String getUser_id_sign() {
        return user_id_sign;
    }

    public void setUser_id_sign(String user_id_sign) {
        this.user_id_sign = user_id_sign;
    }

    public String getIs_client() {
        return is_client;
    }

    public void setIs_client(String is_client) {
        this.is_client = is_client;
    }
}
