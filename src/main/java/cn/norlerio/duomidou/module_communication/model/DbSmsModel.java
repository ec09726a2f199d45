/*
 * Plain holder for one locally stored SMS row, with every column kept as a String and passed
 * through the setters and getters without any check or conversion.
 */
package cn.norlerio.duomidou.module_communication.model;

/**
 * 本地短信记录(custom1015)
 */
public class DbSmsModel {
	/**
	 * id and custom_id have setters only, so this class never hands them back once they are
	 * written.
	 */
	private String id;
	private String custom_id;
	private String reserve1;
	private String reserve2;
	private String reserve3;
	private String reserve4;
	/**
	 * created_at stays as the raw column text and is never parsed into a date here.
	 */
	private String created_at;

	public void setId(String id) {
		this.id = id;
	}

	public void setCustom_id(String custom_id) {
		this.custom_id = custom_id;
	}

	public String getReserve1() {
		return reserve1;
	}

	public void setReserve1(String reserve1) {
		this.reserve1 = reserve1;
	}

	public String getReserve2() {
		return reserve2;
	}

	public void setReserve2(String reserve2) {
		this.reserve2 = reserve2;
	}

	public String getReserve3() {
		return reserve3;
	}

	public void setReserve3(String reserve3) {
		this.reserve3 = reserve3;
	}

	public String getReserve4() {
		return reserve4;
	}

	public void setReserve4(String reserve4) {
		this.reserve4 = reserve4;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
