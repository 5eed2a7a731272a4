/*
 * Feeds XML replies to XmlParser, which flattens them into a list of XmlData entries in document
 * order, each with tag name, start or end flag, depth, attribute values and text. The tests pin
 * the entry order for nested, self-closing and indented tags, and a multibyte character that
 * straddles a 4096-byte boundary. A root whose n attribute disagrees with the items, or is
 * missing, and a null stream all give null. A parsed list written by XmlWriter and read back
 * through XmlReader keeps its unescaped text.
 */
package com.melnevex.xml;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	/**
	 * The test XML is ASCII, so its EUC-KR bytes are the same as its UTF-8 bytes.
	 */
	private static ArrayList<XmlData> parse(String xml) throws Exception {
		return new XmlParser(new ByteArrayInputStream(xml.getBytes("euc-kr"))).parser();
	}

	@Test
	public void flattensAReplyInDocumentOrder() throws Exception {
		// Entries run root 0, item 1, pid 2, /pid 3, title 4, /title 5, /item 6, item 7, pid 8, so
		// the self-closing title gives a start with empty text and an end.
		ArrayList<XmlData> list = parse("<root n=\"2\"><item c=\"2\"><pid v=\"1\">P1</pid><title v=\"1\"/></item>"
				+ "<item c=\"1\"><pid v=\"1\">P2</pid></item></root>");
		assertNotNull(list);
		XmlData item = list.get(1);
		assertEquals("item", item.tagname);
		assertEquals(2, item.depth);
		assertEquals("2", item.attrvalue[0]);
		XmlData pid = list.get(2);
		assertTrue(pid.starttag);
		assertEquals(3, pid.depth);
		assertEquals("P1", pid.tagvalue);
		assertFalse(list.get(3).starttag);
		assertEquals("", list.get(4).tagvalue);
		assertEquals("P2", list.get(8).tagvalue);
	}

	@Test
	public void countThatDoesNotMatchOrNoStreamGivesNull() throws Exception {
		assertNull(parse("<root n=\"3\"><item c=\"1\"><pid v=\"1\">P1</pid></item></root>"));
		assertNull(parse("<root><item c=\"1\"><pid v=\"1\">P1</pid></item></root>"));
		assertNull(new XmlParser(null).parser());
	}

	@Test
	public void flattensAnIndentedReply() throws Exception {
		ArrayList<XmlData> list = parse("<root n=\"1\">\n <item c=\"1\">\n  <pid v=\"1\">P1</pid>\n </item>\n</root>");
		// Whitespace between tags adds no entries: root, item, pid, /pid, /item and /root make the
		// six.
		assertEquals("", list.get(1).tagvalue);
		assertTrue(list.get(2).starttag);
		assertEquals("P1", list.get(2).tagvalue);
		assertEquals(6, list.size());
	}

	@Test
	public void keepsACharacterThatCrossesTheReadBuffer() throws Exception {
		String head = "<root n=\"1\"><item c=\"1\"><t v=\"1\">";
		// The ASCII prefix fills bytes 0 to 4094, so the three UTF-8 bytes of the last character
		// sit at 4095 to 4097.
		String text = "a".repeat(4095 - head.length()) + "\uAC00";
		ArrayList<XmlData> list = new XmlParser(new ByteArrayInputStream((head + text + "</t></item></root>").getBytes("UTF-8"))).parser();
		assertEquals(text, list.get(2).tagvalue);
	}

	@Test
	public void writesParsedTextBackAsXml() throws Exception {
		File f = File.createTempFile("picq", ".xml");
		// The escaped ampersand and less-than must come back as plain characters after the write
		// and a second parse.
		new XmlWriter().WriteXml(parse("<root n=\"1\"><item c=\"1\"><t v=\"a&amp;b\">x &lt; y</t></item></root>"), f.getPath());
		XmlData t = new XmlParser(new XmlReader().readData(f.getPath())).parser().get(2);
		assertEquals("a&b", t.attrvalue[0]);
		assertEquals("x < y", t.tagvalue);
	}
}
