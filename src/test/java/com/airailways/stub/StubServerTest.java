package com.airailways.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.AirTravelInfoConfirmActivity;
import com.PriviRen.app.TicketOrderListActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.City;
import com.PriviRen.model.Contact;
import com.PriviRen.model.Flight;
import com.PriviRen.model.IdType;
import com.PriviRen.model.Passenger2;
import com.PriviRen.model.SendType;
import com.PriviRen.model.TicketOrder;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.FlightInfoRequest;
import com.PriviRen.request.FlightOrderRequest;
import com.PriviRen.request.LogonRequest;
import com.PriviRen.request.PayResultRequest;
import com.PriviRen.support.SignatureUtil;
import com.airailways.testing.Await;
import com.keyboardassets.res.Ids;
import com.melreria.view.PasswordKeyboard;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The back end's and the keyboard module's stand-ins, driven through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

	@BeforeClass
	public static void startStub() {
		StubServer.start();
	}

	/** Keeps the last message a request hands its handler. */
	static final class Inbox extends Handler {
		Message last;

		Inbox() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			last = Message.obtain(msg);
		}
	}

	private static Message send(ApiRequest request, String... keyValues) {
		Inbox inbox = new Inbox();
		request.setHandler(inbox);
		HashMap<String, String> params = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		request.execute(params);
		Await.until(() -> inbox.last != null);
		return inbox.last;
	}

	private static boolean loggedIn() {
		try {
			return ApplicationAPI.getSession() != null;
		} catch (NetworkException e) {
			return false;
		}
	}

	/** user.login through LogonRequest; the login screen keeps the typed password in the session's note. */
	private static void login(String name, String password) throws NetworkException {
		send(new LogonRequest(ApplicationAPI.getContext()), "method", "user.login", "username", name, "password",
				password, "type", "name");
		ApplicationAPI.getSession().setNote(password);
	}

	/** flights.query, then flight.order for one passenger on the first PEK-SHA flight in a week, cabin Y. */
	private static TicketOrder book() throws NetworkException {
		String date = LocalDate.now().plusDays(7).toString();
		Message found = send(new FlightInfoRequest(ApplicationAPI.getContext()), "method", "flights.query", "from",
				"PEK", "to", "SHA", "date", date);
		Flight flight = (Flight) ((Object[]) found.getData().getSerializable("flights"))[0];
		flight.setDate(date);
		flight.setOrigin(city("北京首都"));
		flight.setDestination(city("上海虹桥"));
		Passenger2 passenger = new Passenger2();
		passenger.setName("张三");
		passenger.setIdentityType(IdType.NI);
		passenger.setIdentityCard("11010519491231002X");
		Contact contact = new Contact();
		contact.setName("张三");
		contact.setPhone("13800000001");
		contact.setAddress("北京");
		contact.setSendType(SendType.peisong);
		Inbox inbox = new Inbox();
		FlightOrderRequest order = new FlightOrderRequest(
				Robolectric.buildActivity(AirTravelInfoConfirmActivity.class).get());
		order.setHandler(inbox);
		order.submitOrder(flight, flight.findCabin("Y"), null, null, new Object[] { passenger }, contact, null);
		Await.until(() -> inbox.last != null);
		return (TicketOrder) inbox.last.getData().getSerializable("ORDER");
	}

	private static City city(String name) {
		City city = new City();
		city.cityCode = name;
		return city;
	}

	/** Issue 6: a refused login shows the server's desc; a login, a booking and the order list find it again. */
	@Test
	public void loginBookAndFindTheOrderInTheList() throws Exception {
		ApplicationAPI.clearSession();
		new LogonRequest(ApplicationAPI.getContext()).execute(new HashMap<>(Map.of("method", "user.login",
				"username", "agent01", "password", "wrong999", "type", "name")));
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(StubServer.WRONG_PASSWORD_DESC, ShadowToast.getTextOfLatestToast());
		assertTrue(!loggedIn());

		login("agent01", "pass1234");
		TicketOrder order = book();
		assertEquals(6, order.getPnr().length());

		TicketOrderListActivity list = Robolectric.setupActivity(TicketOrderListActivity.class);
		list.queryClick(null);
		ListView view = list.findViewById(com.airailways.app.R.id.listview_ticketorder);
		Await.until(() -> view.getAdapter().getCount() > 0);
		boolean listed = false;
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			listed |= find(view.getAdapter().getView(i, null, view), order.getPnr(), false) != null;
		}
		assertTrue(listed);
	}

	/** Types a PIN on the keyboard's current (shuffled) keys, as a user clicks them, and encrypts it. */
	private static String typePin(PasswordKeyboard keyboard, String pin) {
		keyboard.reset();
		keyboard.findViewById(Ids.switchKey).performClick(); // digits and symbols page
		for (char c : pin.toCharArray()) {
			find(keyboard, String.valueOf(c), true).performClick();
		}
		assertEquals(pin, keyboard.getInput());
		return new String(keyboard.encryptInput());
	}

	/** The first Button labelled text (key), or the first TextView containing text (!key), depth first. */
	private static TextView find(View view, String text, boolean key) {
		if (key ? view instanceof Button && text.contentEquals(((Button) view).getText())
				: view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text, key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Issue 7: a PIN typed on the shuffled keyboard pays the order; another one is refused with 3001. */
	@Test
	public void pinTypedOnTheShuffledKeyboardIsCheckedByTheServer() throws Exception {
		login("agent01", "pass1234");
		TicketOrder order = book();
		Activity activity = Robolectric.setupActivity(Activity.class);
		LinearLayout content = new LinearLayout(activity);
		EditText field = new EditText(activity);
		content.addView(field);
		activity.setContentView(content);
		PasswordKeyboard keyboard = new PasswordKeyboard(activity, activity.getWindow(), field);

		String wrong = typePin(keyboard, "654321");
		String right = typePin(keyboard, "123456");
		assertTrue(!wrong.contains("654321") && !right.contains("123456"));
		Message refused = send(new PayResultRequest(activity), "method", "agent.account.pay", "username", "agent01",
				"password", "pass1234", "order_no", order.getSubsOrderNo(), "paypin", wrong);
		assertEquals(3001, refused.getData().getInt("pay_result"));
		Message paid = send(new PayResultRequest(activity), "method", "agent.account.pay", "username", "agent01",
				"password", "pass1234", "order_no", order.getSubsOrderNo(), "paypin", right);
		assertEquals(0, paid.getData().getInt("pay_result"));
	}

	/** Posts a form signed as RequestTask signs it, then with one value changed after signing. */
	@Test
	public void requestsSignedAsTheAppSignsAreAnsweredOthersRefused() throws Exception {
		TreeMap<String, String> form = new TreeMap<>(Map.of("method", "user.login", "username", "agent01",
				"password", "pass1234", "type", "name", "os", "Android", "model", "Nexus 5"));
		form.put("sig", SignatureUtil.sign(form, form.keySet().toArray(), "YOUR_SIGN_KEY"));
		assertTrue(post(form).contains("\"result\":\"0\""));
		form.put("model", "Nexus 6");
		assertTrue(post(form).contains("\"result\":\"9902\""));
	}

	private static String post(Map<String, String> form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("airailways.baseUrl")).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
