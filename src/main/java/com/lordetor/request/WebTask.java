/*
 * Performs one request of the given type off the main thread and hands the wrapped result, with
 * its optional tag, to the Response callback for that type. POST and LOGIN both send the builder's
 * form through ClientManager.postPage and differ only in the callback, GET uses
 * ClientManager.getPage, and DECODE downloads an image directly with URLConnection, so it skips
 * the shared client, its timeouts, its certificate and the connection flag.
 */
package com.lordetor.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lordetor.request.content.Content;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WebTask extends AsyncTask<Object, Integer, Content>
{
	// Variables
	private Response response;
	private Request.RequestType type;

	private String url;
	// Post
	private NameValueBuilder nvb;

	/**
	 * Null unless a tagged constructor was used; it travels with the result so callers can match a
	 * result to its request.
	 */
	private Enum<?> tag;

	// Initialize Get and Decode
	public WebTask(Response response, Request.RequestType type, String url)
	{
		this.response = response;
		this.type = type;

		this.url = url;
	}

	// Initialize Get and Decode
	public WebTask(Response response, Request.RequestType type, String url, Enum<?> tag)
	{
		this.response = response;
		this.type = type;

		this.url = url;
		this.tag = tag;
	}

	// Initialize Post and Login
	public WebTask(Response response, Request.RequestType type, NameValueBuilder nvb)
	{
		this.response = response;
		this.type = type;

		this.url = nvb.getUrl();
		this.nvb = nvb;
	}

	// Initialize Post and Login
	public WebTask(Response response, Request.RequestType type, NameValueBuilder nvb, Enum<?> tag)
	{
		this.response = response;
		this.type = type;

		this.url = nvb.getUrl();
		this.nvb = nvb;
		this.tag = tag;
	}

	// Override
	@Override
	protected Content doInBackground(Object... param)
	{
		Content content;

		switch (type)
		{
			case POST:
				content = new Content(ClientManager.postPage(nvb), tag);
				break;
			case LOGIN:
				content = new Content(ClientManager.postPage(nvb), tag);
				break;
			case GET:
				content = new Content(ClientManager.getPage(url), tag);
				break;
			case DECODE:
				content = new Content(decode(), tag);
				break;
			default:
				// No RequestType reaches this branch, since all four values have cases.
				content = new Content("INVALID");
				break;
		}

		return content;
	}

	// Override
	@Override
	protected void onPostExecute(Content content)
	{
		super.onPostExecute(content);

		// onPostExecute runs on the main thread, so callbacks may touch views.
		if (response != null)
		{
			switch (type)
			{
				case POST:
					response.onPost(content);
					break;
				case LOGIN:
					response.onLogin(content);
					break;
				case GET:
					response.onGet(content);
					break;
				case DECODE:
					response.onDecode(content);
					break;
			}
		}
	}

	// Decodes the image url
	private Bitmap decode()
	{
		Bitmap bitmap = null;
		try
		{
			// Open a stream from the URL
			URL imageUrl = new URL(url);
			URLConnection conn = imageUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// Decode the bitmap stream
			bitmap = BitmapFactory.decodeStream(bis);
			// Close the stream
			bis.close();
			is.close();
		}
		catch (Exception e)
		{
			// image not downloaded
		}
		// Null when any step throws or the data is not a decodable image.
		return bitmap;
	}
}
