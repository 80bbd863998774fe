/*
 * Uses SslTest.fetch with other.bks as the app's keystore. The server's certificate from
 * trusted.bks is then outside the trusted store, so the request is expected to call back with
 * ClientManager.NULL.
 */
package com.lordetor.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** A JVM of its own, as the https scheme is built once: SslTest says why. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UntrustedSslTest
{
	@Test
	public void httpsRefusesACertificateOutsideTheAppsKeystore() throws Exception
	{
		assertEquals(ClientManager.NULL, SslTest.fetch("/other.bks"));
	}
}
