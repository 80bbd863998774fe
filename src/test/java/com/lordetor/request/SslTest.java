/*
 * Runs an HTTPS server keyed from trusted.bks and has a Request fetch from it, with a chosen
 * keystore as the app's trust store. The app's resources are faked: raw resource CERT opens that
 * keystore and string PASSWORD gives its password, and setSSL takes both ids. fetch returns the
 * body that was received, or whatever the callback gave instead, and the caller checks it.
 */
package com.lordetor.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * https through the app's BKS keystore. The https scheme is built once per JVM, so each keystore
 * has a test class, and so a JVM, of its own.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SslTest
{
	/**
	 * Arbitrary ids that only the overridden lookups below recognise.
	 */
	static final int CERT = 1, PASSWORD = 2;

	// Gets a page from an https server whose certificate is in trusted.bks, trusting the keystore
	static String fetch(String keystore) throws Exception
	{
		// The keystore is loaded with the type the client uses, so one file format serves both
		// sides.
		KeyStore keys = KeyStore.getInstance(Client.KEYSTORE_TYPE);
		keys.load(SslTest.class.getResourceAsStream("/trusted.bks"), "secret".toCharArray());
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "secret".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Only key managers are set, so the server presents its own key and needs no trust store.
		ssl.init(factory.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create();
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// Every path gets the body secure.
		int port = App.serve(server, exchange -> App.answer(exchange, 200, "secure".getBytes()));

		Context base = RuntimeEnvironment.getApplication();
		// Built over the real assets, so that only the two lookups below change.
		Resources appResources = new Resources(base.getAssets(), base.getResources().getDisplayMetrics(),
				base.getResources().getConfiguration())
		{
			@Override
			public InputStream openRawResource(int id)
			{
				return id == CERT ? SslTest.class.getResourceAsStream(keystore) : null;
			}

			@Override
			public String getString(int id)
			{
				return id == PASSWORD ? "secret" : null;
			}
		};
		App app = new App();
		// The wrapper swaps in those resources and leaves everything else to the application.
		Request request = new Request(new ContextWrapper(base)
		{
			@Override
			public Resources getResources()
			{
				return appResources;
			}
		}, app);
		request.setSSL(CERT, PASSWORD);
		request.get("https://localhost:" + port + "/");
		String page = App.await(() -> app.got).Data;
		// Stopped only after the callback, whether it brought the page or NULL.
		server.stop(0);
		return page;
	}

	@Test
	public void httpsTrustsTheCertificateInTheAppsKeystore() throws Exception
	{
		assertEquals("secure", fetch("/trusted.bks"));
	}
}
