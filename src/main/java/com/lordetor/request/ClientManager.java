/*
 * Runs blocking GET and form POST requests through one shared, lazily built HTTP client and keeps
 * a flag for whether the last request reached the server, telling registered observers when it
 * flips. donate must run before the first request, because the nested holder reads the stored
 * context, cert and password only when it builds the client. Page requests return the body, or the
 * string "NULL" when anything throws, and set the flag from the status code; observers are called
 * on the thread that made the request.
 */
package com.lordetor.request;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ClientManager implements ClientStatusController
{

	public final static String TAG = "CLIENT_MANAGER";
	public final static String NULL = "NULL";

	private static Context context = null;
	private static int cert = 0;
	private static int password = 0;

	private static ClientManager instance = null;

	private static List<ClientStatusObserver> observers = new CopyOnWriteArrayList<ClientStatusObserver>();
	/**
	 * Starts false, so the first 200 response counts as a change and notifies.
	 */
	private static Boolean connection = false;

	// Initialize
	private ClientManager()
	{
		//Empty constructor
	}

	// Singleton
	private static ClientManager instance()
	{
		if (instance == null)
		{
			instance = new ClientManager();
		}
		return instance;
	}

	// Update the connection status
	private static void updateStatus(boolean status)
	{
		// Observers hear only changes: two 200 responses in a row notify once, and a failure after
		// them notifies once more.
		if (connection != status)
		{
			connection = status;
			notifyStatusObservers();
		}
	}

	// Provide the request objects
	public static void donate(Context context, int cert, int password)
	{
		ClientManager.context = context;
		ClientManager.cert = cert;
		ClientManager.password = password;
	}

	public static Boolean status()
	{
		return connection;
	}
	
	// Close Connection
	public static void shutdown()
	{	
		// Builds the shared client first if no request has yet.
		ThreadedClient.get().getConnectionManager().shutdown();
	}

	// Post web request
	public static String postPage(NameValueBuilder nvb)
	{
		String html = null;
		
		try
		{
			HttpPost httpPost = new HttpPost(nvb.getUrl());

			httpPost.setEntity(new UrlEncodedFormEntity(nvb.getPair()));

			HttpResponse httpResponse = ThreadedClient.get().execute(httpPost);
			
			// Any status other than 200 marks the link down, yet the body is still read and
			// returned.
			updateStatus(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK);

			HttpEntity entity = httpResponse.getEntity();
			html = EntityUtils.toString(entity);

			entity.consumeContent();
		}
		catch (Exception exception)
		{
			updateStatus(false);
			html = NULL;
		}
		
		return html;
	}

	// Get web request
	public static String getPage(String url)
	{
		String html;
		
		try
		{
			// Only spaces are escaped after trimming, so " a b " becomes "a%20b".
			HttpGet httpGet = new HttpGet(url.trim().replace(" ", "%20"));

			HttpResponse httpResponse = ThreadedClient.get().execute(httpGet);
			
			updateStatus(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK);

			HttpEntity entity = httpResponse.getEntity();
			html = EntityUtils.toString(entity);

			entity.consumeContent();
		}
		catch (Exception exception)
		{
			updateStatus(false);
			html = NULL;
		}
			
		return html;
	}
	
	// Get the web redirect
	public static String getRedirect(String url)
	{
		String redirect;
		
		try
		{
			HttpGet httpGet = new HttpGet(url.trim().replace(" ", "%20"));
			
			// Redirects are turned off for this request alone so the 3xx response and its Location
			// header reach this code, while other requests on the shared client still follow them.
			httpGet.getParams().setParameter("http.protocol.handle-redirects", false);
	
			HttpResponse httpResponse = ThreadedClient.get().execute(httpGet);
	
			// Releases the redirect response's body, as only its header is needed.
			httpResponse.getEntity().consumeContent();
			
			redirect = httpResponse.getHeaders("location")[0].toString();

			// Strip the "Location: " header prefix
			redirect = redirect.substring(10);
		}
		catch (Exception exception)
		{
			updateStatus(false);
			redirect = NULL;
		}
		
		return redirect;
	}

	/**
	 * Holds one client for all threads. It is built lazily on the first get(), which threads enter
	 * one at a time.
	 */
	private static class ThreadedClient
	{
		// VARIABLES
		private static HttpParams params = null;
		private static DefaultHttpClient client = null;

		// Singleton
		public static synchronized DefaultHttpClient get()
		{
			if (client == null)
			{
				params = new BasicHttpParams();
				// Connecting may take 2000 ms and each wait for data 3000 ms before the request
				// throws.
				HttpConnectionParams.setConnectionTimeout(params, 2000);
				HttpConnectionParams.setSoTimeout(params, 3000);

				// This client only produces the http and https registry; its params and registry
				// then go to a DefaultHttpClient on a ThreadSafeClientConnManager, so tasks on
				// several threads can share pooled connections.
				client = new Client(context, params, cert, password);

				params = client.getParams();
				client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
						client.getConnectionManager().getSchemeRegistry()), params);
			}
			return client;
		}
	}

	// Notify connection to server
	public static void notifyStatusObservers()
	{
		instance().notifyObservers();
	}

	// Register connection observer
	public static void registerStatusObserver(ClientStatusObserver observer)
	{
		instance().registerObserver(observer);
	}

	// Removed connection observer
	public static void removeStatusObserver(ClientStatusObserver observer)
	{
		instance().removeObserver(observer);
	}

	@Override
	public void registerObserver(ClientStatusObserver observer)
	{
		observers.add(observer);
	}

	@Override
	public void removeObserver(ClientStatusObserver observer)
	{
		observers.remove(observer);
	}

	@Override
	public void notifyObservers()
	{
		// The copy-on-write list iterates a snapshot, so an observer may unregister itself inside
		// its callback.
		for (ClientStatusObserver observer : observers)
		{
			observer.onStatusUpdate(connection);
		}
	}
}
