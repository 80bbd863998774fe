/*
 * Callbacks for finished requests, one per request type, each getting the wrapped result.
 */
package com.lordetor.request;

import com.lordetor.request.content.Content;

public interface Response
{

	public void onDecode(Content content);
	
	public void onLogin(Content content);
	
	public void onPost(Content content);

	public void onGet(Content content);

}
