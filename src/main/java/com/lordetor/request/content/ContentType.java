/*
 * Classifies text as XML, JSON or HTML for Content, and maps an int position back to a constant.
 */
package com.lordetor.request.content;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum ContentType {
    JSON(0), XML(1), JAVA(2), HTML(3);
    		
    public final int value;

    /**
     * position must be 0 to 3; declaration order equals value, so get(HTML.value) is HTML.
     */
    public static ContentType get(int position){
        return ContentType.values()[position];
    }
    
    ContentType(int value) {
        this.value = value;
    }
    
	/**
	 * Any text starting with "<" counts as XML, so most HTML pages land here. HTML is the result
	 * only when the text neither starts with "<" nor parses as JSON. JAVA is never returned.
	 */
	public static ContentType getType(String text){
		if (text.startsWith("<")){
			return XML;
		} else if (isJSON(text)){
			return JSON;
		} else {
			return HTML;
		}
	}
	
	private static boolean isJSON(String text){
		try {
			new JSONObject(text);
		} catch (JSONException ex) {
			try {
				new JSONArray(text);
			} catch (JSONException ex1){
				return false;
			}
		}
		return true;
	}
	
}
