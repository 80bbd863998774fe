package com.lordetor.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds a form body and keeps names and values in parallel lists, so that index i refers to the
 * same entry in all three lists.
 */
public class NameValueBuilder
{
	// Variables
	private String url = "";
	private List<NameValuePair> pair;
	private List<String> names = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();
	
	// Initialize
	public NameValueBuilder(int size)
	{
		pair = new ArrayList<NameValuePair>(size);
	}
	
	// Set the size of the builder
	public void setSize(int size)
	{
		// Starts new empty lists, the pair list with the given initial capacity.
		pair = new ArrayList<NameValuePair>(size);
		names.clear();
		values.clear();
	}
	
	// Set the builder url
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	// Get the builder url
	public String getUrl()
	{
		return url;
	}
	
	// Get name at index
	public String getNameAt(int index)
	{
		return names.get(index);
	}
	
	// Get value at index
	public String getValueAt(int index)
	{
		return values.get(index);
	}
	
	// Change the value at index
	public void changeElement(int index, String value)
	{
		try
		{
			// An out-of-range index throws here, before any list is changed. The call then does
			// nothing.
			String name = pair.get(index).getName();
			
			pair.remove(index);
			names.remove(index);
			values.remove(index);
			
			// The entry is put back at the same index, so the order of the form fields stays the
			// same.
			pair.add(index, new BasicNameValuePair(name, value));
			values.add(index, value);
			names.add(index, name); 
		}
		catch (Exception exception)
		{
			//Failed to update value
		}
	}
	
	// Add a name value pair
	public void addElement(String name, String value)
	{
		pair.add(new BasicNameValuePair(name, value));
		names.add(name);
		values.add(value);
	}
	
	// Get the pair for the entity
	public List<NameValuePair> getPair()
	{
		return pair;
	}
	
}
