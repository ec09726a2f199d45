/*
 * A ListView with no added behaviour, whose three constructors pass straight through so it can be
 * built in code or inflated from XML, with or without a default style.
 */
package cn.norlerio.duomidou.module_friends_zone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of share-zone posts (LifeZoneFragment, FriendsZoneActivity).
 */
public class FriendZoneListView extends ListView {

	public FriendZoneListView(Context context) {
		super(context);
	}

	public FriendZoneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendZoneListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
