/*
 * Builds an Apache HTTP client whose registry sends http to port 80 over plain sockets and https
 * to port 443, either through the default SSL factory or through one that trusts the certificates
 * in a BKS store read from a raw resource. The schemes are static and built only by the first
 * instance, so later instances register those same schemes whatever cert they get.
 */
package com.lordetor.request;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class Client extends DefaultHttpClient
{

	// VARIABLES
	private static final String TAG = "CLIENT";
	
	private static Scheme httpsScheme = null;
	private static Scheme httpScheme = null;
	public static final String KEYSTORE_TYPE = "BKS";
	
	private Context context = null;
	private int cert = 0;
	private int password = 0;
	
	
	// INITIALIZE CLIENT
	public Client(Context context, HttpParams params, int cert, int password)
	{
		super(params);
		this.context = context;
		this.cert = cert;
		this.password = password;
	
		if (httpScheme == null || httpsScheme == null)
		{
			httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
			
			// A cert id of zero selects the default factory; any other value is taken as a raw
			// resource id.
			if (cert != 0){
				httpsScheme = new Scheme("https", generateSocketFactory(), 443);
			}else{
				httpsScheme = new Scheme("https", SSLSocketFactory.getSocketFactory(), 443);
			}
		}
		
		getConnectionManager().getSchemeRegistry().register(httpScheme);
		getConnectionManager().getSchemeRegistry().register(httpsScheme);
	}
	
	
	// START KEYSTORE
	private SSLSocketFactory generateSocketFactory()
	{
		SSLSocketFactory socketFactory = null;
		
		try
		{
			KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
			InputStream inputStream = context.getResources().openRawResource(cert);
			
			// A nonzero password is a string resource id whose text unlocks the store; zero loads
			// it with no password.
			if(password != 0){
				keyStore.load(inputStream, context.getString(password).toCharArray());
			}else{
				keyStore.load(inputStream, null); 
			}
			
			inputStream.close();
			
			// The store serves as the trust store; when any step above throws, this is skipped and
			// null is returned.
			socketFactory = new SSLSocketFactory(keyStore);
			socketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		}
		catch(Exception exception)
		{
			Log.d(TAG, exception.toString());
		}

		return socketFactory;
	}
	
}
