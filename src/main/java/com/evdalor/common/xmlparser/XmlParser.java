package com.evdalor.common.xmlparser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Abstraction layer to support various XML parsers.  Clients should use this
 * interface instead of XML parser specific methods.
 */
public interface XmlParser
{
	/**
	 * Parse an XML document.
	 */
	public Document parse(File file) throws IOException, XmlParserException;
	
	/**
	 * Parse an XML document.
	 */
	public Document parse(String xml) throws IOException, XmlParserException;
	
	/**
	 * Parse an XML document.
	 */
	public Document parse(InputStream is) throws IOException, XmlParserException;

	/**
	 * Write a document to a file.
	 */
	public void write(Document doc, File file) throws IOException;

	/**
	 * Write an XML element to a file.
	 */
	public void write(Element el, File file) throws IOException;

	/**
	 * Write an XML element to an output stream.
	 */
	public void write(Element el, OutputStream os) throws IOException;

	/**
	 * In the Jdom implementation these two overloads leave the writer open, unlike the
	 * OutputStream overload.
	 */
	public void write(Element el, StringWriter w) throws IOException;
	public void write(Element el, PrintWriter w) throws IOException;
	
	public Element createElement(String tagName);
	/**
	 * The Jdom implementation returns a Document, so the result can be cast to one.
	 */
	public Element createElement(String tagName, String documentType);

	/**
	 * The Jdom implementation writes a doctype only when both publicId and systemId are non-null.
	 */
	public Document createDocument(String tagName, String publicId, String systemId);
}
