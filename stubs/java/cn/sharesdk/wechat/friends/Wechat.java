package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK's Wechat platform (not served): its name. */
public class Wechat {
	public static final String NAME = "Wechat";
}
