/*
 * Starts each GET, POST, login or image decode as a WebTask on a background executor, later
 * delivering the result to the stored Response. Before each non-decode request it hands its
 * context and SSL ids to ClientManager, which uses them only when its shared client is first
 * built, so setSSL must come before the first such request in the process.
 */
package com.lordetor.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

public class Request
{

	// Variables
	private Context context;
	private Response response;
	private int cert = 0;
	private int password = 0;

	// ENUM
	public enum RequestType
	{
		/**
		 * Each value matches the constant's ordinal, which get relies on: get(2) returns GET, and
		 * a position outside 0 to 3 throws.
		 */
		POST(0), LOGIN(1), GET(2), DECODE(3);

		public final int value;

		private RequestType(int value)
		{
			this.value = value;
		}

		public static RequestType get(int position)
		{
			return RequestType.values()[position];
		}
	}

	// Initialize
	public Request(Context context, Response resp)
	{
		this.context = context;
		this.response = resp;
	}

	// Initialize
	public Request(Context context)
	{
		// Tasks started before setResponse keep the null response they were built with, so their
		// results are dropped.
		this.context = context;
	}

	// Set the response
	public void setResponse(Response response)
	{
		this.response = response;
	}

	// Set SSL Certificate
	public void setSSL(int cert, int password)
	{
		this.cert = cert;
		this.password = password;
	}

	// Decode image
	public void decode(String url)
	{
		WebTask web = new WebTask(response, RequestType.DECODE, url);
		threadExecute(web);
	}
	
	// Decode image
	public void decode(String url, Enum<?> tag)
	{
		WebTask web = new WebTask(response, RequestType.DECODE, url, tag);
		threadExecute(web);
	}

	// Get page
	public void get(String url)
	{
		ClientManager.donate(context, cert, password);
		WebTask web = new WebTask(response, RequestType.GET, url);
		threadExecute(web);
	}
	
	// Get page with attached data
	public void get(String url, Enum<?> tag)
	{
		ClientManager.donate(context, cert, password);
		WebTask web = new WebTask(response, RequestType.GET, url, tag);
		threadExecute(web);
	}

	// Post page
	public void post(NameValueBuilder nvb)
	{
		ClientManager.donate(context, cert, password);
		WebTask web = new WebTask(response, RequestType.POST, nvb);
		threadExecute(web);
	}
	
	// Post page
	public void post(NameValueBuilder nvb, Enum<?> tag)
	{
		ClientManager.donate(context, cert, password);
		WebTask web = new WebTask(response, RequestType.POST, nvb, tag);
		threadExecute(web);
	}
	
	// Login
	public void login(NameValueBuilder nvb)
	{
		ClientManager.donate(context, cert, password);
		WebTask web = new WebTask(response, RequestType.LOGIN, nvb);
		threadExecute(web);
	}
	
	// Login
	public void login(NameValueBuilder nvb, Enum<?> tag)
	{
		ClientManager.donate(context, cert, password);
		WebTask web = new WebTask(response, RequestType.LOGIN, nvb, tag);
		threadExecute(web);
	}
	
	@SuppressLint("InlinedApi")
	private void threadExecute(AsyncTask<?, ?, ?> task)
	{
		// From Honeycomb on, plain execute runs tasks one at a time on a single thread, so the
		// pool executor lets requests overlap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			task.execute();
		}
	}
	
}
