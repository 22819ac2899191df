/*
 * Tests the WXFloastView button the SDK adds to the activity's window and the centre dialog the
 * button opens. buoy finds the button among the window manager's views. tapIntoCentre shows the
 * button once mDialogData is set and taps it, and close removes it and drains the main looper. The
 * tests cover hiding the button for logged-out users, grid pictures with a fallback, the idle
 * fade, the linked web page with its JavaScript bridge, and the phone-binding offer made to
 * guests.
 */
package com.jalralio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.ui.WebViewUI;
import com.jalralio.sdk.utils.Play800MD5;
import com.jalralio.sdk.view.WXFloastView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.CenterServer;

public class Play800FloatToolTest extends Play800Harness {

	private WXFloastView buoy() {
		// Returns null when no WXFloastView is attached, which is how the tests check that the
		// button is hidden.
		for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
			if (view instanceof WXFloastView) {
				return (WXFloastView) view;
			}
		}
		return null;
	}

	/** Shows the logged-in user's button and taps it; gives the centre's grid. */
	private GridView tapIntoCentre() {
		waitFor(() -> Play800Context.mDialogData != null);
		Play800SDK.getSDKInstance().showFloatTool();
		WXFloastView buoy = buoy();
		// A down and an up at the same point, 60 ms apart, count as a tap: the button goes away
		// and the centre grid appears.
		buoy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		buoy.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 5, 5, 0));
		assertNull(buoy());
		return (GridView) view("play800_buoy_center_gridview");
	}

	/** The width of the picture in the grid's cell i: 48 for the stand-in's icons, 64 for play800_buoycenter_default, 0 for none yet. */
	private static int width(GridView grid, int i) {
		Drawable picture = ((ImageView) grid.getChildAt(i)).getDrawable();
		return picture == null ? 0 : ((BitmapDrawable) picture).getBitmap().getWidth();
	}

	/** Takes the button away and lets its window go, as a game leaving its screen does. */
	private void close() {
		Play800SDK.getSDKInstance().colseFloatTool();
		assertNull(buoy());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buttonOpensTheCentreWithItsPicturesAndHiddenKeepsItAway() {
		// When logged out, showFloatTool adds no button.
		Play800SDK.getSDKInstance().Logout();
		Play800SDK.getSDKInstance().showFloatTool();
		assertNull(buoy());
		register();
		GridView grid = tapIntoCentre();
		Dialog centre = ShadowDialog.getLatestDialog();
		// Pictures load asynchronously, so the main looper advances in 100 ms steps until all
		// three cells have a picture.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return grid.getChildCount() == 3 && width(grid, 0) * width(grid, 1) * width(grid, 2) > 0;
		});
		for (int i = 0; i < 3; i++) {
			assertEquals(48, width(grid, i));
		}
		// Pointing the third icon at a missing file and refreshing the grid swaps in the 64-pixel
		// default picture.
		Play800Context.mDialogData.iconinfo.get(2).pic = CenterServer.HOST + "/icon/gone.png";
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return width(grid, 2) == 64;
		});
		// Clicking the item closes the centre. The button stays away until showFloatTool is called
		// again, and Logout removes it once more.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertFalse(centre.isShowing());
		assertNull(buoy());
		Play800SDK.getSDKInstance().showFloatTool();
		assertNotNull(buoy());
		Play800SDK.getSDKInstance().Logout();
		assertNull(buoy());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void idleButtonFadesWithoutHoldingTheMainThread() throws Exception {
		register();
		waitFor(() -> Play800Context.mDialogData != null);
		Play800SDK.getSDKInstance().showFloatTool();
		// 2.3 s of real time followed by 2 s of looper time bring the button to alpha 94. The
		// looper must finish in under one real second, so the fade cannot block the main thread by
		// sleeping.
		Thread.sleep(2300);
		long start = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(System.nanoTime() - start < 1000_000_000L);
		assertEquals(94, buoy().getImageAlpha());
		close();
	}

	@Test
	public void linkedItemOpensTheWebPageWithTheSession() throws Exception {
		register();
		GridView grid = tapIntoCentre();
		UserEntity user = Play800Context.getNowLoginUser();
		// For a logged-in user, the item loads its page in wv_dialog with the session, the uid,
		// the time and a lowercase MD5 sign over demo_site, that time and demo_key; the button
		// stays shown.
		grid.performItemClick(null, 0, 0);
		assertNotNull(buoy());
		WebView web = (WebView) view("wv_dialog");
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals(CenterServer.HOST + "/page/news", url.toString().substring(0, url.toString().indexOf('?')));
		assertEquals(user.getSessionid() + " " + user.getUid() + " " + Play800MD5.toMD5("demo_site" + url.getQueryParameter("time") + "demo_key").toLowerCase(),
				url.getQueryParameter("sessionid") + " " + url.getQueryParameter("uid") + " " + url.getQueryParameter("sign"));
		WebViewUI.Play800JSAPI js = (WebViewUI.Play800JSAPI) shadowOf(web).getJavascriptInterface("WXJsCallBack");
		// Toast is called from another thread, so the toast appears only after the main looper
		// runs.
		Thread bridge = new Thread(() -> js.Toast("你好"));
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
		// setAlpha takes a 0 to 255 value as a string and makes the web view background white at
		// that alpha; closewebview then dismisses the dialog.
		js.setAlpha("128");
		assertEquals(Color.argb(128, 255, 255, 255), shadowOf(web).getBackgroundColor());
		js.closewebview();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		close();
	}

	@Test
	public void guestIsOfferedPhoneBindingInsteadOfTheWebPage() {
		Play800HTTP.getHTTPInstance().defaultAccount();
		waitFor(() -> called("WX_LOGIN_SUCCESS 游客登陆成功"));
		GridView grid = tapIntoCentre();
		Dialog centre = ShadowDialog.getLatestDialog();
		// For a guest, the same item opens an alert instead. Accepting it closes both dialogs and
		// opens the bind-phone form filled with the guest's account.
		grid.performItemClick(null, 0, 0);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string("play800_floast_center_tmp_user_msg"), shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(centre.isShowing() || offer.isShowing());
		assertEquals(Play800Context.getNowLoginUser().getAccount(), text("play800_bind_phone_account"));
		close();
	}
}
