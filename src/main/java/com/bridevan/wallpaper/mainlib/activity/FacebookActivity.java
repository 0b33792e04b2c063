package com.bridevan.wallpaper.mainlib.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.ResultCallback;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.LoginButton;
import com.facebook.widget.PickerFragment;
import com.facebook.widget.PlacePickerFragment;
import com.facebook.widget.ProfilePictureView;
import com.facebook.widget.WebDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts the shared postcard (ACTION_SEND, image/*, the image in EXTRA_STREAM) to Facebook: log in,
 * upload the picture anonymously, then the feed dialog on the own wall or one per picked friend;
 * the options menu picks a place that captions the post.
 */
public class FacebookActivity extends FragmentActivity {

	/**
	 * Where the anonymous upload POSTs the postcard; the answer's body is the picture's URL. Read
	 * from the system property "wallpaper.upload_url" when set, so runs can point it elsewhere.
	 */
	public static String uploadAddress = System.getProperty("wallpaper.upload_url",
			"http://upload.studio.example/postcard");

	static final Map<String, String> resultCache = new HashMap<String, String>();

	View contentView;
	boolean loggedIn;
	GraphUser user;
	int pendingPostCount;

	private UiLifecycleHelper uiHelper;
	private TextView greeting;
	private ProfilePictureView profilePicture;
	private View postPhotoButton;
	private View pickFriendsButton;
	private ActivityAction currentAction = ActivityAction.NONE;
	private Uri imageUri;
	private String imageUrl;
	private List<GraphUser> friends;
	private GraphPlace place;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHelper = new UiLifecycleHelper(this, new FacebookSessionCallback(this));
		uiHelper.onCreate(savedInstanceState);
		setContentView(LayoutIds.facebook_main);
		imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);

		contentView = findViewById(ViewIds.main_ui_container);
		greeting = (TextView) findViewById(ViewIds.greeting);
		profilePicture = (ProfilePictureView) findViewById(ViewIds.profilePicture);
		final LoginButton loginButton = (LoginButton) findViewById(ViewIds.facebook_login_button);
		loginButton.setReadPermissions(Arrays.asList("user_friends"));
		loginButton.setSessionStatusCallback(new SessionStatusCallback(this));
		loginButton.setUserInfoChangedCallback(new UserInfoCallback(this));
		loginButton.setOnTouchListener(new LoginTouchListener(this));
		postPhotoButton = findViewById(ViewIds.postPhotoButton);
		postPhotoButton.setOnClickListener(new PostToWallClickListener(this));
		pickFriendsButton = findViewById(ViewIds.pickFriendsButton);
		pickFriendsButton.setOnClickListener(new PostToFriendsClickListener(this));

		final FragmentManager fm = getSupportFragmentManager();
		fm.addOnBackStackChangedListener(new BackStackListener(this, fm));
		updateUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		updateUi();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		uiHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(com.facebook.android.R.string.com_facebook_nearby);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final PlacePickerFragment fragment = new PlacePickerFragment();
		fragment.setOnDoneButtonClickedListener(new PlacePickerDoneListener(this, fragment));
		fragment.setOnSelectionChangedListener(new PlacePickerSelectionListener(this, fragment));
		showPicker(fragment);
		return true;
	}

	/** The SDK reports its errors (no network, login cancelled) here; they are shown as they come. */
	void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (exception != null)
			showAlert(getString(StringIds.error), exception.getMessage());
		updateUi();
	}

	ActivityAction getCurrentAction() {
		return currentAction;
	}

	void setCurrentAction(ActivityAction action) {
		currentAction = action;
	}

	void setImageUrl(String url) {
		imageUrl = url;
	}

	/** Posting needs an open session and a postcard. */
	void updateUi() {
		final Session session = Session.getActiveSession();
		final boolean enabled = session != null && session.isOpened() && imageUri != null;
		postPhotoButton.setEnabled(enabled);
		pickFriendsButton.setEnabled(enabled);
	}

	void updateUserInfo() {
		profilePicture.setProfileId(user != null ? user.getId() : null);
		greeting.setText(user != null ? getString(com.facebook.android.R.string.com_facebook_loginview_logged_in_as,
				user.getName()) : null);
	}

	/**
	 * Uploads the postcard first when it has no URL yet (the upload's success calls this again),
	 * then opens the feed dialog: one per picked friend while a friend post is pending, else one
	 * for the own wall. One callback counts the answers and reports once.
	 */
	void postToWall() {
		if (currentAction != ActivityAction.PUBLISH_PHOTO_POST_FRIEND)
			setCurrentAction(ActivityAction.PUBLISH_PHOTO_POST_WALL);
		if (imageUrl == null) {
			upload(new FacebookUploadCallback(this, new FacebookResultCallback(this)));
			return;
		}
		final List<GraphUser> to = currentAction == ActivityAction.PUBLISH_PHOTO_POST_FRIEND ? friends : null;
		pendingPostCount = to != null ? to.size() : 1;
		final PostToFriendCallback callback = new PostToFriendCallback(this, new ArrayList<String>());
		if (to == null)
			showFeedDialog(null, callback);
		else
			for (final GraphUser friend : to)
				showFeedDialog(friend.getId(), callback);
	}

	void postToFriends() {
		setCurrentAction(ActivityAction.PUBLISH_PHOTO_POST_FRIEND);
		final FriendPickerFragment fragment = new FriendPickerFragment();
		fragment.setOnDoneButtonClickedListener(new FriendPickerDoneListener(this, fragment));
		showPicker(fragment);
	}

	void onFriendsPicked(FriendPickerFragment fragment) {
		final List<GraphUser> selection = fragment.getSelection();
		// Popping the picker ends the friend action (BackStackListener); a selection starts it again.
		getSupportFragmentManager().popBackStackImmediate();
		if (selection.isEmpty())
			return;
		friends = selection;
		setCurrentAction(ActivityAction.PUBLISH_PHOTO_POST_FRIEND);
		postToWall();
	}

	void onPlacePicked(PlacePickerFragment fragment) {
		place = fragment.getSelection();
		getSupportFragmentManager().popBackStack();
	}

	/** A post went through: the screen that shared the postcard gets RESULT_OK. */
	void onPostSucceeded() {
		setResult(RESULT_OK);
	}

	void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Shows the picker instead of the main content until it is popped from the back stack. */
	private void showPicker(PickerFragment<?> fragment) {
		fragment.setOnErrorListener(new PickerErrorListener(this));
		final FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(ViewIds.fragment_container, fragment).addToBackStack(null).commit();
		contentView.setVisibility(View.GONE);
		fm.executePendingTransactions();
		try {
			// With no location here, the place picker loads once a search text is typed.
			if (!(fragment instanceof PlacePickerFragment))
				fragment.loadData(false);
		} catch (Exception e) {
			showAlert(getString(StringIds.error), e.getMessage());
		}
	}

	private void showFeedDialog(String friendId, ResultCallback callback) {
		new WebDialog.FeedDialogBuilder(this, Session.getActiveSession()).setTo(friendId)
				.setName(getString(StringIds.app_name)).setCaption(place != null ? place.getName() : null)
				.setPicture(imageUrl).setLink(imageUrl)
				.setOnCompleteListener(new WebDialogCompleteListener(this, callback)).build().show();
	}

	/** POSTs the postcard's bytes to uploadAddress on a background thread; answers on the UI thread. */
	private void upload(final ResultCallback callback) {
		new Thread("postcard-upload") {
			@Override
			public void run() {
				String body, status = null;
				try {
					final HttpURLConnection c = (HttpURLConnection) new URL(uploadAddress).openConnection();
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "image/jpeg");
					final InputStream in = getContentResolver().openInputStream(imageUri);
					final OutputStream out = c.getOutputStream();
					copy(in, out);
					in.close();
					out.close();
					status = String.valueOf(c.getResponseCode());
					final ByteArrayOutputStream answer = new ByteArrayOutputStream();
					copy(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), answer);
					body = answer.toString("UTF-8").trim();
					c.disconnect();
				} catch (Exception e) {
					body = e.toString();
				}
				final String result = body, code = status;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(result, code);
					}
				});
			}
		}.start();
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		final byte[] buffer = new byte[8192];
		for (int n; in != null && (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
	}
}
