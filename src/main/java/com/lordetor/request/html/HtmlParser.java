/*
 * Turns an HTML string into lists of tags and elements. The constructor replaces single quotes
 * with double quotes, and tagIndexer records the offsets of each <...> span once. Every query then
 * matches against that index and slices the stored html. getForms, getDivs and getLinks wrap
 * matching tags in Form, Div and Link objects. getImgs, getSpans, getTables and getParagraphs
 * return the text from a tag up to the next "<". getStyles and getIcons stay empty until getLinks
 * fills them.
 */
package com.lordetor.request.html;

import android.annotation.SuppressLint;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HtmlParser {
	private String html;
	/**
	 * Offsets of each complete tag in page order: start is the "<" and stop is one past the ">".
	 */
	private List<TagIndex> tagIndexList = new ArrayList<TagIndex>();
	
	private List<Link> linkStyles = new ArrayList<Link>();
	private List<Link> linkIcons = new ArrayList<Link>();
	
	public HtmlParser(String html){
		// Every apostrophe becomes a double quote, so attribute readers need only look for double
		// quotes. Apostrophes in page text change as well.
		this.html = html.replace("'", "\"");
		tagIndexer();
	}
	
	public String getHtml(){
		return html;
	}

	public String getText(String html){
		return Html.fromHtml(html).toString();
	}

	public List<Link> getStyles(){
		return linkStyles;
	}
	
	public List<Link> getIcons(){
		return linkIcons;
	}
	
	public List<String> getAllTags(){
		List<String> tagList = new ArrayList<String>();
		for (TagIndex ti : tagIndexList){
			tagList.add(html.substring(ti.start,ti.stop));
		}
		return tagList;
	}
	
	/**
	 * Case-sensitive match anywhere in the tag text, unlike indexOfTag.
	 */
	public List<String> findTag(String value){
		List<String> tagList = new ArrayList<String>();
		for (TagIndex ti : tagIndexList){
			if (html.substring(ti.start,ti.stop).contains(value)){
				tagList.add(html.substring(ti.start,ti.stop));
			}
		}
		return tagList;
	}
	
	@SuppressLint("DefaultLocale") 
	public List<TagIndex> indexOfTag(String type){
		List<TagIndex> matches = new ArrayList<TagIndex>();
		for (TagIndex ti : tagIndexList){
			if (html.substring(ti.start,ti.stop).toLowerCase(Locale.US).contains(type.toLowerCase(Locale.US))){
				TagIndex tagIndex = new TagIndex();
				tagIndex.start = ti.start;
				tagIndex.stop = ti.stop;
				matches.add(tagIndex);
			}
		}
		return matches;
	}

	public List<Form> getForms(String url){
		List<Form> forms = new ArrayList<Form>();
		List<TagIndex> formIndex = indexOfTag("<form");
		List<TagIndex> inputIndex = indexOfTag("<input");
		List<TagIndex> closeIndex = indexOfTag("</form");
		for (TagIndex ti : formIndex){
			// A form ends at its first closing tag, or with the page when it is never closed.
			int end = html.length();
			// closeIndex is in page order, so the first closing tag after the form's opening tag
			// is taken.
			for (TagIndex ci : closeIndex){
				if (ti.stop <= ci.start){
					end = ci.start;
					break;
				}
			}
			Form form = new Form();
			form.form = html.substring(ti.start,ti.stop);
			form.url = url;
			for (TagIndex ii : inputIndex){
				// Every input between the form's opening tag and its end is attached.
				if (ti.stop <= ii.start && ii.start < end){
					form.input.add(html.substring(ii.start,ii.stop));
				}
			}
			forms.add(form);
		}
		return forms;
	}

	public List<Div> getDivs(){
		List<Div> divs = new ArrayList<Div>();
		List<TagIndex> divIndex = indexOfTag("<div");
		for (TagIndex ti : divIndex){
			Div div = new Div();
			div.div = html.substring(ti.start,ti.stop);
			divs.add(div);
		}
		return divs;
	}

	/**
	 * Each result is the raw tag plus any text before the next "<". Results of two or fewer
	 * characters are dropped.
	 */
	public List<String> getImgs(){
		List<String> imgs = new ArrayList<String>();
		List<TagIndex> imgIndex = indexOfTag("<img");
		for (TagIndex ti : imgIndex){
			String img = html.substring(ti.start);
			img = img.substring(0,img.indexOf("<",1));
			if (img.length()>2){
				imgs.add(img);
			}
		}
		return imgs;
	}
	
	
	/**
	 * Uses the same slicing as getImgs, then renders the slice as plain text. This keeps only the
	 * span's leading text, e.g. "Hi" from <span>Hi<b>x</b>.
	 */
	public List<String> getSpans(){
		List<String> spans = new ArrayList<String>();
		List<TagIndex> spanIndex = indexOfTag("<span");
		for (TagIndex ti : spanIndex){
			String span = html.substring(ti.start);
			span = span.substring(0,span.indexOf("<",1));
			span = Html.fromHtml(span).toString().trim();
			if (span.length()>2){
				spans.add(span);
			}
		}
		return spans;
	}
	
	public List<String> getTables(){
		List<String> tables = new ArrayList<String>();
		List<TagIndex> tableIndex = indexOfTag("<table");
		for (TagIndex ti : tableIndex){
			String table = html.substring(ti.start);
			table = table.substring(0,table.indexOf("<",1));
			table = Html.fromHtml(table).toString().trim();
			if (table.length()>2){
				// Also echoes each kept table text to standard output.
				System.out.println(table);
				tables.add(table);
			}
		}
		return tables;
	}

	public List<String> getParagraphs(){
		List<String> pars = new ArrayList<String>();
		// Only bare <p> tags match; a tag like <p class="x"> is not found.
		List<TagIndex> parIndex = indexOfTag("<p>");
		for (TagIndex ti : parIndex){
			String par = html.substring(ti.start);
			par = par.substring(0,par.indexOf("<",1));
			par = Html.fromHtml(par).toString().trim();
			if (par.length()>2){
				pars.add(par);
			}
		}
		return pars;
	}
	
	/**
	 * Each tag containing " href" becomes a Link holding the tag plus the text up to the next "<",
	 * together with the page url. Link.getType then sorts it into styles, icons or the returned
	 * list.
	 */
	public List<Link> getLinks(String url){
		List<Link> links = new ArrayList<Link>();
		linkStyles.clear();
		linkIcons.clear();
		List<TagIndex> hrefIndex = indexOfTag(" href");
		
		for (TagIndex ti : hrefIndex){
			Link link = new Link();
			link.link = html.substring(ti.start);
			link.link = link.link.substring(0,link.link.indexOf("<",1));
			link.url = url;
			
			// Styles and icons go into instance lists that each call fills anew.
			if (link.getType().contains("stylesheet") || link.getType().contains("text/css")){
				linkStyles.add(link);
			} else if (link.getType().contains("image/x-icon")){
				linkIcons.add(link);
			} else {
				links.add(link);
			}
		}
		return links;
	}
	
	
	/**
	 * Scans once. When no tag is open, a "<" opens one, and the next ">" closes it. A "<" inside
	 * an open tag is ignored, so "<a<b>" yields a single tag that starts at the first "<". A final
	 * unclosed "<" is never recorded.
	 */
	private void tagIndexer(){
		String value = null;
		
		boolean found = false;
		
		TagIndex tagIndex = new TagIndex();
		
		for (int i=0; i<html.length(); i++){
			value = String.valueOf(html.charAt(i));
			
			if (!found){
				tagIndex = new TagIndex();
				if (value.equals("<")){
					found = true;
					tagIndex.start = i;
				}
			} else {
				if (value.equals(">")){
					found = false;
					tagIndex.stop = i+1;
					tagIndexList.add(tagIndex);
				}
			}
		}
	}
	
	private class TagIndex {
		int start, stop;
	}
	
}
