/*
 * Holds int padding, height and background settings, plus a float menu weight that defaults to
 * 0.8f.
 */
package cn.sharesdk.onekeyshare.widget;

public class MenuConfig {

	int paddingLeft;
	int paddingRight;
	int paddingTop;
	int paddingBottom;
	int titleHeight;
	int menuBackground;
	int bodyBackground;
	int itemDownBack;
	int itemDownRelease;
	float menuWeight = 0.8f;
	int rightShadow;
	int menuSep;
}
