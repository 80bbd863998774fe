/*
 * Wraps one result: either a bitmap with a tag, or text that is trimmed, classified by
 * ContentType.getType and given to a new HtmlParser, which indexes its tags at once. A null string
 * makes trim throw a NullPointerException.
 */
package com.lordetor.request.content;

import android.graphics.Bitmap;

import com.lordetor.request.html.HtmlParser;

public class Content {
	public String Data;
	public Bitmap Bitmap;
	public Enum<?> Tag;
	public HtmlParser parser;
	
	public ContentType contentType;
	
	/**
	 * Data, contentType and parser stay null here, so getData and getType return null for a
	 * bitmap.
	 */
	public Content(Bitmap bitmap, Enum<?> tag){
		this.Bitmap = bitmap;
		this.Tag = tag;
	}

	public Content(String data){
		this.Data = data.trim();
		contentType = ContentType.getType(Data);
		parser = new HtmlParser(Data);
	}

	public Content(String data, Enum<?> tag){
		this.Tag = tag;
		this.Data = data.trim();
		contentType = ContentType.getType(Data);
		parser = new HtmlParser(Data);
	}
	
	public Bitmap getBitmap(){
		return Bitmap;
	}
	
	public ContentType getType(){
		return contentType;
	}
	
	public String getData(){
		return Data;
	}
	
	public Enum<?> getTag(){
		return Tag;
	}

}
