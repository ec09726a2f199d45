package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for ShareSDK's one-key share dialog (not served). show() shares to the first platform
 * not hidden, as a user picking it would: the content callback adjusts the params, then the
 * outcome goes to the callback. No WeChat client exists on this host, so a WeChat share reports
 * WechatClientNotExistException; the short-message platform completes.
 */
public class OnekeyShare {
	private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME, "ShortMessage"};
	private final List<String> hidden = new ArrayList<String>();
	private final Platform.ShareParams params = new Platform.ShareParams();
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {
	}

	/**
	 * The title, like the URL below, is dropped here, while ShareSDK's OnekeyShare passes both
	 * into the content it shares.
	 */
	public void setTitle(String title) {
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(Context context) {
		for (String name : PLATFORMS) {
			if (hidden.contains(name)) {
				continue;
			}
			Platform platform = new Platform(name);
			if (customizeCallback != null) {
				customizeCallback.onShare(platform, params);
			}
			if (callback == null) {
				return;
			}
			if (name.startsWith("Wechat")) {
				callback.onError(platform, Platform.ACTION_SHARE, new WechatClientNotExistException());
			} else {
				callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
			}
			return;
		}
	}
}
