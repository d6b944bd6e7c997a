/*
 * Runs as a subclass of AjaxAPI so it can call request, upload and the cookie helpers directly,
 * against a JDK HttpServer that records the method, query, headers and body of the last request.
 * The path decides the reply: /missing answers 404, /login sets a session cookie and /file returns
 * a large body. Each test starts a request and then waits in Recorder.await, which idles the main
 * looper until the listener gets onComplete, onError or onIOException.
 */
package com.calmedor.andromeda.net.ajax;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calmedor.andromeda.utils.Utils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives AjaxAPI as a subclass does, against a server on 127.0.0.1 that records what it received.
 */
@RunWith(RobolectricTestRunner.class)
public class AjaxAPITest extends AjaxAPI {

	/**
	 * Files made here are deleted after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer _server;
	private String _base;
	/**
	 * Volatile because the server thread writes these fields while the test thread reads them.
	 */
	private volatile String _lastMethod, _lastQuery, _lastBody;
	private volatile Headers _lastHeaders;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; _base reads the port back once the server has
		// started.
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		_server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			_lastMethod = exchange.getRequestMethod();
			_lastQuery = exchange.getRequestURI().getRawQuery();
			_lastHeaders = exchange.getRequestHeaders();
			// The body is read before replying, so the client finishes sending before it gets an
			// answer.
			_lastBody = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			if (path.equals("/login")) {
				exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
			}
			// "served /file" is 12 characters, so /file returns 60000 bytes, enough for progress
			// to be reported over many writes.
			byte[] body = ("served " + path).repeat(path.equals("/file") ? 5000 : 1).getBytes(UTF_8);
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		_server.start();
		_base = "http://127.0.0.1:" + _server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		_server.stop(0);
		// Clears the cookie set by setCookie so a later test does not start with it.
		_cookies = null;
	}

	@Test
	public void requestSendsParamsAndHeadersByGetAndPost() throws Exception {
		AjaxParameters params = new AjaxParameters();
		params.add("q", "a b");
		params.add("page", 2);
		AjaxParameters headers = new AjaxParameters();
		headers.add("X-Token", "t1");

		Recorder get = new Recorder();
		request(_base + "/items", params, HTTPMETHOD_GET, headers, get);
		get.await();
		assertEquals("GET", _lastMethod);
		// The space is form-encoded as "+", the int 2 is sent as "2", and the pairs keep the order
		// they were added in.
		assertEquals("q=a+b&page=2", _lastQuery);
		assertEquals("t1", _lastHeaders.getFirst("X-Token"));
		assertEquals(200, get.resp.getStatusCode());
		assertEquals("served /items", get.resp.getBody());

		Recorder post = new Recorder();
		request(_base + "/items", params, HTTPMETHOD_POST, headers, post);
		post.await();
		assertEquals("POST", _lastMethod);
		// A POST carries the same pairs in its body and sends no query at all.
		assertNull(_lastQuery);
		assertEquals("q=a+b&page=2", _lastBody);
		assertEquals("t1", _lastHeaders.getFirst("X-Token"));
		assertEquals("served /items", post.resp.getBody());
	}

	@Test
	public void errorStatusAndRefusedConnectionReachOnError() throws Exception {
		Recorder missing = new Recorder();
		// Null request headers are allowed and simply add nothing.
		request(_base + "/missing", new AjaxParameters(), HTTPMETHOD_GET, null, missing);
		missing.await();
		// A 404 reaches onError carrying the status code, and onComplete is never called.
		assertNull(missing.resp);
		assertEquals(404, missing.error.getStatusCode());

		// With the server stopped the connection is refused; per the asserts it reaches onError
		// with code -1 and the IOException as the cause.
		_server.stop(0);
		Recorder refused = new Recorder();
		request(_base + "/items", new AjaxParameters(), HTTPMETHOD_GET, null, refused);
		refused.await();
		assertEquals(-1, refused.error.getStatusCode());
		assertTrue(refused.error.getCause() instanceof IOException);
	}

	@Test
	public void sharedCookieGoesBackUnlessNoCookiesIsAsked() throws Exception {
		// setCookie installs one shared store, so the session cookie set by /login is sent back on
		// the next POST.
		setCookie(new BasicCookieStore(), new DefaultHttpClient().getCookieSpecs());
		Recorder login = new Recorder();
		request(_base + "/login", new AjaxParameters(), HTTPMETHOD_GET, null, login);
		login.await();
		Recorder next = new Recorder();
		request(_base + "/next", new AjaxParameters(), HTTPMETHOD_POST, null, next);
		next.await();
		assertEquals("session=abc", _lastHeaders.getFirst("Cookie"));

		Recorder bare = new Recorder();
		// requestNoCookies leaves the shared store out, so no Cookie header is sent.
		requestNoCookies(_base + "/next", new AjaxParameters(), HTTPMETHOD_GET, null, bare);
		bare.await();
		assertNull(_lastHeaders.getFirst("Cookie"));
	}

	@Test
	public void picParamIsSentAsFilePart() throws Exception {
		File pic = tmp.newFile("cat.jpg");
		Files.writeString(pic.toPath(), "PICTURE-BYTES");
		AjaxParameters params = new AjaxParameters();
		params.add("title", "my cat");
		params.add("pic", pic.getPath());

		Recorder rec = new Recorder();
		// Asked for as GET, yet the server sees POST, because a "pic" parameter makes a multipart
		// upload of the file it names and keeps its path out of the body.
		request(_base + "/photo", params, HTTPMETHOD_GET, null, rec);
		rec.await();
		assertEquals("POST", _lastMethod);
		assertTrue(_lastBody.contains("name=\"pic\"; filename=\"cat.jpg\""));
		assertTrue(_lastBody.contains("PICTURE-BYTES"));
		assertTrue(_lastBody.contains("name=\"title\""));
		assertTrue(_lastBody.contains("my cat"));
		assertFalse(_lastBody.contains(pic.getPath()));
	}

	@Test
	public void uploadSendsEachFormFileWithProgress() throws Exception {
		File doc = tmp.newFile("a.txt");
		Files.writeString(doc.toPath(), "first file");
		File image = tmp.newFile("b.png");
		Files.writeString(image.toPath(), "second file");
		AjaxParameters params = new AjaxParameters();
		params.add("album", "trip");

		Recorder rec = new Recorder();
		upload(_base + "/upload", params, new AjaxFormFile[] {
				new AjaxFormFile(doc, "doc", "text/plain"), new AjaxFormFile(image, "image", null)}, rec);
		rec.await();
		assertTrue(_lastBody.contains("name=\"doc\"; filename=\"a.txt\"\r\nContent-Type: text/plain"));
		assertTrue(_lastBody.contains("first file"));
		assertTrue(_lastBody.contains("name=\"image\"; filename=\"b.png\"\r\nContent-Type: application/octet-stream"));
		assertTrue(_lastBody.contains("second file"));
		assertTrue(_lastBody.contains("trip"));
		// The body is ASCII, so its character count equals the bytes sent; the final progress call
		// reports that same total.
		assertEquals(_lastBody.length(), rec.total);
		assertEquals(rec.total, rec.progress);
		assertEquals(200, rec.resp.getStatusCode());
	}

	@Test
	public void downloadWritesFileWithProgress() throws Exception {
		File out = tmp.newFile();
		Recorder rec = new Recorder();
		// Null params leave the URL without a query.
		AjaxDownloader.download(_base + "/file", null, out, rec);
		rec.await();
		String expected = "served /file".repeat(5000);
		assertEquals(expected, Files.readString(out.toPath()));
		assertEquals(expected.length(), rec.total);
		assertEquals(rec.total, rec.progress);
	}

	@Test
	public void cookieDumpLogsEachCookieAndSpec() {
		BasicCookieStore store = new BasicCookieStore();
		BasicClientCookie session = new BasicClientCookie("session", "abc");
		session.setDomain("127.0.0.1");
		session.setPath("/");
		store.addCookie(session);
		AjaxCookie cookie = new AjaxCookie(store, new DefaultHttpClient().getCookieSpecs());
		cookie.dumpCookieStore();
		cookie.dumpCookieSpec();

		List<String> lines = ShadowLog.getLogsForTag(Utils.LOG_TAG).stream()
				.map(log -> log.msg).collect(Collectors.toList());
		assertEquals("dumpCookieStore name:session, value:abc, domain:127.0.0.1, path:/", lines.get(0));
		assertTrue(lines.contains("dumpCookieSpec name:best-match"));
		// One line for the single stored cookie plus one for each cookie spec name registered.
		assertEquals(1 + cookie.getCookieSpec().getSpecNames().size(), lines.size());
	}

	/** Keeps what the listener was handed; await idles the main looper until a final callback. */
	private static class Recorder implements AjaxRequestListener {
		HttpManager.Responses resp;
		AjaxException error;
		/**
		 * -1 means no progress callback has arrived yet.
		 */
		long total = -1, progress = -1;
		boolean done;

		public void onComplete(HttpManager.Responses r) { resp = r; done = true; }
		public void onIOException(IOException e) { done = true; }
		public void onError(AjaxException e) { error = e; done = true; }
		public void onUpdateProgress(long t, long p) { total = t; progress = p; }

		/**
		 * Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, so
		 * callbacks posted to the main thread can run.
		 */
		void await() throws InterruptedException {
			for (int i = 0; i < 500 && !done; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertTrue("no final callback", done);
		}
	}
}
