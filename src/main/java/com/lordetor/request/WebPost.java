/*
 * Posts the builder's URL and form fields with ClientManager.postPage in the background and passes
 * the body, or "NULL" on failure, to onPost on the main thread; a null response drops it.
 */
package com.lordetor.request;

import android.os.AsyncTask;

import com.lordetor.request.content.Content;

class WebPost extends AsyncTask<Object, Integer, String>
{
	// VARIABLES
	private Response response = null;
	private NameValueBuilder nvb;

	// Initialize Post
	public WebPost(Response resp, NameValueBuilder nvb)
	{
		response = resp;
		this.nvb = nvb;
	}
	
	// Override
	@Override
	protected String doInBackground(Object... param)
	{	
		return ClientManager.postPage(nvb);
	}

	// Override
	@Override
	protected void onPostExecute(String html)
	{
		super.onPostExecute(html);

		if (response != null)
		{
			response.onPost(new Content(html));
		}
	}
}
