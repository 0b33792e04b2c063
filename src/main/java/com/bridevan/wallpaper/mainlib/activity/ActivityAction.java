package com.bridevan.wallpaper.mainlib.activity;

/**
 * What the Facebook screen is busy with; the posting callbacks end it with USER_ACTIVITY_COMPLETE.
 */
public enum ActivityAction {
	NONE, PUBLISH_PHOTO_POST_WALL, PUBLISH_PHOTO_POST_FRIEND, USER_ACTIVITY_COMPLETE
}
