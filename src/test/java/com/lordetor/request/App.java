/*
 * Test support for the request tests. An App stores the Content each Response callback receives in
 * its own field. await pumps the Robolectric main looper until a chosen field is set. serve and
 * answer run a local HTTP server. A test clears the field, starts a request and then awaits that
 * field; serve must run first, because the URL is built from the port it returns.
 */
package com.lordetor.request;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lordetor.request.content.Content;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.Supplier;

/**
 * The app side of the tests: a Response that keeps what each callback got, and a server on
 * 127.0.0.1 that the test starts.
 */
class App implements Response
{
	Content decoded, loggedIn, posted, got;

	public void onDecode(Content content) { decoded = content; }

	public void onLogin(Content content) { loggedIn = content; }

	public void onPost(Content content) { posted = content; }

	public void onGet(Content content) { got = content; }

	// Runs the main looper until the callback has given its content, for 10 s at most
	static Content await(Supplier<Content> callback) throws InterruptedException
	{
		// The deadline is fixed once. After 10000 ms the loop stops and the last read, which may
		// still be null, is returned, so a callback that never comes fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (callback.get() == null && System.currentTimeMillis() < end)
		{
			// Robolectric runs work queued on the main looper only when it is idled, so without
			// this the awaited field could never be set.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return callback.get();
	}

	// Binds the server to 127.0.0.1 on a free port, starts it and returns that port
	static int serve(HttpServer server, HttpHandler handler) throws IOException
	{
		// Port 0 lets the system pick any free port, which is read back below.
		server.bind(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server.getAddress().getPort();
	}

	static void answer(HttpExchange exchange, int code, byte[] body) throws IOException
	{
		// HttpExchange treats -1 as no body and 0 as chunked, so an empty body must map to -1.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
