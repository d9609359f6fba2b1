/*
 * Tests the member-info form under Robolectric. The form opens prefilled from the session, and a
 * confirmed edit must update both the server and the session. FIELDS fixes the column order that
 * the seed, edited and case arrays all follow, and field(i) looks up the view for column i. The
 * second test builds the form from a hand-set session and an empty UserInfo, so each check can be
 * hit directly.
 */
package com.PriviRen.app.memberManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.app.payaccmgt.AccountSteps;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.model.UserInfo;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J19: the member form prefilled from the session, its checks, user.info.update, the session updated. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoJobTest {

	/**
	 * Columns are name, telephone, address, zip code, email, in that order. Every array indexed
	 * through field() must use the same order.
	 */
	private static final int[] FIELDS = { R.id.editname, R.id.edittelephone, R.id.editaddress, R.id.editzipcode,
			R.id.editemail };

	@Before
	public void server() {
		StubServer.start();
	}

	private static EditText field(MemberInfoChangeActivity a, int i) {
		return (EditText) a.findViewById(FIELDS[i]);
	}

	@Test
	public void editedInfoReachesServerAndSession() throws Exception {
		CANHomePageActivity home = AccountSteps.home("agent01", "pass1234");
		AccountSteps.press(home, "会员资料");
		MemberInfoChangeActivity form = AccountSteps.next(home, MemberInfoChangeActivity.class);
		String[] seed = { "张三", "010-88888888", "北京市朝阳区建国路1号", "100020", "agent01@example.com" };
		for (int i = 0; i < seed.length; i++) {
			assertEquals(seed[i], field(form, i).getText().toString());
		}
		// For the logged-in agent the name cannot be edited. The rules test, with an empty
		// UserInfo, finds it focusable.
		assertFalse("name locked for identity 1", field(form, 0).isFocusable());

		String[] edited = { "张三", "021-12345678", "上海市浦东新区世纪大道100号", "200120", "zhang.san@example.cn" };
		// Starting at 1 leaves the locked name untouched.
		for (int i = 1; i < edited.length; i++) {
			field(form, i).setText(edited[i]);
		}
		AccountSteps.press(form, "确定");
		Await.until(form::isFinishing);
		assertEquals("会员资料修改成功", ShadowToast.getTextOfLatestToast());
		CustomerAccount session = ApplicationAPI.getSession();
		assertEquals("021-12345678", session.telphone);
		assertEquals(edited[2], session.address);
		assertEquals("200120", session.postalCode);
		assertEquals(edited[4], session.email);

		// Logging in again reloads the session from the server, so matching values show the edit
		// was stored there. The mobile number must be unaffected.
		AccountSteps.home("agent01", "pass1234");
		session = ApplicationAPI.getSession();
		assertEquals(edited[1] + edited[2] + edited[3] + edited[4],
				session.telphone + session.address + session.postalCode + session.email);
		assertEquals("13800000001", ApplicationAPI.getAccount().mobile);
	}

	@Test
	public void memberInfoChecks() {
		CustomerAccount session = new CustomerAccount();
		session.logName = "rules";
		ApplicationAPI.setSession(session);
		ApplicationAPI.setAccount(new UserInfo());
		MemberInfoChangeActivity form = Robolectric.setupActivity(MemberInfoChangeActivity.class);
		assertTrue(field(form, 0).isFocusable());
		// This address is long enough to fail the address length check.
		String longAddress = "北京市朝阳区建国路一号北京市朝阳区建国路一号二三四五";
		// Each row fails exactly one check. Its last column is the expected message, and the
		// checks run name, telephone, address, zip code, then email.
		Object[][] cases = {
				{ "", "010-88888888", "北京", "100020", "a@b.cn", R.string.user_register_authentic_name_null },
				{ "Zhang San", "010-88888888", "北京", "100020", "a@b.cn", R.string.air_add_passenger_notice2 },
				{ "张三1", "010-88888888", "北京", "100020", "a@b.cn", R.string.air_add_passenger_notice2 },
				{ "ZHANG/SAN", "", "北京", "100020", "a@b.cn", R.string.user_register_telphone_null },
				{ "张三", "12345", "北京", "100020", "a@b.cn", R.string.telephoneerr },
				{ "张三", "13800000001", " ", "100020", "a@b.cn", R.string.user_register_address_null },
				{ "张三", "13800000001", longAddress, "100020", "a@b.cn", R.string.user_register_address_error },
				{ "张三", "010-88888888", "北京", "", "a@b.cn", R.string.user_register_postalcode_null },
				{ "张三", "010-88888888", "北京", "10002", "a@b.cn", R.string.zipcodeerr },
				{ "张三", "010-88888888", "北京", "100020", "", R.string.user_register_email_null },
				{ "张三", "010-88888888", "北京", "100020", "a@b", R.string.emailerr },
				{ "张三", "010-88888888", "北京", "100020", "张@b.cn", R.string.emailerr },
		};
		for (Object[] c : cases) {
			// All five fields are set every time, so no value from an earlier case carries over.
			for (int i = 0; i < 5; i++) {
				field(form, i).setText((String) c[i]);
			}
			AccountSteps.press(form, "确定");
			assertEquals(c[0] + "/" + c[1] + "/" + c[2] + "/" + c[3] + "/" + c[4], form.getString((Integer) c[5]),
					ShadowToast.getTextOfLatestToast());
		}
		// No case may finish the form.
		assertFalse(form.isFinishing());
	}
}
