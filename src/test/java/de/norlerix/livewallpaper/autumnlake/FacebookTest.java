/*
 * Robolectric tests of the Facebook posting screen. Setup saves a small postcard through
 * BitmapUtil.saveShare, takes the send intent wrapped inside the activity that call starts, and
 * launches FacebookActivity with it. Uploads go to a local UploadServer. Each test opens the SDK's
 * active Session with a made-up token, clicks through the screen, and then polls with settle,
 * which joins the upload thread and drains the main looper. Facebook's reply to a WebDialog is
 * faked by feeding a success redirect URL to the dialog's WebViewClient. Teardown destroys the
 * activity and ends the static session, so no test inherits another's login.
 */
package de.norlerix.livewallpaper.autumnlake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.BitmapUtil;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.activity.FacebookActivity;
import com.bridevan.wallpaper.stubs.UploadServer;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.android.R;
import com.facebook.internal.FileLruCache;
import com.facebook.widget.PickerFragment;
import com.facebook.widget.WebDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * Local HTTP server that stores uploaded pictures and records the URL of each one it accepts.
	 */
	UploadServer server;
	ActivityController<FacebookActivity> controller;
	FacebookActivity a;
	Uri postcard;

	@Before
	public void open() throws Exception {
		server = new UploadServer();
		// uploadAddress is static and keeps its value across tests, so setup sets it again before
		// the activity is built; one test overrides it before logging in.
		FacebookActivity.uploadAddress = server.getUploadUrl();
		// Set before the next line, which reads the postcard file name from it.
		AppConfig.instance = new AutumnLakeConfig();
		BitmapUtil.saveShare(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
				AppConfig.instance.getPostcardFile(), true, null);
		// saveShare starts an activity whose EXTRA_INTENT holds the real send intent; that inner
		// intent carries the postcard's content URI and is what FacebookActivity is launched with.
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		postcard = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// setup() runs create, start and resume, so the views are ready to be queried.
		controller = Robolectric.buildActivity(FacebookActivity.class, send).setup();
		a = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
		// The active session is static, so it is closed, its token cleared and then unset.
		Session.getActiveSession().closeAndClearTokenInformation();
		Session.setActiveSession(null);
		// Runs the main-looper tasks that the session close posted while the activity and server
		// still exist.
		ShadowLooper.idleMainLooper();
		server.stop();
	}

	/** Shared postcard opens the screen; the login button is shown and starts the SDK login. */
	@Test
	public void opensWithPostcardAndLoginButton() {
		TextView login = a.findViewById(ViewIds.facebook_login_button);
		assertTrue(login.isShown());
		assertEquals(a.getString(R.string.com_facebook_loginview_log_in_button), login.getText().toString());
		// Posting stays disabled until a session is open.
		assertFalse(a.findViewById(ViewIds.postPhotoButton).isEnabled());
		login.performClick();
		assertEquals("com.facebook.LoginActivity",
				shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** Token session: post-to-wall uploads the postcard, the feed dialog shows its URL, a post id reports success. */
	@Test
	public void postToWallUploadsPostcardAndOpensFeedDialog() throws Exception {
		login("wall");
		a.findViewById(ViewIds.postPhotoButton).performClick();
		// dialog(0) waits for the background upload to finish and the feed dialog to appear.
		WebDialog d = dialog(0);
		String url = server.uploads.get(0);
		// The trailing "&" makes this check match the whole encoded upload URL, not just a prefix
		// of it.
		assertTrue(shadowOf(web(d)).getLastLoadedUrl().contains("picture=" + Uri.encode(url) + "&"));
		// The server received exactly the bytes of the shared postcard file.
		try (InputStream in = a.getContentResolver().openInputStream(postcard)) {
			assertArrayEquals(in.readAllBytes(), server.getPicture(url));
		}
		// A redirect that carries post_id counts as a successful post.
		answer(d, "post_id=1_2");
		assertEquals("The postcard was posted.", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	/** An error answer is toasted; an empty answer reports nothing; the uploaded URL is reused. */
	@Test
	public void wallDialogErrorAndEmptyAnswers() throws Exception {
		login("errors");
		a.findViewById(ViewIds.postPhotoButton).performClick();
		answer(dialog(0), "error_code=1&error_msg=Busy");
		// Error replies are toasted as the localized "error" text, ": ", the message and "; ".
		assertEquals(a.getString(StringIds.error) + ": Busy; ", ShadowToast.getTextOfLatestToast());
		// The second click starts a second feed dialog; dialog(1) finds it because Robolectric
		// keeps every dialog it has shown.
		a.findViewById(ViewIds.postPhotoButton).performClick();
		answer(dialog(1), "");
		assertEquals(1, ShadowToast.shownToastCount());
		// Only one upload happened, so the second post reused the URL returned by the first.
		assertEquals(1, server.uploads.size());
		// The result stays RESULT_CANCELED because neither answer reported a post.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	/** Only a 200 upload leads on to the feed dialog. */
	@Test
	public void failedUploadOpensNoDialog() throws Exception {
		// Points the upload at a path that does not return 200.
		FacebookActivity.uploadAddress = server.getBaseUrl() + "/elsewhere";
		login("fail");
		a.findViewById(ViewIds.postPhotoButton).performClick();
		// A single settle pass is enough: it joins the upload thread and drains the looper before
		// the checks run.
		settle(() -> true);
		assertTrue(server.uploads.isEmpty());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	/** Two picked friends (the SDK's cached list): one dialog each, one summary toast after both. */
	@Test
	public void twoFriendsGetOneDialogEachAndOneSummary() throws Exception {
		Session s = login("friends");
		a.findViewById(ViewIds.pickFriendsButton).performClick();
		PickerFragment<?> f = (PickerFragment<?>) a.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
		// Caches the reply the picker's request would get.
		cache(f, s, "{\"data\":[{\"id\":\"11\",\"name\":\"Ann\"},{\"id\":\"22\",\"name\":\"Ben\"}]}");
		// Back closes the first picker; the reopened picker issues the same request, so its list
		// is filled from the cache.
		a.onBackPressed();
		a.findViewById(ViewIds.pickFriendsButton).performClick();
		f = (PickerFragment<?>) a.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
		ListView list = f.getView().findViewById(R.id.com_facebook_picker_list_view);
		// Two friends give four rows; the friends sit at positions 1 and 3, which the clicks below
		// use together with their JSON ids.
		settle(() -> list.getCount() == 4);
		list.performItemClick(list.getChildAt(1), 1, 11);
		list.performItemClick(list.getChildAt(3), 3, 22);
		f.getView().findViewById(R.id.com_facebook_picker_done_button).performClick();
		// One feed dialog per picked friend, in the order they were picked.
		WebDialog ann = dialog(0), ben = dialog(1);
		assertTrue(shadowOf(web(ann)).getLastLoadedUrl().contains("&to=11&"));
		assertTrue(shadowOf(web(ben)).getLastLoadedUrl().contains("&to=22&"));
		answer(ann, "post_id=11_1");
		// The first answer is a success, but nothing is toasted yet because the summary waits for
		// every dialog.
		assertNull(ShadowToast.getTextOfLatestToast());
		answer(ben, "error_code=1&error_msg=Blocked");
		// After both answers there is a single toast, and it carries only the failed friend's
		// error.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(a.getString(StringIds.error) + ": Blocked; ", ShadowToast.getTextOfLatestToast());
	}

	/** The SDK's failure to reach Facebook is shown; back from the picker restores the main content. */
	@Test
	public void backFromPickerShowsMainContentAndUnreachableServerIsShown() throws Exception {
		login("back");
		// Nothing is cached here, so the picker's request goes to the network, fails in the test,
		// and the SDK reports the failure in an alert.
		a.findViewById(ViewIds.pickFriendsButton).performClick();
		View content = a.findViewById(ViewIds.main_ui_container);
		assertEquals(View.GONE, content.getVisibility());
		settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(StringIds.error), shadowOf(alert).getTitle().toString());
		a.onBackPressed();
		assertEquals(View.VISIBLE, content.getVisibility());
	}

	/** Nearby opens the place picker with no error; typing lists places, and the picked one is the post's caption. */
	@Test
	public void placePickerSearchesAndSetsCaption() throws Exception {
		Session s = login("place");
		// A null menu item is enough to open the place picker; the check after it shows that no
		// error alert came up.
		a.onOptionsItemSelected(null);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		PickerFragment<?> f = (PickerFragment<?>) a.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
		((TextView) f.getView().findViewById(R.id.com_facebook_picker_search_text)).setText("lake");
		cache(f, s, "{\"data\":[{\"id\":\"7\",\"name\":\"Lakeside\"}]}");
		ListView list = f.getView().findViewById(R.id.com_facebook_picker_list_view);
		// One place gives two rows, with the place at position 1.
		settle(() -> list.getCount() == 2);
		list.performItemClick(list.getChildAt(1), 1, 7);
		ShadowLooper.idleMainLooper();
		a.findViewById(ViewIds.postPhotoButton).performClick();
		assertTrue(shadowOf(web(dialog(0))).getLastLoadedUrl().contains("caption=Lakeside&"));
	}

	/** Logging out after a login is toasted and disables posting. */
	@Test
	public void logoutAfterLoginIsReportedAndDisablesPosting() {
		login("out");
		assertTrue(a.findViewById(ViewIds.postPhotoButton).isEnabled());
		// Closing the session from outside the activity should still reach its session callback,
		// which the looper drain below delivers.
		Session.getActiveSession().closeAndClearTokenInformation();
		ShadowLooper.idleMainLooper();
		assertEquals(a.getString(StringIds.facebook_user_logout_info), ShadowToast.getTextOfLatestToast());
		assertFalse(a.findViewById(ViewIds.pickFriendsButton).isEnabled());
	}

	/**
	 * Opens the activity's active session with a test token that carries the user_friends
	 * permission; the token string only labels the test. Idling the looper delivers the state
	 * change, which enables the posting buttons.
	 */
	Session login(String token) {
		Session s = Session.getActiveSession();
		s.open(AccessToken.createFromExistingAccessToken(token, null, null, AccessTokenSource.TEST_USER,
				Arrays.asList("user_friends")), null);
		ShadowLooper.idleMainLooper();
		return s;
	}

	/** Puts the picker's current request into the SDK's response cache, as an earlier answer from Facebook. */
	static void cache(PickerFragment<?> f, Session s, String json) throws Exception {
		// Calls private SDK methods through reflection: the picker builds its load request, and
		// the response cache is keyed by that request's single-request URL, so a later identical
		// request reads this JSON.
		Request r = ReflectionHelpers.callInstanceMethod(f, "getRequestForLoadData", ClassParameter.from(Session.class, s));
		FileLruCache cache = ReflectionHelpers.callStaticMethod(Response.class, "getResponseCache");
		try (OutputStream o = cache.openPutStream(ReflectionHelpers.callInstanceMethod(r, "getUrlForSingleRequest"), null)) {
			o.write(json.getBytes());
		}
	}

	/**
	 * Makes up to 3000 passes, sleeping 10 ms between them, so it gives up after about 30 seconds.
	 * Each pass joins any thread named "postcard-upload", drains the main looper, and returns once
	 * done holds. On timeout it returns quietly and leaves the failure to the caller's assertion.
	 */
	static void settle(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 3000; i++, Thread.sleep(10)) {
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getName().equals("postcard-upload"))
					t.join();
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean())
				return;
		}
	}

	/**
	 * Waits until more than i WebDialogs have been shown and returns the i-th in the order they
	 * were shown; get() throws if it never appeared.
	 */
	static WebDialog dialog(int i) throws Exception {
		settle(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WebDialog).count() > i);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		return (WebDialog) shown.stream().filter(d -> d instanceof WebDialog).skip(i).findFirst().get();
	}

	static WebView web(Dialog d) {
		// WebDialog keeps its WebView in a private field, so it is read by name.
		return ReflectionHelpers.getField(d, "webView");
	}

	static void answer(Dialog d, String query) {
		WebView w = web(d);
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "fbconnect://success?" + query);
		ShadowLooper.idleMainLooper();
	}
}
