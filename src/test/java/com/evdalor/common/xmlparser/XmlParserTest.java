/*
 * Exercises the XmlParser that XmlParserFactory returns. Reading one document from a file, from a
 * stream and from a string must give the same element tree. The XmlHelper lookups must throw with
 * fixed messages when a required child or attribute is absent. The second test builds documents
 * and bare elements, writes them to files, streams and writers, and reads them back to check that
 * encoding, doctype, attribute removal and CDATA survive the round trip.
 */
package com.evdalor.common.xmlparser;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<root v=\"1\" w=\"two\"><item n=\"a\">x</item><other/><item n=\"b\"><![CDATA[<b>]]></item></root>";

    @Test
    public void parseFromFileStreamAndString() throws Exception {
        XmlParser p = XmlParserFactory.create();
        // Both factory methods return the very same parser instance.
        assertSame(p, XmlParserFactory.createUsingJdom());
        File f = tmp.newFile("in.xml");
        Files.write(f.toPath(), XML.getBytes("UTF-8"));
        // All three input forms go through the same loop below, so any difference between them
        // fails one of its assertions.
        Document[] docs = {p.parse(f), p.parse(new FileInputStream(f)), p.parse(XML)};
        for (Document d : docs) {
            Element root = d.getRootElement();
            assertEquals("root", root.getName());
            assertEquals("two", root.getAttribute("w"));
            assertNull(root.getAttribute("none"));
            assertEquals(2, root.getAttributeMap().size());
            assertEquals("1", root.getAttributeMap().get("v"));
            // getElements() counts every child element (item, other, item). getElements(name) and
            // getElement(name) filter by tag, getElement returning the first match or null when
            // there is none.
            assertEquals(3, root.getElements().length);
            Element[] items = root.getElements("item");
            assertEquals(2, items.length);
            assertEquals("b", items[1].getAttribute("n"));
            // CDATA content comes back as plain text: the second item holds the literal characters
            // <b>.
            assertEquals("<b>", items[1].getTextContent());
            assertEquals("x", root.getElement("item").getTextContent());
            assertNull(root.getElement("missing"));
        }
        try {
            // A mismatched closing tag must surface as XmlParserException and not as some other
            // exception type.
            p.parse("<root><open></root>");
            fail();
        } catch (XmlParserException e) {
        }
        try {
            XmlHelper.getRequiredChild(docs[0].getRootElement(), "missing");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Missing <missing> within <root>", e.getMessage());
        }
        try {
            XmlHelper.getRequiredAttribute(docs[0].getRootElement().getElement("other"), "n");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Element <other> is missing attribute 'n'", e.getMessage());
        }
        assertEquals("a", XmlHelper.getRequiredChildAttribute(docs[0].getRootElement(), "item", "n"));
        // An empty element gives an empty string, not null, from getRequiredChildTextContent.
        assertEquals("", XmlHelper.getRequiredChildTextContent(docs[0].getRootElement(), "other"));
    }

    @Test
    public void createAndWrite() throws Exception {
        XmlParser p = XmlParserFactory.create();
        // a document declares ISO-8859-1 and is written in it, so non-ASCII text reads back the same
        Document doc = (Document) p.createElement("project", "project");
        assertEquals("project", doc.getDocumentType());
        doc.setDocumentType("fsproject");
        assertEquals("fsproject", doc.getDocumentType());
        Element root = doc.getRootElement();
        root.createElement("description", "Café €");
        Element t = root.createElement("table");
        t.setAttribute("name", "T");
        t.setAttribute("gone", "1");
        // Setting an attribute to null removes it; the read-back below checks that gone is absent.
        t.setAttribute("gone", null);
        t.createCDataElement("sql", "a < b");
        File f = tmp.newFile("doc.xml");
        p.write(doc, f);
        byte[] bytes = Files.readAllBytes(f.toPath());
        String text = new String(bytes, "ISO-8859-1");
        assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
        assertTrue(text, text.contains("<!DOCTYPE fsproject>"));
        // The euro sign has no ISO-8859-1 byte, so it is written as a character reference. The é
        // is a single Latin-1 byte, which is why the text is decoded as ISO-8859-1 before
        // comparing.
        assertTrue(text, text.contains("<description>Café &#x20ac;</description>"));
        assertTrue(text.contains("<![CDATA[a < b]]>"));
        Document back = p.parse(f);
        assertEquals("fsproject", back.getDocumentType());
        assertEquals("Café €", back.getRootElement().getElement("description").getTextContent());
        Element bt = back.getRootElement().getElement("table");
        assertEquals("T", bt.getAttribute("name"));
        assertNull(bt.getAttribute("gone"));
        assertEquals("a < b", bt.getElement("sql").getTextContent());

        // an element is written without declaration, in UTF-8 whatever the default charset (US-ASCII
        // in the tests, as under LC_ALL=C)
        Element el = p.createElement("keys");
        assertEquals("keys", el.getQName());
        el.createElement("k", "Café");
        el.addChild(p.createElement("added"));
        File ef = tmp.newFile("el.xml");
        p.write(el, ef);
        assertEquals("Café", p.parse(ef).getRootElement().getElement("k").getTextContent());
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        p.write(el, os);
        // Writing to a file and writing to a stream must produce byte-identical output.
        assertArrayEquals(Files.readAllBytes(ef.toPath()), os.toByteArray());
        assertEquals("Café", p.parse(new ByteArrayInputStream(os.toByteArray())).getRootElement()
                .getElement("k").getTextContent());
        StringWriter sw = new StringWriter();
        p.write(el, sw);
        // The Writer overload gives the same text as the stream's UTF-8 bytes, and wrapping the
        // writer in a PrintWriter changes nothing.
        assertEquals(new String(os.toByteArray(), "UTF-8"), sw.toString());
        StringWriter pw = new StringWriter();
        p.write(el, new PrintWriter(pw));
        assertEquals(sw.toString(), pw.toString());
        // Two children are expected: k from createElement and added from addChild.
        assertEquals(2, p.parse(sw.toString()).getRootElement().getElements().length);

        // createDocument writes a doctype only with both ids
        Document plain = p.createDocument("cfg", "-//X//DTD Cfg//EN", null);
        // The document itself also reports no doctype here, not only the written file.
        assertNull(plain.getDocumentType());
        File pf = tmp.newFile("plain.xml");
        p.write(plain, pf);
        assertFalse(new String(Files.readAllBytes(pf.toPath()), "ISO-8859-1").contains("DOCTYPE"));
        File sf = tmp.newFile("sys.xml");
        p.write(p.createDocument("cfg", "-//X//DTD Cfg//EN", "cfg.dtd"), sf);
        assertTrue(new String(Files.readAllBytes(sf.toPath()), "ISO-8859-1")
                .contains("<!DOCTYPE cfg PUBLIC \"-//X//DTD Cfg//EN\" \"cfg.dtd\">"));
    }
}
