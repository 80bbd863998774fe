/*
 * Reads attribute values from a tag string, such as the opening div tags that HtmlParser.getDivs
 * stores. The helpers take the tag as an argument and do not read the div field. Each one cuts
 * after the first attr=" and stops at the next double quote. HtmlParser has already turned single
 * quotes into double quotes.
 */
package com.lordetor.request.html;

import android.text.Html;

public class Div {
	String div;
	
	public String getDiv(){
		return div;
	}

	public String getMethod(String inp){
		// A tag without a method attribute has no method.
		if (!inp.contains("method=\"")) return "";
		inp = inp.substring(inp.indexOf("method=\"") + 8);
		return inp.substring(0,inp.indexOf("\"")).trim();
	}
	
	public String getAction(String inp){
		inp = inp.substring(inp.indexOf("action=\"") + 8);
		return inp.substring(0,inp.indexOf("\"")).trim();
	}
	
	public String getName(String inp){
		inp = inp.substring(inp.indexOf("name=\"") + 6);
		return inp.substring(0,inp.indexOf("\"")).trim();
	}
	
	/**
	 * Uses the tag's rendered text. When that is blank, it takes the raw text between the first
	 * ">" and the next "<".
	 */
	public String getName2(String inp){
		String name2 = Html.fromHtml(inp).toString();
		if (name2.replace(" ","").equals("")){
			name2 = inp.substring(inp.indexOf(">")+1);
			name2 = name2.substring(0,name2.indexOf("<")).trim();
		}
		return name2;
	}
	
	/**
	 * Tries value first, then name, then the visible text. An exception leaves result null, so the
	 * type attribute is used instead. For example, <input type="submit" value="Go"> gives "Go".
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
