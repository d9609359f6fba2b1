/*
 * Covers the home page: the account display and refresh, the menu, the quit and logout dialogs,
 * the update check through LocalService, and PNR import, all against StubServer, which is started
 * before every test. Tests reach the home page through EntryScreens.login or home so that a real
 * session exists. Dialogs are driven through the latest AlertDialog and EntryScreens.click, which
 * drains the main looper after each press. Tests that change the stub version or a system property
 * restore it in finally.
 */
package com.airailways.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.app.CANLoginActivity;
import com.PriviRen.app.LocalService;
import com.PriviRen.app.TicketOrderDetailActivity;
import com.PriviRen.exception.NetworkException;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;
import com.airailways.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 home page, J4 update check and J5 PNR import. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * Every test logs in, which needs the stub server running.
	 */
	@Before
	public void startStub() {
		StubServer.start();
	}

	/**
	 * Returns the most recently shown AlertDialog, or null when none has been shown, as the
	 * same-version test relies on.
	 */
	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void homeShowsBalanceRefreshesItAndLogsOut() throws Exception {
		Intent toHome = EntryScreens.login();
		// a negative balance shows as arrears; refreshing asks the server again
		ApplicationAPI.getSession().balance = -120.5;
		CANHomePageActivity home = Robolectric.buildActivity(CANHomePageActivity.class, toHome).setup().get();
		assertEquals("欢迎您，" + ApplicationAPI.getSession().name + "（agent01）", Screens.text(home, R.id.TextAccount));
		assertEquals("账户余额：0.00元", Screens.text(home, R.id.accountBalance));
		assertEquals("授信欠款：-120.50元", Screens.text(home, R.id.creditArrears));
		assertEquals(View.VISIBLE, home.findViewById(R.id.linear_credit_arrears).getVisibility());
		Screens.click(home, "刷新余额");
		// Refresh asks the stub again, and once a positive balance arrives the arrears row is
		// hidden.
		Await.until(() -> home.findViewById(R.id.linear_credit_arrears).getVisibility() == View.GONE);
		assertTrue(ApplicationAPI.getSession().balance > 0);

		// menu: service call dials, about shows the version, quit asks
		shadowOf(home).clickMenuItem(R.id.service_call);
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + home.getString(R.string.service_number), dial.getDataString());
		shadowOf(home).clickMenuItem(R.id.about);
		assertTrue(((TextView) shadowOf(latestDialog()).getView().findViewById(R.id.version)).getText()
				.toString().endsWith("1.0"));
		shadowOf(home).clickMenuItem(R.id.quit);
		assertEquals(home.getString(R.string.show_exit), shadowOf(latestDialog()).getMessage().toString());
		// BUTTON_POSITIVE leaves the home page open, since the next Back shows the dialog again;
		// in the other tests the negative button is the one that quits or logs out.
		EntryScreens.click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		// Back asks too
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.show_exit), shadowOf(latestDialog()).getMessage().toString());
		EntryScreens.click(latestDialog(), AlertDialog.BUTTON_POSITIVE);

		Screens.click(home, "注销");
		// The logout dialog's negative button starts the login screen, finishes the home page and
		// drops the session.
		EntryScreens.click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(CANLoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// getSession throws NetworkException when there is no session, so reaching the throw means
		// the session survived logout.
		try {
			ApplicationAPI.getSession();
			throw new AssertionError("session kept after logout");
		} catch (NetworkException expected) {
		}
	}

	@Test
	public void exitDialogOpensAgainAfterATouchOutsideIt() {
		CANHomePageActivity home = EntryScreens.home();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog first = latestDialog();
		// A touch outside dismisses the dialog, and the looper is drained so that the dismissal
		// has taken effect.
		first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.isShowing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back after a dismissal builds a new dialog instead of reusing the dismissed one.
		assertNotSame(first, latestDialog());
		assertTrue(latestDialog().isShowing());
		EntryScreens.click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void homeOpensAndQuitsOnAPhoneWithoutWifiUnderAndroid14ReceiverRules() throws Exception {
		// no Wi-Fi hardware: no Wi-Fi info; Android 14 refuses a receiver registered without an export flag
		shadowOf((ConnectivityManager) ApplicationAPI.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		try {
			CANHomePageActivity home = EntryScreens.home();
			assertEquals("欢迎您，" + ApplicationAPI.getSession().name + "（agent01）", Screens.text(home, R.id.TextAccount));
			shadowOf(home).clickMenuItem(R.id.quit);
			EntryScreens.click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
			Await.until(home::isFinishing);
		} finally {
			// Cleared in finally so that the stricter receiver check does not carry into later
			// tests.
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
	}

	@Test
	public void newerVersionForcesTheUpdateDialog() {
		// The stub now reports 9.9 as the latest version, newer than the 1.0 that About shows.
		StubServer.setLatestVersion("9.9", "http://127.0.0.1/Airailways-9.9.apk");
		try {
			CANHomePageActivity home = EntryScreens.home();
			// The home page starts LocalService, and the test creates that service from the same
			// intent so that its check actually runs.
			Intent service = shadowOf(home).getNextStartedService();
			assertEquals(LocalService.class.getName(), service.getComponent().getClassName());
			Robolectric.buildService(LocalService.class, service).create();
			Await.until(() -> latestDialog() != null && latestDialog().isShowing());
			assertEquals("发现新版本,您需要更新后才可以继续使用。", shadowOf(latestDialog()).getTitle().toString());
			// The service is stopped once the update dialog is showing.
			assertEquals(LocalService.class.getName(),
					shadowOf(home).getNextStoppedService().getComponent().getClassName());
			// Accepting opens the download link and finishes the home page.
			EntryScreens.click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
			Intent view = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://127.0.0.1/Airailways-9.9.apk", view.getDataString());
			Await.until(home::isFinishing);
		} finally {
			// Reset so that later tests see the default version again.
			StubServer.setLatestVersion(null, null);
		}
	}

	@Test
	public void sameVersionOnlyStopsTheService() {
		CANHomePageActivity home = EntryScreens.home();
		Intent service = shadowOf(home).getNextStartedService();
		Robolectric.buildService(LocalService.class, service).create();
		// With no newer version the service only stops, and no dialog ever appears.
		Await.until(() -> shadowOf(home).getNextStoppedService() != null);
		assertEquals(null, latestDialog());
	}

	@Test
	public void pnrImportOpensTheOrderByPnr() {
		String pnr = StubServer.createOrder("agent01");
		CANHomePageActivity home = EntryScreens.home();
		Screens.click(home, "PNR导入");
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.ed_pnr)).setText(pnr.substring(0, 5));
		EntryScreens.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("请输入正确的PNR号。", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).peekNextStartedActivity());

		Screens.click(home, "PNR导入");
		dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.ed_pnr)).setText(pnr.toLowerCase());
		EntryScreens.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// The order detail screen is started for a result with request code 2.
		assertEquals(2, started.requestCode);
		assertEquals(pnr, started.intent.getStringExtra("pnr"));
		TicketOrderDetailActivity detail = Robolectric
				.buildActivity(TicketOrderDetailActivity.class, started.intent).setup().get();
		// The detail screen loads the order by PNR in the background, so the test waits for its
		// PNR to appear.
		Await.until(() -> Screens.text(detail, R.id.pnr_value).contains(pnr));
		assertNotEquals("", Screens.text(detail, R.id.txtordernumbervalue));
	}
}
