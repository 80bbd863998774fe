/*
 * Holds one form's opening tag, the page url, and the input tags that HtmlParser.getForms found
 * between that tag and the closing tag. getMethod and getEncType fall back to defaults when the
 * attribute is missing. getAction turns the action into an absolute address where it can. getValue
 * reads a label from an input tag.
 */
package com.lordetor.request.html;

import android.text.Html;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Form {
	String form;
	String url;
	
	/**
	 * Raw input tags in page order. getInputList returns this same list, so callers see and can
	 * change it.
	 */
	List<String> input = new ArrayList<String>();
	
	public String getUrl(){
		return url;
	}
	
	public String getForm(){
		return form;
	}
	
	public List<String> getInputList(){
		return input;
	}
	
	public String getEncType(){
		// A form without an enctype sends the default encoding.
		if (!form.contains("enctype=\"")) return "application/x-www-form-urlencoded";
		String inp = form.substring(form.indexOf("enctype=\"") + 9);
		return inp.substring(0,inp.indexOf("\"")).trim();
	}
	
	public String getMethod(){
		return getMethod(form);
	}
	
	public String getMethod(String inp){
		// A form without a method is sent with GET.
		if (!inp.contains("method=\"")) return "get";
		inp = inp.substring(inp.indexOf("method=\"") + 8);
		return inp.substring(0,inp.indexOf("\"")).trim();
	}
 	
	public String getAction(String inp){
		inp = inp.substring(inp.indexOf("action=\"") + 8);
		inp = inp.substring(0,inp.indexOf("\"")).trim();
		if (!(inp.contains("http://") || inp.contains("https://"))){
			
			if (inp.contains("support.") || inp.contains("mail.") || inp.contains("www.")){
				inp = "http:" + inp; 
			} else {
				try {
					// A root-relative path is joined to the protocol, host and port of url; its path
					// is dropped. An empty action, or a null or malformed url, returns the action
					// unchanged.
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
		// Echoes each resolved action to standard output.
		System.out.println(inp);
		return inp;
	}
	
	public String getName(String inp){
		inp = inp.substring(inp.indexOf("name=\"") + 6);
		return inp.substring(0,inp.indexOf("\"")).trim();
	}
	
	public String getName2(String inp){
		String name2 = Html.fromHtml(inp).toString();
		if (name2.replace(" ","").equals("")){
			name2 = inp.substring(inp.indexOf(">")+1);
			name2 = name2.substring(0,name2.indexOf("<")).trim();
		}
		return name2;
	}
	
	/**
	 * Tries value, then name, then visible text. It falls back to the type attribute only when an
	 * exception leaves result null.
	 */
	public String getValue(String inp){
		String result = null;
		try { 
			if (inp.contains("value=\"")){
				result = inp.substring(inp.indexOf("value=\"") + 7);
				result = result.substring(0,result.indexOf("\"")).trim();
			} else if (inp.contains("name=\"")) {
				result = getName(inp);
			} else {
				result = getName2(inp);
			}
		} catch (Exception e) { }
		if (result == null){
			result = getType(inp);
		}
		return result;
	}

	public String getType(String inp) {
    	inp = inp.substring(inp.indexOf("type=\"") + 6);
    	return inp.substring(0,inp.indexOf("\"")).trim();
	}
}
