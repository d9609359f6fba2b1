/*
 * Tests the frequent-passenger list and its add/modify form under Robolectric against StubServer.
 * The helpers share static state owned by the app. loaded waits for DialogHelper.loadingDialog to
 * close, which marks a finished request. row reads the rows the ListView currently lays out, and
 * card reads the static FrequentInfoMaintainActivity.passengers list. save and delete drive the
 * form and the confirm dialog, then wait until the list is usable again. The last test fills that
 * static state by hand, so the form's checks run without the server.
 */
package com.PriviRen.app.frequentManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.app.payaccmgt.AccountSteps;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.model.Passenger2;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20: frequent passengers: list, search, letter index, refresh, add, edit, delete after a confirm. */
@RunWith(RobolectricTestRunner.class)
public class FrequentPassengerJobTest {

	@Before
	public void server() {
		StubServer.start();
	}

	private static void loaded() {
		// This assumes a loading dialog has been assigned. nameAndIdChecksPerType sets it to null
		// and never calls this helper.
		Await.until(() -> !DialogHelper.loadingDialog.isShowing());
	}

	/** The visible row showing {@code name}, or null. */
	private static View row(FrequentInfoMaintainActivity list, String name) {
		// Idling the main looper lets pending adapter work, such as a filter applied after
		// setText, reach the views first. Only rows that are laid out are seen, not every item in
		// the adapter.
		shadowOf(Looper.getMainLooper()).idle();
		ListView view = (ListView) list.findViewById(R.id.listView);
		for (int i = 0; i < view.getChildCount(); i++) {
			TextView text = (TextView) view.getChildAt(i).findViewById(R.id.txtname);
			if (name.equals(text.getText().toString())) {
				return view.getChildAt(i);
			}
		}
		return null;
	}

	private static String card(String name) {
		// The list is raw, so each item is cast. The result is the type name, a space, then the
		// number, for example "NI 110101198505120037". It is null when no such passenger exists,
		// as after a delete.
		for (Object p : FrequentInfoMaintainActivity.passengers) {
			if (name.equals(((Passenger2) p).getPsrName())) {
				return ((Passenger2) p).getIdentityTypeName() + " " + ((Passenger2) p).getIdentityCard();
			}
		}
		return null;
	}

	/** 添加 or a row click, then the add/modify form filled and confirmed; back on the list once it reloaded. */
	private static void save(FrequentInfoMaintainActivity list, View opener, String name, int type, String number) {
		opener.performClick();
		FrequentAddActivity form = AccountSteps.next(list, FrequentAddActivity.class);
		((EditText) form.findViewById(R.id.editname)).setText(name);
		// Picking a type opens a dialog listing the types. The item index follows
		// R.array.air_credntial_type, where 0 gave NI cards and 1 gave FOID cards in the first
		// test.
		form.findViewById(R.id.txt_credential_type).performClick();
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		shadowOf(types).performItemClick(type);
		((EditText) form.findViewById(R.id.edit_certificate_number)).setText(number);
		form.findViewById(R.id.btnOK).performClick();
		// The form finishes once the server has accepted the change. Its result is then handed to
		// the list, and the list's reload is awaited before the caller checks anything.
		Await.until(form::isFinishing);
		AccountSteps.returnTo(form, list);
		loaded();
	}

	private static void delete(FrequentInfoMaintainActivity list, String name) {
		// The row must be visible, or this throws a NullPointerException.
		row(list, name).findViewById(R.id.btnDelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除常用旅客\"" + name + "\"?", shadowOf(confirm).getMessage().toString());
		// In this confirm the negative button deletes. The cancelled-delete test relies on the
		// positive button keeping the row.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Await.until(() -> list.getString(R.string.frequent_passenger_remove_ok).equals(ShadowToast.getTextOfLatestToast()));
		// Reset so the next delete's wait cannot be met by this delete's toast.
		ShadowToast.reset();
	}

	/** agent01's home, 常用旅客, once the list has loaded. */
	private static FrequentInfoMaintainActivity openList() {
		CANHomePageActivity home = AccountSteps.home("agent01", "pass1234");
		AccountSteps.press(home, "常用旅客");
		FrequentInfoMaintainActivity list = AccountSteps.next(home, FrequentInfoMaintainActivity.class);
		loaded();
		return list;
	}

	@Test
	public void addSearchEditAndDeletePassengers() {
		FrequentInfoMaintainActivity list = openList();
		assertNotNull(row(list, "李四"));

		save(list, findByText(list, "添加"), "孙小梅", 0, "110101198505120037");
		assertEquals(list.getString(R.string.frequent_passenger_add_ok), ShadowToast.getTextOfLatestToast());
		save(list, findByText(list, "添加"), "赵敏", 1, "E12345678");
		assertEquals("NI 110101198505120037", card("孙小梅"));
		assertEquals("FOID E12345678", card("赵敏"));

		// search by name, initials, full pinyin
		EditText search = (EditText) list.findViewById(R.id.search);
		// A single character, initials and full pinyin each must keep the new row and hide the
		// seeded passenger.
		for (String key : new String[] { "赵", "zm", "zhao" }) {
			search.setText(key);
			assertNotNull(key, row(list, "赵敏"));
			assertNull(key, row(list, "李四"));
		}
		// The letter index is hidden while a search filters the list.
		assertEquals(View.GONE, list.findViewById(R.id.listViewIndex).getVisibility());

		// edit the first visible row while filtered: it is 赵敏, whatever its place in the whole list
		save(list, row(list, "赵敏").findViewById(R.id.layout_relative), "赵敏", 1, "E87654321");
		assertEquals(list.getString(R.string.frequent_passenger_update_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("FOID E87654321", card("赵敏"));
		assertEquals("NI 110101199003077774", card("李四"));
		// After a reload from the server the edited card remains, so the change was stored by the
		// server and not only in the local list.
		list.findViewById(R.id.btn_ref).performClick();
		loaded();
		assertEquals("FOID E87654321", card("赵敏"));

		// letter index: S jumps to the S group (孙小梅's, after 李四's L group)
		search.setText("");
		ListView index = (ListView) list.findViewById(R.id.listViewIndex);
		assertEquals(View.VISIBLE, index.getVisibility());
		// With A at 0, item 18 is S. The selected row must start with "s" and the row before it
		// must not, so the jump lands on the first row of the group.
		shadowOf(index).performItemClick(18);
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) list.findViewById(R.id.listView);
		int at = rows.getSelectedItemPosition();
		assertTrue(((Passenger2) rows.getItemAtPosition(at)).getPinyin().startsWith("s"));
		assertFalse(at > 0 && ((Passenger2) rows.getItemAtPosition(at - 1)).getPinyin().startsWith("s"));

		// a cleared filter leaves the rows mapped to themselves
		search.setText("zhao");
		search.setText("");
		delete(list, "孙小梅");
		delete(list, "赵敏");
		assertNull(card("孙小梅"));
		assertNull(card("赵敏"));
		assertEquals("NI 110101199003077774", card("李四"));
		// A reload after the deletes shows they reached the server.
		list.findViewById(R.id.btn_ref).performClick();
		loaded();
		assertNull(row(list, "赵敏"));
	}

	@Test
	public void aCancelledDeleteUnderASearchKeepsTheRowsOfTheSearch() {
		FrequentInfoMaintainActivity list = openList();
		save(list, findByText(list, "添加"), "陈小明", 1, "E11223344");
		save(list, findByText(list, "添加"), "李小龙", 1, "E55667788");

		// 李小龙 is the search's second row but not the whole list's second one
		((EditText) list.findViewById(R.id.search)).setText("李");
		row(list, "李小龙").findViewById(R.id.btnDelete).performClick();
		// The cancelled confirm must leave the filtered rows as they were. The deletes that follow
		// look rows up by name under the same search.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		delete(list, "李小龙");
		delete(list, "陈小明");
		assertNull(card("李小龙"));
		assertNull(card("陈小明"));
		assertEquals("NI 110101199003077774", card("李四"));
	}

	@Test
	public void aRefreshUnderASearchShowsAndDeletesRowsOfTheWholeList() {
		FrequentInfoMaintainActivity list = openList();
		save(list, findByText(list, "添加"), "周小川", 1, "E99887766");
		save(list, findByText(list, "添加"), "吴小雨", 1, "E66778899");
		((EditText) list.findViewById(R.id.search)).setText("zhou");
		// A refresh while a search is active shows the whole list again. The delete of the row
		// that does not match "zhou" depends on that row being visible.
		list.findViewById(R.id.btn_ref).performClick();
		loaded();
		delete(list, "吴小雨");
		delete(list, "周小川");
		assertNull(card("吴小雨"));
		assertNull(card("周小川"));
	}

	private static View findByText(android.app.Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
		// get(0) throws if nothing matches.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void nameAndIdChecksPerType() {
		CustomerAccount session = new CustomerAccount();
		session.logName = "rules";
		// The session, the passenger list and the loading dialog are set by hand. A loading dialog
		// still null at the end shows that no case started a request.
		ApplicationAPI.setSession(session);
		Passenger2 known = new Passenger2();
		known.setPsrName("李四");
		known.setIdentityTypeName("NI");
		known.setIdentityCardNumber("110101199003077774");
		FrequentInfoMaintainActivity.passengers = new ArrayList(Arrays.asList(known));
		DialogHelper.loadingDialog = null;

		// The cases cover a Latin or slashed name refused for an ID card, an 18-character ID
		// number differing only in its last character, a 17-character ID, a short passport number,
		// an underscore, a hyphen, a 19-character number of the other type, and a duplicate of the
		// known passenger.
		Object[][] cases = { // name, type (身份证, 护照, 其它), number, message
				{ "abc", 0, "110101198505120037", R.string.nameerr },
				{ "张三/", 0, "110101198505120037", R.string.nameerr },
				{ "张三", 0, "110101198505120038", R.string.crenumbererr },
				{ "张三", 0, "11010119850512003", R.string.crenumbererr },
				{ "ZHANG/SAN", 1, "E1234", R.string.crenumbererr },
				{ "张三", 1, "E_1234567", R.string.crenumbererr },
				{ "张三", 2, "AB-123456", R.string.crenumbererr },
				{ "张三", 2, "1234567890123456789", R.string.crenumbererr },
				{ "李四", 0, "110101199003077774", R.string.frequent_passenger_exists },
		};
		FrequentAddActivity form = Robolectric.setupActivity(FrequentAddActivity.class);
		String[] typeNames = form.getResources().getStringArray(R.array.air_credntial_type);
		for (Object[] c : cases) {
			((EditText) form.findViewById(R.id.editname)).setText((String) c[0]);
			// selectCredentialType must also set the label to the matching entry of the type
			// array.
			form.selectCredentialType((Integer) c[1]);
			assertEquals(typeNames[(Integer) c[1]], ((TextView) form.findViewById(R.id.txt_credential_type)).getText().toString());
			((EditText) form.findViewById(R.id.edit_certificate_number)).setText((String) c[2]);
			form.findViewById(R.id.btnOK).performClick();
			assertEquals(c[0] + " " + c[2], form.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
		}
		assertNull(DialogHelper.loadingDialog);
		// the longest Latin name the checks accept fits the field whole
		EditText name = (EditText) form.findViewById(R.id.editname);
		// The string is 33 characters long, so the name field's length limit admits at least that
		// many.
		name.setText("MONTGOMERY SMITH/ALEXANDRA JOANNA");
		assertEquals("MONTGOMERY SMITH/ALEXANDRA JOANNA", name.getText().toString());

		// editing: the row itself is no duplicate; unchanged values close the form without a request
		Passenger2 edited = known.copy();
		// Editing the known passenger at INDEX 0 must show the modify title. Saving with nothing
		// changed finishes the form, starts no request, and the duplicate check does not count the
		// edited row against itself.
		android.content.Intent intent = new android.content.Intent().putExtra("PASSENGER", edited).putExtra("INDEX", 0)
				.putExtra("TYPE", 2);
		FrequentAddActivity edit = Robolectric.buildActivity(FrequentAddActivity.class, intent).setup().get();
		assertEquals(edit.getString(R.string.frequent_passenger_modify), ((TextView) edit.findViewById(R.id.txt_frequent_titlename)).getText().toString());
		assertEquals("身份证", ((TextView) edit.findViewById(R.id.txt_credential_type)).getText().toString());
		findByText(edit, edit.getString(R.string.save)).performClick();
		assertTrue(edit.isFinishing());
		assertNull(DialogHelper.loadingDialog);
	}
}
