/*
 * Implements the parser abstraction over Jdom. Parsing builds a SAXBuilder with external entities
 * turned off and wraps the result in a JdomDocumentImpl. The write methods unwrap JdomElementImpl
 * or JdomDocumentImpl and send the Jdom tree through a pretty-printing outputter.
 */
package com.evdalor.common.xmlparser.jdom_impl;

import com.evdalor.common.xmlparser.Document;
import com.evdalor.common.xmlparser.XmlParser;
import com.evdalor.common.xmlparser.XmlParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.jdom.DocType;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Implementation of the <code>XmlParser</code> interface using the 
 * Jdom XML parser.
 */
public class JdomParserImpl implements XmlParser
{
	public Document createDocument(String tagName, String publicId, String systemId)
	{
		DocType docType = null;
		// A doctype is added only when both identifiers are given; if either is null the document
		// has none.
		if ((publicId != null) && (systemId != null))
			docType = new DocType(tagName, publicId, systemId);
		Element root = new Element(tagName);
		org.jdom.Document doc = null;
		if (docType == null)
			doc = new org.jdom.Document(root);
		else doc = new org.jdom.Document(root, docType);
		return new JdomDocumentImpl(doc);
	}
	
	/**
	 * Create a builder that does not resolve external entities.
	 */
	protected SAXBuilder createBuilder()
	{
		SAXBuilder b = new SAXBuilder();
		// External general and parameter entities are both switched off, so the parser does not
		// load entity content from outside the input.
		b.setFeature("http://xml.org/sax/features/external-general-entities", false);
		b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return b;
	}
	
	public Document parse(File file) throws IOException, XmlParserException
	{
		try
		{
			SAXBuilder b = createBuilder();
			return new JdomDocumentImpl(b.build(file));
		}
		catch (JDOMException e)
		{
			// Jdom parse errors become XmlParserException with the original as cause; an
			// IOException from reading passes through unchanged.
			throw new XmlParserException(e);
		}
	}
	
	public Document parse(String xml) throws IOException, XmlParserException
	{
		try
		{
			SAXBuilder b = createBuilder();
			return new JdomDocumentImpl(b.build(new StringReader(xml)));
		}
		catch (JDOMException e)
		{
			throw new XmlParserException(e);
		}
	}
	
	public Document parse(InputStream is) throws IOException, XmlParserException
	{
		try
		{
			SAXBuilder b = createBuilder();
			return new JdomDocumentImpl(b.build(is));
		}
		catch (JDOMException e)
		{
			throw new XmlParserException(e);
		}
	}
	
	public void write(com.evdalor.common.xmlparser.Element el, File file) throws IOException
	{
		// The stream writer encodes bytes as UTF-8 and is closed after output, which also closes
		// the file.
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		getOutputter().output(((JdomElementImpl) el).getJdomElement(), w);
		w.close();
	}

	public void write(com.evdalor.common.xmlparser.Element el, OutputStream os) throws IOException
	{
		Writer w = new OutputStreamWriter(os, "UTF-8");
		getOutputter().output(((JdomElementImpl) el).getJdomElement(), w);
		// Closing the writer also closes the caller's stream.
		w.close();
	}
	
	public void write(com.evdalor.common.xmlparser.Element el, StringWriter w) throws IOException
	{
		// The caller's writer is neither flushed nor closed here.
		getOutputter().output(((JdomElementImpl) el).getJdomElement(), w);
	}

	public void write(com.evdalor.common.xmlparser.Element el, PrintWriter w) throws IOException
	{
		getOutputter().output(((JdomElementImpl) el).getJdomElement(), w);
	}
	
	public com.evdalor.common.xmlparser.Element createElement(String tagName)
	{
		Element e = new Element(tagName);
		return new JdomElementImpl(e);
	}
	
	public com.evdalor.common.xmlparser.Element createElement(String tagName, String documentType)
	{
		// The result is a JdomDocumentImpl whose doctype is named by documentType, so it also
		// implements Document.
		DocType docType = new DocType(documentType);
		org.jdom.Document d = new org.jdom.Document(new Element(tagName), docType);
		return new JdomDocumentImpl(d);
	}
	
	protected XMLOutputter getOutputter()
	{
		// A new outputter with pretty formatting is built for every write, and its format declares
		// ISO-8859-1 as the encoding.
		XMLOutputter o = new XMLOutputter();
		Format fmt = Format.getPrettyFormat();
		fmt.setEncoding("ISO-8859-1");
		o.setFormat(fmt);
		return o;
	}

	public void write(Document doc, File file) throws IOException
	{
		// Unlike the element writers, this one encodes the file bytes as ISO-8859-1, matching the
		// outputter's format.
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1");
		getOutputter().output(((JdomDocumentImpl) doc).getJdomDocument(), w);
		w.close();
	}
}
