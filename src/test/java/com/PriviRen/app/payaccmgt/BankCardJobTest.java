/*
 * Tests agent01's bound-card screens against the stub server: the list opened from home, the
 * editor for adding and editing, deletion after a confirm dialog, and the limits on card count and
 * number length. The flow test adds a card, edits it, and reopens the list after a fresh login to
 * see the change stored. It then deletes the card and counts the rows again. The rules test builds
 * screens directly with a hand-made account. The helpers read a row's text, open the list, type a
 * number one character at a time and confirm a delete.
 */
package com.PriviRen.app.payaccmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.model.Bank;
import com.PriviRen.model.BankCard;
import com.PriviRen.model.UserInfo;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: the bound cards from home; add, edit, delete after a confirm; the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {

	@Before
	public void server() {
		StubServer.start();
	}

	/**
	 * Rows are direct children of the list layout, one per card; the TextView is looked up by id
	 * inside the given row.
	 */
	private static String rowText(ViewGroup list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static BankCardManagementActivity openCards() {
		CANHomePageActivity home = AccountSteps.home("agent01", "pass1234");
		AccountSteps.press(home, "银行卡管理");
		return AccountSteps.next(home, BankCardManagementActivity.class);
	}

	/**
	 * Clears the field, then appends one character at a time so the editor's formatting reacts to
	 * each keystroke as with a user: 19 digits become five groups, 6227 0000 1111 2222 333.
	 */
	private static void type(EditText field, String digits) {
		field.setText("");
		for (char c : digits.toCharArray()) {
			field.append(String.valueOf(c));
		}
	}

	private static void confirmDelete(BankCardManagementActivity cards, int row) {
		((ViewGroup) cards.findViewById(R.id.bank_list_layout)).getChildAt(row).findViewById(R.id.delete).performClick();
		// The positive button confirms the delete; idling the main looper runs the work it posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addEditAndDeleteACard() {
		BankCardManagementActivity cards = openCards();
		ViewGroup list = (ViewGroup) cards.findViewById(R.id.bank_list_layout);
		// The stub may already hold cards for agent01, so counts are relative to start and the new
		// card is the row at index start.
		int start = list.getChildCount();
		AccountSteps.press(cards, "添加银行卡");
		BankCardEditorActivity editor = AccountSteps.next(cards, BankCardEditorActivity.class);
		((Spinner) editor.findViewById(R.id.select_bank)).setSelection(2);
		EditText number = (EditText) editor.findViewById(R.id.bank_no);
		type(number, "6227000011112222333");
		assertEquals("6227 0000 1111 2222 333", number.getText().toString());
		AccountSteps.press(editor, "确定");
		// Wait for the editor to finish after the save before returning to the list.
		Await.until(editor::isFinishing);
		AccountSteps.returnTo(editor, cards);
		assertEquals(start + 1, list.getChildCount());
		assertEquals("中国建设银行", rowText(list, start, R.id.bankname));
		// The row shows only the last four digits: 6227000011112222333 ends in 2333.
		assertEquals("2333", rowText(list, start, R.id.bankno));

		// Tapping a row opens the editor on that card, preloaded with its spinner position and its
		// spaced number.
		list.getChildAt(start).performClick();
		editor = AccountSteps.next(cards, BankCardEditorActivity.class);
		Spinner bank = (Spinner) editor.findViewById(R.id.select_bank);
		assertEquals(2, bank.getSelectedItemPosition());
		number = (EditText) editor.findViewById(R.id.bank_no);
		assertEquals("6227 0000 1111 2222 333", number.getText().toString());
		bank.setSelection(4);
		type(number, "6225888899990000");
		AccountSteps.press(editor, "确定");
		Await.until(editor::isFinishing);
		AccountSteps.returnTo(editor, cards);
		assertEquals("招商银行", rowText(list, start, R.id.bankname));
		assertEquals("0000", rowText(list, start, R.id.bankno));

		// A new login and list read the cards back, so the edit must have been stored, not only
		// shown.
		cards = openCards();
		list = (ViewGroup) cards.findViewById(R.id.bank_list_layout);
		assertEquals(start + 1, list.getChildCount());
		assertEquals("招商银行", rowText(list, start, R.id.bankname));
		confirmDelete(cards, start);
		// Copied into an effectively final local for the lambda; the delete completes
		// asynchronously, so wait until the row count falls back to start.
		ViewGroup shown = list;
		Await.until(() -> shown.getChildCount() == start);
		// A freshly opened list's userInfo confirms that the delete reached the stored account.
		assertEquals(start, openCards().userInfo.cards.size());
	}

	@Test
	public void cardRules() throws Exception {
		// Opens the editor directly with type 1, the intent named add, without going through the
		// list.
		Intent add = new Intent().putExtra("type", 1);
		BankCardEditorActivity editor = Robolectric.buildActivity(BankCardEditorActivity.class, add).setup().get();
		EditText number = (EditText) editor.findViewById(R.id.bank_no);
		// Fifteen digits is too short; the editor refuses with a toast and stays open.
		type(number, "622700001111222");
		AccountSteps.press(editor, "确定");
		assertEquals("请输入正确的银行卡号.", ShadowToast.getTextOfLatestToast());
		assertTrue(!editor.isFinishing());

		// The code and name arrays must line up one to one, and every code must name a Bank
		// constant, since Bank.valueOf throws IllegalArgumentException otherwise.
		String[] codes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.bankcode);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.bankname).length, codes.length);
		for (String code : codes) {
			Bank.valueOf(code);
		}

		// Five cards is the cap: adding another is refused with a toast, and no editor starts.
		UserInfo account = new UserInfo();
		for (int i = 0; i < 5; i++) {
			BankCard card = new BankCard();
			card.bankCode = codes[i];
			card.cardNo = "622200001111000" + i;
			account.cards.add(card);
		}
		ApplicationAPI.setAccount(account);
		BankCardManagementActivity cards = Robolectric.setupActivity(BankCardManagementActivity.class);
		AccountSteps.press(cards, "添加银行卡");
		assertEquals("一个账号最多只能绑定5张银行卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cards).getNextStartedActivity());

		// With one card left, deleting it is refused even after the confirm, and its row stays.
		while (account.cards.size() > 1) {
			account.cards.remove(0);
		}
		cards = Robolectric.setupActivity(BankCardManagementActivity.class);
		confirmDelete(cards, 0);
		assertEquals("对不起，一个账户至少绑定一张银行卡。", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ViewGroup) cards.findViewById(R.id.bank_list_layout)).getChildCount());
	}
}
