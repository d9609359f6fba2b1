/*
 * Checks the request path against a local HTTP server. The test points ServerConfig.serviceUrl at
 * that server, runs a PasswordResetRequest through RequestTask and inspects what was posted. The
 * handler records the body and Content-Type and answers with the status and reply fields, so each
 * test must set those before sending. The tests cover form encoding and the signature, null
 * results for failed or empty replies and unreachable hosts, and malformed replies reaching the
 * request's handler as a failure. The global URL and network type are saved before each test and
 * restored after it.
 */
package com.PriviRen.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.PriviRen.app.SubExitActivity;
import com.PriviRen.support.ServerConfig;
import com.airailways.app.R;
import com.airailways.testing.Await;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** RequestTask signs the sorted fields and HttpUtil posts them as a UTF-8 form. */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

	private HttpServer server;
	private String savedUrl;
	private String savedNetwork;
	private String body;
	private String contentType;
	private int status;
	private String reply;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) != -1; ) {
				bytes.write(b, 0, n);
			}
			body = bytes.toString("UTF-8");
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] out = reply.getBytes("UTF-8");
			// With HttpServer, length -1 means no body while 0 would mean a chunked body of
			// unknown length, so an empty reply must use -1.
			exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		savedUrl = ServerConfig.serviceUrl;
		savedNetwork = SubExitActivity.networkType;
		ServerConfig.serviceUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/Airailways/";
		// The expected signature below has no network entry, which relies on networkType being
		// empty here.
		SubExitActivity.networkType = "";
	}

	@After
	public void stopServer() {
		ServerConfig.serviceUrl = savedUrl;
		SubExitActivity.networkType = savedNetwork;
		server.stop(0);
	}

	private Object send(Map<String, String> fields) {
		RequestTask task = new RequestTask(new PasswordResetRequest(RuntimeEnvironment.getApplication()));
		// Calling doInBackground directly runs the request synchronously on the test thread and
		// returns its result.
		return task.doInBackground(new Object[] {fields});
	}

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			// Upper-case hex, two digits per byte, the form the sig field is compared in.
			hex.append(String.format("%02X", x & 0xff));
		}
		return hex.toString();
	}

	@Test
	public void postsSortedSignedUtf8Form() throws Exception {
		status = 200;
		reply = "{\"response\":{\"result\":\"0\"}}";
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("username", "agent01");
		fields.put("method", "user.update");
		fields.put("loginflag", "");
		// A space, & and = in a value check that the body is URL-encoded, since unencoded they
		// would split the pairs.
		fields.put("address", "成都市 a&b=c");
		fields.put("flight_no", "CA1501");

		assertEquals(reply, send(fields));
		assertEquals("application/x-www-form-urlencoded;charset=UTF-8", contentType);
		Map<String, String> posted = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			// Limit -1 keeps an empty value after '=' as an empty string instead of dropping it.
			String[] kv = pair.split("=", -1);
			posted.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		assertEquals("成都市 a&b=c", posted.get("address"));
		// os, model and osversion are added by the request itself, not by the caller.
		assertEquals("Android", posted.get("os"));
		// keys in String order ("_" before letters), the empty loginflag left out, secret appended
		String signed = "address=成都市 a&b=c" + "flight_no=CA1501" + "method=user.update" + "model=" + Build.MODEL
				+ "os=Android" + "osversion=" + Build.VERSION.SDK + "username=agent01" + "YOUR_SIGN_KEY";
		assertEquals(md5(signed), posted.get("sig"));
	}

	@Test
	public void failedOrEmptyRepliesGiveNull() {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("method", "user.login");
		// Three failures, each giving null: a 500 status, a 200 with an empty body, and port 1,
		// where the connection is expected to fail.
		status = 500;
		reply = "{\"response\":{\"result\":\"0\"}}";
		assertNull(send(fields));
		status = 200;
		reply = "";
		// A fresh copy per send, so fields a send may add to its map cannot carry into the next
		// one.
		assertNull(send(new HashMap<String, String>(fields)));
		ServerConfig.serviceUrl = "http://127.0.0.1:1/Airailways/";
		assertNull(send(new HashMap<String, String>(fields)));
	}

	@Test
	public void malformedRepliesReachTheRequestAsFailures() {
		status = 200;
		// An HTML error page and JSON with no result both count as failure: the handler gets what
		// 0 and the connection-failure toast is shown.
		for (String bad : new String[] {"<html>502 Bad Gateway</html>", "{\"response\":{\"desc\":\"\"}}"}) {
			reply = bad;
			List<Integer> outcomes = new ArrayList<Integer>();
			PasswordResetRequest request = new PasswordResetRequest(RuntimeEnvironment.getApplication());
			// A Handler on the main looper collects the message codes the request sends back.
			request.setHandler(new Handler(Looper.getMainLooper(), msg -> outcomes.add(msg.what)));
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("method", "agent.passwd.reset");
			request.execute(fields);
			Await.until(() -> !outcomes.isEmpty());
			assertEquals(bad, Integer.valueOf(0), outcomes.get(0));
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_cnnection_fail_erro1),
					ShadowToast.getTextOfLatestToast());
		}
	}
}
