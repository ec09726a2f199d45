package cn.sharesdk.framework;

/** Stand-in for ShareSDK's Platform (not served): a share target known by its name. */
public class Platform {
	public static final int ACTION_SHARE = 9;
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** What is shared to a platform. */
	public static class ShareParams {
		/**
		 * Set only here; ShareSDK's ShareParams can also read values back.
		 */
		private String imagePath;
		private String text;

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
