/*
 * Checks that after ClientManager.shutdown a Request still calls back, but with ClientManager.NULL
 * as Data. The same server answers ok both times, so the change can only come from the shutdown.
 */
package com.lordetor.request;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared client is static: this class runs in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class ShutdownTest
{
	@Test
	public void afterShutdownARequestAnswersNull() throws Exception
	{
		HttpServer server = HttpServer.create();
		String url = "http://127.0.0.1:" + App.serve(server, exchange -> App.answer(exchange, 200, "ok".getBytes()));
		App app = new App();
		Request request = new Request(RuntimeEnvironment.getApplication(), app);

		request.get(url);
		assertEquals("ok", App.await(() -> app.got).Data);

		ClientManager.shutdown();
		// Cleared so that await waits for the new callback and does not return the earlier ok.
		app.got = null;
		request.get(url);
		assertEquals(ClientManager.NULL, App.await(() -> app.got).Data);
		server.stop(0);
	}
}
