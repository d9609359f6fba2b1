/*
 * Exercises the passenger step of a booking: the passenger list screen, the add/edit form and the
 * frequent-passenger picker, which talk to each other only through activity results. The list
 * screen starts the form or the picker, and each test feeds the child's result intent back with
 * receiveResult. The codes are 32769 for an added passenger, 32770 for an edit carrying
 * PASSENGER_INDEX, and 17 for a pick, the same codes the child screens set themselves. submit
 * drives the real form through its ID-type dialog, and passenger builds Passenger2 values for
 * results faked by hand.
 */
package com.airailways.bookpay;

import static com.airailways.testing.Screens.click;
import static com.airailways.testing.Screens.open;
import static com.airailways.testing.Screens.started;
import static com.airailways.testing.Screens.text;
import static com.airailways.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PriviRen.app.AirAddCustomActivity;
import com.PriviRen.app.AirSelectCustomActivity;
import com.PriviRen.app.AirTravelInfoConfirmActivity;
import com.PriviRen.app.SelectCustomActivity;
import com.PriviRen.model.Contact;
import com.PriviRen.model.IdType;
import com.PriviRen.model.Passenger2;
import com.airailways.app.R;
import com.airailways.testing.Await;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: the passengers of a booking (AirSelectCustom, AirAddCustom, SelectCustom) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class PassengerBookingTest {

	/** Fills the add-passenger form, picking the ID type from its dialog, and submits it. */
	private static void submit(AirAddCustomActivity add, String name, int idType, String number) {
		// The ID type is chosen by its position in the dialog's list: in these tests position 1
		// shows the passport label and position 2 yields IdType.ID.
		type(add, R.id.name, name);
		add.findViewById(R.id.credntial_type).performClick();
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// performItemClick takes the row view, its position and an id; the position serves as the
		// id here.
		types.performItemClick(types.getChildAt(idType), idType, idType);
		type(add, R.id.credntial_number, number);
		click(add, "确定");
	}

	/**
	 * Builds a passenger for the results the tests fake without opening the form.
	 */
	private static Passenger2 passenger(String name, IdType type, String number) {
		Passenger2 p = new Passenger2();
		p.setName(name);
		p.setIdentityType(type);
		p.setIdentityCard(number);
		return p;
	}

	@Test
	public void addSaveAsFrequentPickAndSubmit() throws Exception {
		AirSelectCustomActivity select = BookFlow.passengers(false);
		com.PriviRen.settings.UserSettings.getInstance().setPassenger(""); // no list cached by an earlier test
		// The contact name comes from BookFlow's setup, and with no passengers yet the empty view
		// is shown.
		assertEquals("张三", text(select, R.id.agentName));
		assertEquals(View.VISIBLE, select.findViewById(R.id.emptyView).getVisibility());

		// add a passport holder and save him as a frequent passenger
		click(select, "新增乘机人");
		Intent addIntent = started(select, AirAddCustomActivity.class);
		AirAddCustomActivity add = open(AirAddCustomActivity.class, addIntent);
		assertEquals("添加乘机人", text(add, R.id.title));
		// The passport number is G followed by up to eight digits that vary between runs, so each
		// run saves a different number.
		String passport = "G" + (System.nanoTime() % 100000000L);
		((android.widget.CheckBox) add.findViewById(R.id.updata_check)).setChecked(true);
		submit(add, "王小明", 1, passport);
		assertEquals("护照", text(add, R.id.credntial_type));
		// Saving sends a request in the background and the form finishes only once it is answered,
		// so the test waits before it reads the toast and the result.
		Await.until(add::isFinishing);
		assertEquals("添加常用乘机人成功", ShadowToast.getTextOfLatestToast());
		assertEquals(32769, shadowOf(add).getResultCode());
		Passenger2 added = (Passenger2) shadowOf(add).getResultIntent().getSerializableExtra("PASSENGER");
		// A passenger saved as frequent comes back with a psrId set.
		assertNotNull(added.getPsrId());
		shadowOf(select).receiveResult(addIntent, 32769, shadowOf(add).getResultIntent());
		android.view.ViewGroup rows = select.findViewById(R.id.customs);
		assertEquals(1, rows.getChildCount());
		assertEquals(passport, ((TextView) rows.getChildAt(0).findViewById(R.id.id)).getText().toString());

		// editing him with the box ticked updates the frequent passenger (passenger.update)
		rows.getChildAt(0).performClick();
		Intent editIntent = started(select, AirAddCustomActivity.class);
		AirAddCustomActivity edit = open(AirAddCustomActivity.class, editIntent);
		type(edit, R.id.name, "王晓明");
		((android.widget.CheckBox) edit.findViewById(R.id.updata_check)).setChecked(true);
		click(edit, "确定");
		Await.until(edit::isFinishing);
		assertEquals("修改常用乘机人成功", ShadowToast.getTextOfLatestToast());
		// An edit answers with 32770, which replaces the row in place instead of adding a new one.
		shadowOf(select).receiveResult(editIntent, 32770, shadowOf(edit).getResultIntent());
		assertEquals("王晓明", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());

		// the frequent list comes from passengers.get; search by pinyin, pick 李四, then 王小明 again
		click(select, "常用乘机人");
		Intent pickIntent = started(select, SelectCustomActivity.class);
		SelectCustomActivity pick = open(SelectCustomActivity.class, pickIntent);
		ListView list = pick.findViewById(R.id.listView);
		// The frequent list loads asynchronously, so the test waits for at least two entries in
		// the adapter before searching.
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		// Search matches pinyin initials: ls leaves only one entry.
		type(pick, R.id.search, "ls");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李四", ((Passenger2) list.getAdapter().getItem(0)).getName());
		// A null row view is enough for the list's click handler, and a pick answers with 17.
		list.performItemClick(null, 0, 0);
		assertEquals(17, shadowOf(pick).getResultCode());
		shadowOf(select).receiveResult(pickIntent, 17, shadowOf(pick).getResultIntent());
		assertEquals(2, rows.getChildCount());

		// The picker is opened again from the same intent to try picking a passenger who is
		// already on the list.
		SelectCustomActivity again = open(SelectCustomActivity.class, pickIntent);
		ListView all = again.findViewById(R.id.listView);
		Await.until(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 2);
		type(again, R.id.search, "wxm");
		all.performItemClick(null, 0, 0);
		shadowOf(select).receiveResult(pickIntent, 17, shadowOf(again).getResultIntent());
		// A passenger already on the list is refused with a toast, and the row count stays at two.
		assertEquals("该乘客已选择。", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows.getChildCount());

		click(select, "提交");
		Intent confirm = started(select, AirTravelInfoConfirmActivity.class);
		// The confirm screen receives the passengers as an array and the booking's contact, whose
		// phone number is checked.
		assertEquals(2, ((Object[]) confirm.getSerializableExtra("PASSENGERS")).length);
		assertEquals("13800000001", ((Contact) confirm.getSerializableExtra("CONTACT")).getTelephone());
	}

	@Test
	public void namesAndIdsAreCheckedPerIdType() throws Exception {
		// The list passed in is what the form checks duplicates against, as the last refused case
		// shows.
		ArrayList<Passenger2> list = new ArrayList<>();
		list.add(passenger("李四", IdType.NI, "110101199003077774"));
		// The form runs here with no session logged in.
		com.PriviRen.apis.ApplicationAPI.clearSession();
		AirAddCustomActivity add = open(AirAddCustomActivity.class,
				new Intent().putExtra("TYPE", 32769).putExtra("PASSENGER_LIST", list));
		// Each row holds a name, an ID-type position in the dialog, a number and the expected
		// toast. Position 0 is the national ID: a number that differs from the accepted one in its
		// last digit is refused, and so is a 17-digit one.
		String[][] refused = {
				{ "", "0", "110101199003077774", "请输入乘机人姓名" },
				{ "zhang san", "0", "110101199003077774", "姓名格式不正确，请输入中文姓名或“姓/名”格式的英文姓名" },
				{ "欧阳一二三四五六七八", "0", "110101199003077775", "中文姓名不能超过9个字" },
				{ "王五", "0", "", "请输入证件号码" },
				{ "王五", "0", "110101199003077775", "证件号码格式不正确" },
				{ "王五", "0", "11010119900307777", "证件号码格式不正确" },
				{ "王五", "1", "E1234", "证件号码格式不正确" },
				{ "王五", "1", "E12345_78", "证件号码格式不正确" },
				{ "李四", "0", "110101199003077774", "该乘机人已添加" },
		};
		// The same form is reused for every case, and each refusal must leave it open.
		for (String[] c : refused) {
			submit(add, c[0], Integer.parseInt(c[1]), c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertTrue(!add.isFinishing());
		}
		// another type takes any number; an English name is SURNAME/GIVEN, each part up to 16 letters
		submit(add, "OUYANG/XIAOMING", 2, "X1");
		// A valid add answers with 32769 and the passenger, and carries no index because the
		// passenger is new.
		assertEquals(32769, shadowOf(add).getResultCode());
		Passenger2 p = (Passenger2) shadowOf(add).getResultIntent().getSerializableExtra("PASSENGER");
		assertEquals("OUYANG/XIAOMING", p.getName());
		assertEquals(IdType.ID, p.getIdentityType());
		assertNull(shadowOf(add).getResultIntent().getExtras().get("PASSENGER_INDEX"));

		// editing keeps the passenger's own number and answers with its index
		AirAddCustomActivity edit = open(AirAddCustomActivity.class,
				new Intent().putExtra("TYPE", 32770).putExtra("PASSENGER_INDEX", 0).putExtra("PASSENGER_LIST", list));
		// TYPE 32770 with an index opens the form in edit mode, filled from that entry of the
		// list.
		assertEquals("修改乘机人", text(edit, R.id.title));
		assertEquals("李四", text(edit, R.id.name));
		type(edit, R.id.name, "李四四");
		// Only the name changes; the number matches the list entry, yet no duplicate is reported,
		// because that entry is the one being edited.
		click(edit, "确定");
		assertEquals(32770, shadowOf(edit).getResultCode());
		assertEquals(0, shadowOf(edit).getResultIntent().getIntExtra("PASSENGER_INDEX", -1));
	}

	@Test
	public void submitNeedsOneToNinePassengersAndRowsEditAndDelete() throws Exception {
		AirSelectCustomActivity select = BookFlow.passengers(false);
		// An empty list is refused before any screen starts.
		click(select, "提交");
		assertEquals("请至少添加一位乘机人", ShadowToast.getTextOfLatestToast());
		String[] numbers = { "110101199003077774", "11010519491231002X", "110101199001011237" };
		// Ten passengers: three national IDs, then seven FOID numbers from E000003 to E000009,
		// each with a numbered name.
		for (int i = 0; i < 10; i++) {
			String number = i < numbers.length ? numbers[i] : "E00000" + i;
			IdType type = i < numbers.length ? IdType.NI : IdType.FOID;
			click(select, "新增乘机人");
			shadowOf(select).receiveResult(started(select, AirAddCustomActivity.class), 32769,
					new Intent().putExtra("PASSENGER", passenger("乘客" + "一二三四五六七八九十".charAt(i), type, number)));
		}
		android.view.ViewGroup rows = select.findViewById(R.id.customs);
		assertEquals(10, rows.getChildCount());
		click(select, "提交");
		// The list holds ten rows, but submit refuses more than nine and starts nothing.
		assertEquals("每个订单最多添加9位乘机人", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());

		// deleting the second row renumbers the rest; tapping a row edits that passenger
		rows.getChildAt(1).findViewById(R.id.btnDelete).performClick();
		// Removing row 1 moves the later rows up, so index 1 now holds the third passenger.
		assertEquals(9, rows.getChildCount());
		assertEquals("乘客三", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
		rows.getChildAt(1).performClick();
		Intent edit = started(select, AirAddCustomActivity.class);
		assertEquals(1, edit.getIntExtra("PASSENGER_INDEX", -1));
		// The edit result carries the index back so that the list replaces that row.
		shadowOf(select).receiveResult(edit, 32770, new Intent().putExtra("PASSENGER_INDEX", 1)
				.putExtra("PASSENGER", passenger("乘客三三", IdType.NI, "110101199001011234")));
		assertEquals("乘客三三", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
		// each passenger's ID is checked again on submit
		click(select, "提交");
		assertEquals("乘机人“乘客三三”的证件号码不正确", ShadowToast.getTextOfLatestToast());
		rows.getChildAt(1).performClick();
		// Swapping in a number already shown to pass lets submit go ahead with nine passengers.
		shadowOf(select).receiveResult(started(select, AirAddCustomActivity.class), 32770, new Intent().putExtra("PASSENGER_INDEX", 1)
				.putExtra("PASSENGER", passenger("乘客三三", IdType.NI, "110101199001011237")));
		click(select, "提交");
		assertEquals(9, ((Object[]) started(select, AirTravelInfoConfirmActivity.class)
				.getSerializableExtra("PASSENGERS")).length);
	}
}
