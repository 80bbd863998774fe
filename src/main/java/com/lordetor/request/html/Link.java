/*
 * Wraps one tag that has an href, plus the text up to the next "<", together with the page url, as
 * HtmlParser.getLinks builds it. getHref makes the href absolute where it can. getType supplies
 * the text used to sort styles and icons. getValue picks a label from value, name or visible text.
 * The overloads that take inp apply the same steps to any given string instead of the stored link.
 */
package com.lordetor.request.html;

import android.text.Html;

import java.net.MalformedURLException;
import java.net.URL;

public class Link {
	String link, url;
	
	public String getLink(){
		return link;
	}
	
	public String getUrl(){
		return url;
	}
	
	public String resolveBase(String inp){
		try {
			URL pageUrl = new URL(url);
			// Overwrites the url field with protocol, host and port only; inp is not used. A null or
			// malformed url leaves it unchanged.
			url = pageUrl.getProtocol()+"://"+pageUrl.getAuthority();
		} catch (MalformedURLException e) { }
		return url;
	}
	
	/**
	 * Resolves like getHref(), but a missing closing quote is swallowed and the rest of inp is
	 * used.
	 */
	public String getHref(String inp){
		inp = inp.substring(inp.indexOf("href=\"") + 6);
		
		try {
			inp = inp.substring(0,inp.indexOf("\"")).trim();
		} catch (Exception e) { }
		
		if (!(inp.contains("http://") || inp.contains("https://"))){
			
			if (inp.contains("support.") || inp.contains("mail.") || inp.contains("www.")){
				inp = "http:" + inp; 
			} else {
				try {
					if (inp.substring(0,1).contains("/")){
						try {
							URL pageUrl = new URL(url);
							String baseUrl = pageUrl.getProtocol()+"://"+pageUrl.getAuthority();
							inp = baseUrl + inp;
						} catch (MalformedURLException e) { }
					}
				} catch (Exception e) { }
			}
			
		}
		
		return inp;
	}

	public String getHref(){
		String href = link.substring(link.indexOf("href=\"") + 6);
		
		href = href.substring(0,href.indexOf("\"")).trim();
		
		if (!(href.contains("http://") || href.contains("https://"))){
			
			if (href.contains("support.") || href.contains("mail.") || href.contains("www.")){
				href = "http:" + href; 
			} else {
				try {
					if (href.substring(0,1).contains("/")){
						try {
							URL pageUrl = new URL(url);
							String baseUrl = pageUrl.getProtocol()+"://"+pageUrl.getAuthority();
							href = baseUrl + href;
						} catch (MalformedURLException e) { }
					}
				} catch (Exception e) { }
			}
			
		}
		
		return href;
	}

	/**
	 * Unlike the Form and Div versions, the name is not trimmed.
	 */
	public String getName(String inp){
		inp = inp.substring(inp.indexOf("name=\"") + 6);
		return inp.substring(0,inp.indexOf("\""));
	}
	
	/**
	 * Tries value, then name, then visible text. The href is used only when an exception leaves
	 * result null.
	 */
	public String getValue(String inp){
		String result = null;
		try {
			if (inp.contains("value=\"")){
				result = inp.substring(inp.indexOf("value=\"") + 7);
				result = result.substring(0,result.indexOf("\""));
			} else if (inp.contains("name=\"")) {
				result = getName(inp);
			} else {
				result = getName2(inp);
			}
		} catch (Exception e) { }
		if (result == null){
			result = getHref(inp);
		}
		return result;
	}
	
	/**
	 * Applies the same order to the stored link.
	 */
	public String getValue(){
		String result = null;
		try {
			if (link.contains("value=\"")){
				result = link.substring(link.indexOf("value=\"") + 7);
				result = result.substring(0,result.indexOf("\""));
			} else if (link.contains("name=\"")) {
				result = getName(link);
			} else {
				result = getName2(link);
			}
		} catch (Exception e) { }
		if (result == null){
			result = getHref(link);
		}
		return result;
	}
	
	public String getType(String inp){
		// Without a type attribute the whole inp is returned, as getType() does.
		if (!inp.contains("type=\"")) return inp;
		inp = inp.substring(inp.indexOf("type=\"") + 6);
		return inp.substring(0,inp.indexOf("\""));
	}
	
	public String getType(){
		String type = link;
		// Without a type attribute the type is the whole link, so a rel="stylesheet" still counts. On
		// exception, type keeps what was last assigned: the whole link or its tail after "type=\"".
		// getLinks matches "stylesheet" against that text.
		if (!link.contains("type=\"")) return type;
		try { type = link.substring(link.indexOf("type=\"") + 6);
		type = type.substring(0,type.indexOf("\"")); } catch (Exception e) {}
    	return type;
	}
	
	public String getName2(String inp){
		String name2 = Html.fromHtml(inp).toString();
		if (name2.replace(" ","").equals("")){
			name2 = inp.substring(inp.indexOf(">")+1);
			name2 = name2.substring(0,name2.indexOf("<")).trim();
		}
		return name2;
	}
		
}
