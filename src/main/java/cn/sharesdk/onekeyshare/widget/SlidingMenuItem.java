/*
 * A mutable holder that pairs a group and an id with an arbitrary body object.
 */
package cn.sharesdk.onekeyshare.widget;

public final class SlidingMenuItem {
	public int group;
	public int id;
	public Object body;
}
