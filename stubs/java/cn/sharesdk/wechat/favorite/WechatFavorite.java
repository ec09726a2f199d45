package cn.sharesdk.wechat.favorite;

/** Stand-in for ShareSDK's WechatFavorite platform (not served): its name. */
public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
