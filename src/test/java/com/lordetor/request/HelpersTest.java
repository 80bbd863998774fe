/*
 * Unit tests for helpers that need no network: SmartFind's static text search, NameValueBuilder's
 * indexed name/value pairs, and BaseSerialize's file write/read and in-memory pickling. SmartFind
 * keeps its text and delimiters in static fields, so the test clears them before it starts and
 * checks that clear empties them at the end.
 */
package com.lordetor.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordetor.request.content.BaseSerialize;
import com.lordetor.request.extras.SmartFind;

import java.io.File;

import org.junit.Test;

public class HelpersTest
{
	static class Note extends BaseSerialize
	{
		private static final long serialVersionUID = 1L;
		String text;

		Note(String text)
		{
			this.text = text;
		}
	}

	@Test
	public void smartFindReadsValuesByTheirKeys()
	{
		SmartFind.clear();
		// As the asserts show, the extra arguments mark the left and right side of a key and the
		// end of a value, and a partial key such as user finds user_name, which gives bob.
		SmartFind.set("\"user_name\": bob, \"id\": 7", "\"", "\":", ",");

		assertEquals("7", SmartFind.valueOf("id"));
		assertEquals("user_name", SmartFind.findKey("user"));
		assertEquals("bob", SmartFind.valueOf("user"));
		assertEquals("NOT FOUND", SmartFind.valueOf("mail"));
		assertTrue(SmartFind.exists("bob"));
		assertFalse(SmartFind.exists("carol"));

		// With null delimiters, keyLeft is expected to fall back to a double quote, and autoClean
		// is expected to reduce this text to bxb.
		SmartFind.set("<b>[x]</b>", null, null, null, "/");
		assertEquals("\"", SmartFind.keyLeft);
		SmartFind.autoClean();
		assertEquals("bxb", SmartFind.text);

		SmartFind.clear();
		assertEquals("", SmartFind.text + SmartFind.keyLeft + SmartFind.keyRight + SmartFind.endsWith);
	}

	@Test
	public void changeElementKeepsThePlaceAndIgnoresAnIndexOutOfRange()
	{
		NameValueBuilder nvb = new NameValueBuilder(2);
		nvb.addElement("user", "bob");
		nvb.addElement("pass", "x");
		nvb.changeElement(0, "carol");
		// Index 2 is past the two pairs, so this must leave the list unchanged and throw nothing.
		nvb.changeElement(2, "lost");

		assertEquals(2, nvb.getPair().size());
		assertEquals("user=carol", nvb.getPair().get(0).toString());
		assertEquals("user", nvb.getNameAt(0));
		assertEquals("carol", nvb.getValueAt(0));
		assertEquals("pass", nvb.getNameAt(1));
	}

	@Test
	public void baseSerializeWritesReadsAndPickles()
	{
		try
		{
			new Note("hello").write();
			assertEquals("hello", ((Note) new Note("").read()).text);
			Object kept = "in a bowl";
			BaseSerialize.write(kept);
			assertEquals(kept, ((BaseSerialize.Bowl) BaseSerialize.read(BaseSerialize.Bowl.class)).get());
		}
		finally
		{
			// The files are named by each class's simple name, as the test assumes write does, and
			// they are deleted even when an assert fails.
			new File(Note.class.getSimpleName()).delete();
			new File(BaseSerialize.Bowl.class.getSimpleName()).delete();
		}

		// Pickling stays in memory, so it needs no cleanup. unpickleable must accept these bytes
		// and reject plain text.
		byte[] pickled = new Note("kept").pickle();
		assertTrue(BaseSerialize.unpickleable(pickled));
		assertEquals("kept", ((Note) BaseSerialize.unpickle(pickled)).text);
		assertFalse(BaseSerialize.unpickleable("no object".getBytes()));
	}
}
