/*
 * Tests how Content and HtmlParser read a page without any network. The content type is chosen by
 * how the trimmed body starts. Forms, links, styles and icons are resolved against the page URL,
 * and tag lists are found whatever the tag case. Content builds its parser from its body, so a
 * test may use either Content(...).parser or a new HtmlParser.
 */
package com.lordetor.request;

import static org.junit.Assert.assertEquals;

import com.lordetor.request.content.Content;
import com.lordetor.request.content.ContentType;
import com.lordetor.request.html.Div;
import com.lordetor.request.html.Form;
import com.lordetor.request.html.HtmlParser;
import com.lordetor.request.html.Link;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading a page that a request got, as an app does. */
@RunWith(RobolectricTestRunner.class)
public class PageTest
{
	/**
	 * The base has a non-default port and a deep path, so resolution must keep the scheme, host
	 * and port and replace only the path.
	 */
	static final String URL = "https://shop.test:8443/dir/page";

	@Test
	public void contentTypeIsReadFromTheTrimmedBody()
	{
		// The leading space and trailing newline are trimmed before the type check, and Data keeps
		// the trimmed text.
		Content object = new Content(" {\"a\": 1}\n");
		assertEquals("{\"a\": 1}", object.Data);
		assertEquals(ContentType.JSON, object.contentType);
		assertEquals(ContentType.JSON, new Content("[1, 2]").contentType);
		assertEquals(ContentType.XML, new Content("\n<p>x</p>").contentType);
		// A body that starts with none of {, [ or < is typed HTML.
		assertEquals(ContentType.HTML, new Content("plain words").contentType);

		// The int picks a constant: 1 gives XML and 3 gives DECODE.
		assertEquals(ContentType.XML, ContentType.get(1));
		assertEquals(Request.RequestType.DECODE, Request.RequestType.get(3));
	}

	@Test
	public void formsGiveMethodEncTypeActionAndEveryInput()
	{
		HtmlParser parser = new Content("<form method='post' enctype=\"multipart/form-data\" action=\"/login\">"
				+ "<input type=\"text\" name=\"user\" value=\"bob\">\n<input type=\"submit\" value=\"Go\"></form>"
				+ "<form action=\"/search\"><input type=\"text\" name=\"q\" value=\"\"></form>").parser;
		Form form = parser.getForms(URL).get(0);
		Form search = parser.getForms(URL).get(1);

		assertEquals("post", form.getMethod());
		assertEquals("multipart/form-data", form.getEncType());
		// The action /login replaces /dir/page but keeps https, shop.test and port 8443.
		assertEquals("https://shop.test:8443/login", form.getAction(form.getForm()));
		List<String> inputs = form.getInputList();
		assertEquals(2, inputs.size());
		assertEquals("bob", form.getValue(inputs.get(0)));
		assertEquals("text", form.getType(inputs.get(0)));
		// The submit input has no name but still counts as one of the two inputs.
		assertEquals("Go", form.getValue(inputs.get(1)));

		// This form has no method or enctype, so it is expected to default to get and to URL
		// encoding.
		assertEquals("get", search.getMethod());
		assertEquals("application/x-www-form-urlencoded", search.getEncType());
		assertEquals(1, search.getInputList().size());
		// An empty value attribute gives an empty string, not null.
		assertEquals("", search.getValue(search.getInputList().get(0)));
	}

	@Test
	public void linksAreResolvedAndSortedAndDivsNamed()
	{
		HtmlParser parser = new HtmlParser("<link rel=\"stylesheet\" href=\"/main.css\">"
				+ "<link rel=\"icon\" type=\"image/x-icon\" href=\"/favicon.ico\"><a href=\"/about\">About us</a>"
				+ "<a href=\"//www.other.test/x\">Other</a><div name=\"menu\">Menu</div>");
		List<Link> links = parser.getLinks(URL);

		// Only the two a tags count as links; the link tags go to styles or icons according to
		// their rel.
		assertEquals(2, links.size());
		assertEquals("https://shop.test:8443/about", links.get(0).getHref());
		assertEquals("About us", links.get(0).getValue());
		// A protocol-relative href is expected to become http, not the page's https.
		assertEquals("http://www.other.test/x", links.get(1).getHref());
		assertEquals("Other", links.get(1).getValue());
		assertEquals("https://shop.test:8443/main.css", parser.getStyles().get(0).getHref());
		assertEquals("https://shop.test:8443/favicon.ico", parser.getIcons().get(0).getHref());

		Div div = parser.getDivs().get(0);
		assertEquals("menu", div.getName(div.getDiv()));
		// The div has no method attribute, so this gives an empty string.
		assertEquals("", div.getMethod(div.getDiv()));
	}

	@Test
	public void textListsFindTagsWhateverTheirCase()
	{
		HtmlParser parser = new HtmlParser("<IMG src=\"a.png\"><span>Price 10</span><table>Totals<tr><td>x</td></tr></table>"
				+ "<p>Some text</p><p>ab</p>");

		// Images come back as the whole tag, while spans, tables and paragraphs give text. The
		// table gives only the text before its nested row, and the paragraph ab is expected to be
		// left out.
		assertEquals(Arrays.asList("<IMG src=\"a.png\">"), parser.getImgs());
		assertEquals(Arrays.asList("Price 10"), parser.getSpans());
		assertEquals(Arrays.asList("Totals"), parser.getTables());
		assertEquals(Arrays.asList("Some text"), parser.getParagraphs());
		assertEquals("bold text", parser.getText("<b>bold</b> text"));
		assertEquals(Arrays.asList("<IMG src=\"a.png\">"), parser.findTag("a.png"));
		// A lowercase query must still find the uppercase IMG tag.
		assertEquals(1, parser.indexOfTag("<img").size());
	}
}
