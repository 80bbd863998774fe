/*
 * Finds the value that follows a key in one text, using search settings held in static fields that
 * every caller shares. A caller stores the text and keys with set, can strip characters with clean
 * or autoClean, then asks valueOf or findKey. The settings stay until set replaces them or clear
 * resets them.
 */
package com.lordetor.request.extras;

/**
 * Static helper that finds values in a text by the keys around them.
 */
public class SmartFind {

	//SmartFind is a static class
	private SmartFind () {}

	//VARIABLES
	private static final String NOT_FOUND = "NOT FOUND";
	/**
	 * set skips null arguments, so a field keeps its earlier value; after clear every field is
	 * empty.
	 */
	public static String text = "", keyLeft = "", keyRight = "", endsWith = "";
	private static final String ILLEGAL_CHARS = "[]{};()<>$^&*";
	
	public static void clear(){
		text = "";
		endsWith = "";
		keyLeft = "";
		keyRight = "";
	}
	
	public static void autoClean(){
		clean(ILLEGAL_CHARS);
	}
	
	public static void autoClean(String additionalIllegalChars){
		clean(ILLEGAL_CHARS+additionalIllegalChars);
	}
	
	/**
	 * Removes every occurrence of each listed character from text, one character at a time. A null
	 * list leaves text unchanged. The keys and endsWith are not cleaned.
	 */
	public static void clean(String illegalChars) {
		if (illegalChars != null){
			for (int i=0;i<illegalChars.length(); i++){
				text = text.replace(illegalChars.substring(i,i+1), "");
			}
		}
	}
	
	public static void set(String text) {
		if (text != null){
			SmartFind.text = text;
		}
	}

	public static void set(String text, String endsWith) {
		if (text != null){
			SmartFind.text = text;
		}
		if (endsWith != null){
			SmartFind.endsWith = endsWith;
		}
	}
	
	public static void set(String text, String keyLeft, String keyRight, String endsWith) {
		if (text != null){
			SmartFind.text = text;
		}
		if (keyLeft != null){
			SmartFind.keyLeft = keyLeft;
		}
		if (keyRight != null){
			SmartFind.keyRight = keyRight;
		}
		if (endsWith != null){
			SmartFind.endsWith = endsWith;
		}
	}
	
	/**
	 * Unlike the other overloads, this one also strips illegalChars from text after storing it.
	 */
	public static void set(String text, String keyLeft, String keyRight, String endsWith, String illegalChars) {
		if (text != null){
			SmartFind.text = text;
		}
		if (keyLeft != null){
			SmartFind.keyLeft = keyLeft;
		}
		if (keyRight != null){
			SmartFind.keyRight = keyRight;
		}
		if (endsWith != null){
			SmartFind.endsWith = endsWith;
		}
		clean(illegalChars);
	}

	public static boolean exists(String value) {
		if (text.contains(value)){
			return true;
		}
		return false;
	}

	/**
	 * Splits text on single spaces and returns the first word that contains value and both trimmed
	 * keys, with those keys removed. For example, text "x a=1 y", keyLeft "", keyRight "=" and
	 * value "a" give "a1". Returns NOT_FOUND when value is absent or no word matches.
	 */
	public static String findKey(String value) {
		if (exists(value)){
			String[] words = text.split(" ");
			for (String word : words){
				if (word.contains(value) && word.contains(keyRight.trim()) && word.contains(keyLeft.trim())){
					return word.replace(keyRight.trim(),"").replace(keyLeft.trim(),"");
				}
			}
		} else {
			return NOT_FOUND;
		}
		return NOT_FOUND;
	}
	
	/**
	 * Tries keyLeft+key+keyRight first. If that fails, the word holding key, as found by findKey,
	 * is tried instead. When findKey fails, findValue is called with "NOT FOUND" itself.
	 */
	public static String valueOf(String key) {
		String value = findValue(key);
		if (value.equals(NOT_FOUND)){
			value = findValue(findKey(key));
		}
		return value;
	}
	
	private static String findValue(String value) {
		if (exists(keyLeft + value + keyRight)){
			// Example: text "a=[x];", keyLeft "", value "a", keyRight "=", endsWith ";" gives
			// "[x]". If endsWith is absent after the match, the value runs to the end of the text.
			value = text.substring(text.indexOf(keyLeft + value + keyRight) + value.length() + keyLeft.length() + keyRight.length());
			// Only the first occurrence of the key pattern is used. An empty endsWith, as after
			// clear, is found at index 0, so the value becomes "".
			value = (value.contains(endsWith) ? value.substring(0,value.indexOf(endsWith)) : value).trim();
		} else {
			return NOT_FOUND;
		}
		return value;

	}
	
	
	
}
