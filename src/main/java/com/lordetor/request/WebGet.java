/*
 * Fetches one page with ClientManager.getPage in the background and passes the body, or the "NULL"
 * string on failure, to onGet on the main thread; a null response drops it.
 */
package com.lordetor.request;

import android.os.AsyncTask;

import com.lordetor.request.content.Content;

class WebGet extends AsyncTask<Object, Integer, String>
{
	// VARIABLES
	private Response response = null;
	private String url = "";

	// Initialize Get
	public WebGet(Response resp, String url)
	{
		response = resp;
		this.url = url;
	}
	
	// Override
	@Override
	protected String doInBackground(Object... param)
	{
		 return ClientManager.getPage(url);
	}

	// Override
	@Override
	protected void onPostExecute(String html)
	{
		super.onPostExecute(html);

		if (response != null)
		{
			response.onGet(new Content(html));
		}
	}
}
