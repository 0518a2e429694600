/*
 * Collects the generated code for one JMethod in memory. Every write call goes to a
 * CodeBlockWriterImpl that prints into a StringWriter. Only close hands the accumulated text to
 * the method as its implementation, so close must be called once all code has been written.
 */
package com.evdalor.jingo.source.writer.impl;

import com.evdalor.jingo.source.dom.JMethod;
import com.evdalor.jingo.source.helper.CodeWriter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A CodeBlockWriter that encapsulates the logic of translating the outputs
 * into a JMethod's implementation String.
 */
public class JMethodCodeWriter implements CodeWriter {

	// protected attributes
	
	protected JMethod method;
	protected CodeWriter w;
	protected StringWriter sw;
	
	// public methods
	
	public JMethodCodeWriter(JMethod method) {
		this.method = method;
		try {
			this.sw = new StringWriter();
			this.w = new CodeBlockWriterImpl(new PrintWriter(sw));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// The IOException declared by the CodeBlockWriterImpl constructor is rethrown
			// unchecked, so callers of this constructor need not handle it.
			throw new RuntimeException("unexpected IO error");
		}
	}

	public void writeTry() {
		w.writeTry();
	}

	public void writeCatch(String exceptionClass, String variableName) {
		w.writeCatch(exceptionClass, variableName);
	}

	public void writeFinally() {
		w.writeFinally();
	}

	public void writeIf(String condition) {
		w.writeIf(condition);
	}

	public void writeElseIf(String condition) {
		w.writeElseIf(condition);
	}

	public void writeElse() {
		w.writeElse();
	}

	public void writeSwitch(String expression) {
		w.writeSwitch(expression);
	}

	public void writeCase(String value) {
		w.writeCase(value);
	}

	public void writeCaseDefault() {
		w.writeCaseDefault();
	}

	public void writeFor(String pre, String condition, String post) {
		w.writeFor(pre, condition, post);
	}

	public void writeForEach(String className, String variable, String collection) {
		w.writeForEach(className, variable, collection);
	}

	public void writeWhile(String condition) {
		w.writeWhile(condition);
	}

	public void writeStatement(String statement) {
		w.writeStatement(statement);
	}

	public void writeInlineComment(String comment) {
		w.writeInlineComment(comment);
	}

	public void writeNewline() {
		w.writeNewline();
	}

	public void closeBlock() {
		w.closeBlock();
	}

	public void close() {
		w.close();
		// A StringWriter keeps its buffer after close, so reading it here still returns everything
		// written. This is the only point where the text reaches the method.
		method.setImplementation(sw.toString());
	}
}
