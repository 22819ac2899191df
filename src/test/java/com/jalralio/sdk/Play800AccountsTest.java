/*
 * Walks the Play800SDK login dialogs end to end against CenterServer, using the harness's click,
 * type, shown and later helpers and its list of listener calls. Each test checks what the user
 * sees, the rows Play800DB keeps, and the last listener call, given as a code, a message and a
 * uid. The tests cover password login, picking and deleting stored accounts, account and phone
 * registration, guest and temporary users, phone binding, logout and closing each dialog.
 */
package com.jalralio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800DB;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800SDKManage;
import com.jalralio.sdk.model.UserEntity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CenterServer;

public class Play800AccountsTest extends Play800Harness {
	private final Play800SDK sdk = Play800SDK.getSDKInstance();

	private static List<UserEntity> users() {
		return Play800DB.getDBInstance().SearchUser();
	}

	/**
	 * calls holds listener reports in arrival order, so the last entry is the newest; an empty
	 * list throws.
	 */
	private String lastCall() {
		return calls.get(calls.size() - 1);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginWithAccountAndPassword() {
		account("ann01", "pw01", "0");
		sdk.Login();
		// An empty form is refused locally with a toast, before any request to /api/login.
		click("play800_login_button");
		assertEquals(string("play800_please_enter_phonenumber_password"), toast());
		assertNull(CenterServer.last("/api/login"));
		type("play800_account_login_username", "ann01");
		type("play800_account_login_password", "bad");
		click("play800_login_button");
		// After a wrong password, the form stays with the login button shown and the server's
		// message as a toast.
		shown("play800_login_button");
		assertEquals("密码错误", toast());
		type("play800_account_login_username", "ann01");
		type("play800_account_login_password", "pw01");
		click("play800_login_button");
		// Success is reported asynchronously, so the test waits for it before reading the stored
		// user.
		waitFor(() -> called("WX_LOGIN_SUCCESS"));
		UserEntity user = users().get(0);
		assertEquals("ann01", user.getAccount());
		assertEquals("WX_LOGIN_SUCCESS 登陆成功 " + user.getUid(), lastCall());
		// The password reaches the server exactly as typed.
		assertEquals("pw01", CenterServer.last("/api/login").get("password"));
	}

	@Test
	public void storedAccountsFillPickDeleteAndLogInBySession() throws Exception {
		Play800DB.getDBInstance().addUser(account("bob02", "pw", "0"));
		// The sleep makes cat02 the newest user, which is the one Login picks for its automatic
		// session login.
		Thread.sleep(5);
		UserEntity newest = account("cat02", "pw", "0");
		Play800DB.getDBInstance().addUser(newest);
		sdk.Login();
		// With stored users, Login shows the auto-login screen with cat02's account and posts its
		// sessionid. The success report comes only after later(3).
		shown("play800_guest_loging_time");
		assertEquals("cat02", text("play800_guest_loging_descript"));
		assertEquals(newest.getSessionid(), CenterServer.last("/api/login").get("sessionid"));
		later(3);
		assertEquals("WX_LOGIN_SUCCESS 登陆成功 " + newest.getUid(), lastCall());

		// Reopening through Play800SDKManage goes straight to the account form, filled with the
		// newest user and with its sessionid in the password field.
		Play800SDKManage.getManageInstance().Login();
		assertEquals("cat02", text("play800_account_login_username"));
		assertEquals(users().get(0).getSessionid(), text("play800_account_login_password"));
		click("play800_login_memory_username");
		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(id("play800_login_pop_list_view"));
		assertEquals(2, list.getAdapter().getCount());
		View cat = list.getAdapter().getView(0, null, list);
		assertEquals("cat02", ((TextView) cat.findViewById(id("play800_login_tv_list_item"))).getText().toString());
		// Deleting cat02 from the drop-down removes it from the database and from the list.
		// Picking the remaining row fills in bob02 and closes the pop-up.
		cat.findViewById(id("play800_login_iv_list_item")).performClick();
		later(1);
		assertEquals(1, users().size());
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("bob02", text("play800_account_login_username"));
		assertEquals(users().get(0).getSessionid(), text("play800_account_login_password"));
		assertFalse(pop.isShowing());

		click("play800_login_forget_text");
		// The forget link starts Play800WebViewActivity and passes the page in the url extra.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Play800WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://m.gamesdk.example/user/findpass?webview=1", web.getStringExtra("url"));
		// Logging in with the filled-in session logs in as bob02.
		click("play800_login_button");
		String bob = users().get(0).getUid();
		waitFor(() -> lastCall().equals("WX_LOGIN_SUCCESS 登陆成功 " + bob));
		assertEquals(bob, CenterServer.last("/api/login").get("uid"));
	}

	@Test
	public void accountRegistrationLogsInBySession() {
		account("dan03", "pw", "0");
		sdk.Login();
		click("play800_login_quick_regist_button");
		// A Chinese user name is refused locally with the play800_user_pass_chinese message.
		type("play800_account_regist_username", "张三");
		type("play800_account_regist_password", "pw03");
		click("play800_regist_button");
		assertEquals(string("play800_user_pass_chinese"), toast());
		type("play800_account_regist_username", "dan03");
		((CheckBox) view("play800_regist_choose")).setChecked(false);
		click("play800_regist_button");
		assertEquals(string("play800_please_check_userule"), toast());
		assertNull(CenterServer.last("/api/regist"));
		((CheckBox) view("play800_regist_choose")).setChecked(true);
		// dan03 already exists, so the server refuses it and the form stays open.
		click("play800_regist_button");
		shown("play800_regist_button");
		assertEquals("账号已存在", toast());
		type("play800_account_regist_username", "eve03");
		type("play800_account_regist_password", "pw03");
		// A successful registration moves to the auto-login screen, which logs the new user in by
		// session after later(3).
		click("play800_regist_button");
		shown("play800_guest_loging_time");
		later(3);
		UserEntity user = users().get(0);
		assertEquals("eve03", user.getAccount());
		assertEquals("WX_LOGIN_SUCCESS 登陆成功 " + user.getUid(), lastCall());
		assertEquals(user.getUid(), CenterServer.last("/api/login").get("uid"));
	}

	@Test
	public void phoneRegistrationWithCode() {
		String phone = "13800000004";
		sdk.Login();
		click("play800_login_quick_regist_button");
		click("play800_account_regist_phone");
		// A seven-digit number fails the local phone check, so no code is requested.
		type("play800_phone_regist_enter_phonenumber", "1380000");
		click("play800_phone_regist_gettoken");
		assertEquals(string("play800_please_enter_legal_phonenumber"), toast());
		type("play800_phone_regist_enter_phonenumber", phone);
		click("play800_phone_regist_gettoken");
		// The button becomes a countdown starting at 60S, and one later step takes it to 59S.
		waitFor(() -> "60S".equals(text("play800_phone_regist_gettoken")));
		later(1);
		assertEquals("59S", text("play800_phone_regist_gettoken"));
		waitFor(() -> CenterServer.codeFor(phone) != null);
		// A wrong code gets the server's toast. PhonetRegist then reopens the phone form for a
		// retry with the code CenterServer issued.
		type("play800_phone_regist_enter_token", "000000");
		type("play800_phone_regist_enter_password", "pw04");
		click("play800_phone_regist_regist_right");
		waitFor(() -> "验证码输入错误".equals(toast()));

		Play800SDKManage.getManageInstance().PhonetRegist();
		type("play800_phone_regist_enter_phonenumber", phone);
		type("play800_phone_regist_enter_token", CenterServer.codeFor(phone));
		type("play800_phone_regist_enter_password", "pw04");
		click("play800_phone_regist_regist_right");
		waitFor(() -> called("WX_LOGIN_SUCCESS"));
		UserEntity user = users().get(0);
		assertEquals(phone, user.getAccount());
		assertEquals("WX_LOGIN_SUCCESS 手机登录成功 " + user.getUid(), lastCall());
		// Phone registration ends with a /api/mobilelogin call that carries the chosen password.
		assertEquals("pw04", CenterServer.last("/api/mobilelogin").get("password"));
	}

	@Test
	public void guestModeLogsInATemporaryUser() {
		sdk.Login();
		// Each guest-mode branch is entered and left again through play800_regist_has_account.
		// Then continue logs in a temporary user with istemp "3" and a stored password, through a
		// signed /api/defaultaccount call.
		click("play800_login_guest_mode_button");
		click("play800_guest_mode_account_regist_button");
		click("play800_regist_has_account");
		click("play800_login_guest_mode_button");
		click("play800_guest_mode_phone_regist_button");
		assertNotNull(view("play800_phone_regist_gettoken"));
		click("play800_phone_regist_account");
		click("play800_regist_has_account");
		click("play800_login_guest_mode_button");
		click("play800_guest_mode_continue");
		waitFor(() -> called("WX_LOGIN_SUCCESS"));
		UserEntity user = users().get(0);
		assertEquals("3", user.getIstemp());
		assertNotNull(user.getPassword());
		assertEquals("WX_LOGIN_SUCCESS 游客登陆成功 " + user.getUid(), lastCall());
		assertEquals(user.getUid(), Play800Context.getNowLoginUser().getUid());
		assertEquals("true", CenterServer.last("/api/defaultaccount").get("signed"));
	}

	@Test
	public void temporaryAccountBindsAPhone() {
		String phone = "13900000006";
		// defaultAccount logs a guest in without any dialog.
		Play800HTTP.getHTTPInstance().defaultAccount();
		waitFor(() -> called("WX_LOGIN_SUCCESS"));
		UserEntity guest = users().get(0);
		sdk.Login();
		// Login fills in the guest's stored password, and logging in with it first offers phone
		// binding; continuing reports a temporary login.
		assertEquals(guest.getPassword(), text("play800_account_login_password"));
		click("play800_login_button");
		shown("play800_bind_phone_continue_game");
		assertEquals(guest.getAccount(), text("play800_bind_phone_account"));
		click("play800_bind_phone_continue_game");
		assertEquals("WX_LOGIN_SUCCESS 临时登陆成功 " + guest.getUid(), lastCall());

		// Binding takes a code, then a password. On success the listener first hears a logout and,
		// after later(2), a new login for the same uid, whose row now has the phone as its account
		// and istemp "0".
		Play800SDKManage.getManageInstance().BindPhoneFirst();
		type("play800_bind_phone_enter_number", phone);
		click("play800_bind_phone_gettoken");
		waitFor(() -> CenterServer.codeFor(phone) != null);
		type("play800_bind_phone_enter_token", CenterServer.codeFor(phone));
		click("play800_bind_phone_next_step");
		shown("play800_bind_phone_enter_password");
		assertEquals(phone, text("play800_bind_phone_number"));
		type("play800_bind_phone_enter_password", "pw06");
		click("play800_bind_phone_next_step");
		waitFor(() -> called("WX_LOGOUT_SUCCESS"));
		later(2);
		assertEquals("WX_LOGIN_SUCCESS 手机绑定成功 " + guest.getUid(), lastCall());
		UserEntity bound = users().get(0);
		assertEquals(phone, bound.getAccount());
		assertEquals("0", bound.getIstemp());
		assertEquals(guest.getUid(), CenterServer.last("/api/binduser").get("uid"));
	}

	@Test
	public void logoutClearsTheCurrentUser() {
		Play800HTTP.getHTTPInstance().defaultAccount();
		waitFor(() -> called("WX_LOGIN_SUCCESS"));
		assertNotNull(Play800Context.getNowLoginUser());
		// Logout clears the current user but keeps its stored row.
		sdk.Logout();
		assertNull(Play800Context.getNowLoginUser());
		assertEquals("WX_LOGOUT_SUCCESS 注销用户成功", lastCall());
		assertEquals(1, users().size());
	}

	/**
	 * Sends a back key to the newest dialog and expects the dialog to close.
	 */
	private void back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closingTheDialogsReportsLoginFailure() {
		sdk.Login();
		click("play800_account_login_close");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		sdk.Login();
		back();
		sdk.Login();
		click("play800_login_quick_regist_button");
		back();
		sdk.Login();
		click("play800_login_guest_mode_button");
		back();
		sdk.Login();
		click("play800_login_quick_regist_button");
		click("play800_account_regist_phone");
		back();
		// Five closes happen here: the close button on the login screen and the back key on the
		// login, registration, guest and phone-registration screens. Each one reports a
		// WX_LOGIN_FAILURE.
		assertEquals(5, calls.stream().filter(c -> c.startsWith("WX_LOGIN_FAILURE")).count());
	}
}
