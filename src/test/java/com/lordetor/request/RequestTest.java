/*
 * End-to-end tests of Request and ClientManager against one local HttpServer that the whole class
 * shares. Its paths serve a page, echo a form, send a PNG, redirect, and redirect only after the
 * test releases it. Each test calls a Request method and then awaits the matching App field.
 * ClientManager's status and observers are static, so a test reads them straight after its own
 * request. A port that is opened and closed again gives a URL whose connections are refused.
 */
package com.lordetor.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordetor.request.ClientStatusController.ClientStatusObserver;
import com.lordetor.request.content.Content;
import com.lordetor.request.content.ContentType;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestTest
{
	/**
	 * A tag passed with a request is expected back on that request's Content.
	 */
	enum Tag { PAGE }

	static final String PAGE = "<html><body><p>Hello</p></body></html>";
	static HttpServer server;
	static String base, refused;
	/**
	 * slowArrived and slowReleased hold the /slow handler mid-request: the handler counts down
	 * once and then blocks until the future completes.
	 */
	static final CountDownLatch slowArrived = new CountDownLatch(1);
	static final CompletableFuture<Void> slowReleased = new CompletableFuture<Void>();

	private final App app = new App();
	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh App and Request.
	 */
	private final Request request = new Request(RuntimeEnvironment.getApplication(), app);

	@BeforeClass
	public static void startServer() throws Exception
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3 by 2 image, so that decode's bitmap size can be checked.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		server = HttpServer.create();
		// A cached pool lets /slow block one thread while other requests are still served.
		server.setExecutor(Executors.newCachedThreadPool());
		base = "http://127.0.0.1:" + App.serve(server, exchange -> {
			// The raw path keeps escapes, so this case matches only if the client encoded the
			// space in /a page.
			switch (exchange.getRequestURI().getRawPath())
			{
				case "/a%20page":
					App.answer(exchange, 200, PAGE.getBytes());
					break;
				case "/form":
					// Echoes the posted body so the test can read the encoded fields back.
					App.answer(exchange, 200, exchange.getRequestBody().readAllBytes());
					break;
				case "/image.png":
					App.answer(exchange, 200, png.toByteArray());
					break;
				case "/slow":
					slowArrived.countDown();
					// Blocks this server thread until the test completes slowReleased.
					slowReleased.join();
					// then answers as /moved does
				case "/moved":
					exchange.getResponseHeaders().add("Location", base + "/a%20page");
					App.answer(exchange, 302, new byte[0]);
					break;
				default:
					App.answer(exchange, 404, "gone".getBytes());
			}
		});
		// The socket is bound only to get a free port and is closed at once, so connections to
		// that port are expected to be refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			refused = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop(0);
	}

	private Content get(String url) throws InterruptedException
	{
		// Cleared first so that await cannot return the Content left by an earlier get.
		app.got = null;
		request.get(url);
		return App.await(() -> app.got);
	}

	@Test
	public void getHandsBackThePageItsTypeParserAndTag() throws Exception
	{
		request.get(base + "/a page", Tag.PAGE);
		Content content = App.await(() -> app.got);

		assertEquals(PAGE, content.Data);
		// The body starts with <, so the type is XML, not HTML.
		assertEquals(ContentType.XML, content.contentType);
		assertEquals(Arrays.asList("Hello"), content.parser.getParagraphs());
		assertEquals(Tag.PAGE, content.Tag);
	}

	@Test
	public void postAndLoginSendTheBuildersFieldsInOrder() throws Exception
	{
		NameValueBuilder nvb = new NameValueBuilder(3);
		nvb.setUrl(base + "/form");
		nvb.addElement("user", "bob");
		nvb.addElement("pass", "x");
		nvb.addElement("keep", "1");
		// Index 1 is pass, so only its value changes and the order stays user, pass, keep.
		nvb.changeElement(1, "secret");

		request.post(nvb);
		assertEquals("user=bob&pass=secret&keep=1", App.await(() -> app.posted).Data);

		// The same builder is reused; login must report through onLogin and carry the tag.
		request.login(nvb, Tag.PAGE);
		Content login = App.await(() -> app.loggedIn);
		assertEquals("user=bob&pass=secret&keep=1", login.Data);
		assertEquals(Tag.PAGE, login.Tag);
	}

	@Test
	public void decodeGivesTheImagesBitmapAndNullForAPage() throws Exception
	{
		request.decode(base + "/image.png");
		Content image = App.await(() -> app.decoded);
		assertEquals(3, image.Bitmap.getWidth());
		assertEquals(2, image.Bitmap.getHeight());

		// Reset, or await would return the image's Content at once.
		app.decoded = null;
		request.decode(base + "/a page", Tag.PAGE);
		Content page = App.await(() -> app.decoded);
		// A page cannot be decoded, yet the callback still comes, with a null Bitmap and the tag.
		assertNull(page.Bitmap);
		assertEquals(Tag.PAGE, page.Tag);
	}

	@Test
	public void aRefusedPortGivesNullAndA404ItsBodyWithStatusFalse() throws Exception
	{
		// A refused connection is expected to give ClientManager.NULL as Data.
		assertEquals(ClientManager.NULL, get(refused).Data);

		get(base + "/a page");
		// status follows the last request: true after the 200 page and false after the 404, whose
		// body is still handed back.
		assertTrue(ClientManager.status());
		assertEquals("gone", get(base + "/missing").Data);
		assertFalse(ClientManager.status());
	}

	@Test
	public void observersHearOnlyChangesUntilRemoved() throws Exception
	{
		List<Boolean> heard = new ArrayList<Boolean>();
		ClientStatusObserver observer = heard::add;
		get(refused);
		// The refused get above set the status to false, so the first success is a change.
		ClientManager.registerStatusObserver(observer);

		get(base + "/a page");
		get(base + "/a page");
		get(refused);
		ClientManager.removeStatusObserver(observer);
		get(base + "/a page");

		// Two successes in a row are heard once as true, the refused get as false, and the get
		// after removal is not heard.
		assertEquals(Arrays.asList(true, false), heard);
	}

	@Test
	public void getRedirectGivesTheLocationAndLeavesRedirectsOn() throws Exception
	{
		assertEquals(base + "/a%20page", ClientManager.getRedirect(base + "/moved"));
		assertEquals(ClientManager.NULL, ClientManager.getRedirect(base + "/a page"));
		// Asked twice, the page still gives NULL both times.
		assertEquals(ClientManager.NULL, ClientManager.getRedirect(base + "/a page"));

		// A GET made while another getRedirect waits for its answer still follows the redirect
		CompletableFuture<String> slow = CompletableFuture.supplyAsync(() -> ClientManager.getRedirect(base + "/slow"));
		// Waits until a server thread is held inside /slow, so the get below runs while that
		// getRedirect is in flight.
		slowArrived.await(10, TimeUnit.SECONDS);
		assertEquals(PAGE, get(base + "/moved").Data);
		assertTrue(ClientManager.status());
		// Releasing the handler lets /slow answer its 302, whose Location getRedirect is expected
		// to return.
		slowReleased.complete(null);
		assertEquals(base + "/a%20page", slow.get(10, TimeUnit.SECONDS));
	}
}
