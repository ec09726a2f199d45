/*
 * Mutable bean for one post row, with every column kept as a String, including the counters and
 * the photo count that MyAdapter compares against "0". MyAdapter reads custom_id to find the
 * poster's name and passes id as custom1029.reserve1 to find the post's photos.
 */
package cn.norlerio.duomidou.module_friends_zone.model;

/**
 * One CUSTOM1028 row shown in a share zone: reserve1 title, reserve2 text, reserve3/reserve4 the
 * two counters a post starts with ("0"), reserve5 the number of photos (kept in CUSTOM1029).
 */
public class LifeZone {
	private String id;
	private String custom_id;
	private String reserve1;
	private String reserve2;
	private String reserve3;
	private String reserve4;
	/**
	 * To MyAdapter, null and "0" both mean no photos; any other value triggers the photo query,
	 * and the number itself is not used for anything there.
	 */
	private String reserve5;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustom_id() {
		return custom_id;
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

	public String getReserve5() {
		return reserve5;
	}

	public void setReserve5(String reserve5) {
		this.reserve5 = reserve5;
	}
}
