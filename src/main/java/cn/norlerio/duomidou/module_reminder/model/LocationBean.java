/*
 * Holds one located position; latitude and longitude are public fields, while the city goes
 * through accessors.
 */
package cn.norlerio.duomidou.module_reminder.model;

/**
 * 定位结果：经纬度和所在城市
 */
public class LocationBean implements Cloneable {
	public double latitude;
	public double longitude;
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * The fields are primitives and an immutable String, so the shallow copy is independent. The
	 * class is Cloneable, so null is never returned.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
