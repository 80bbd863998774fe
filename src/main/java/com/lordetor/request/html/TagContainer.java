/*
 * Holds one page's forms, divs, links, spans, images, paragraphs and tables, such as the lists
 * HtmlParser's getters build. Every list starts empty. Each setter stores the given list itself
 * and each getter returns it, so changes made through either reference are shared. A null passed
 * to a setter is stored as is.
 */
package com.lordetor.request.html;

import java.util.ArrayList;
import java.util.List;

public class TagContainer {
	private List<Form> forms = new ArrayList<Form>();
	private List<Div> divs = new ArrayList<Div>();
	private List<Link> links = new ArrayList<Link>();
	private List<String> spans = new ArrayList<String>();
	private List<String> imgs = new ArrayList<String>();
	private List<String> pars = new ArrayList<String>();
	private List<String> tables = new ArrayList<String>();

	public void setForms(List<Form> forms){
		this.forms = forms;
	}
	
	public void setDivs(List<Div> divs){
		this.divs = divs;
	}
	
	public void setLinks(List<Link> links){
		this.links = links;
	}
	
	public void setSpans(List<String> spans){
		this.spans = spans;
	}
	
	public void setImgs(List<String> imgs){
		this.imgs = imgs;
	}
	
	public void setParagraphs(List<String> pars){
		this.pars = pars;
	}
	
	public void setTables(List<String> tables){
		this.tables = tables;
	}
	
	public List<Form> getForms(){
		return forms;
	}
	
	public List<Div> getDivs(){
		return divs;
	}
	
	public List<Link> getLinks(){
		return links;
	}

	public List<String> getSpans(){
		return spans;
	}

	public List<String> getImgs(){
		return imgs;
	}

	public List<String> getParagraphs(){
		return pars;
	}
	
	public List<String> getTables(){
		return tables;
	}
	
}
