/*
 * Prints Java statements and blocks line by line through an IndentWriter, so a caller builds code
 * by calling the write methods in source order. Each block opener prints a header ending in a
 * brace and raises the indent level. The catch, finally, else-if and else continuations lower the
 * level, close the previous brace and raise it again, so the level stays the same. closeBlock
 * lowers it and prints the closing brace, so each opener needs exactly one closeBlock or later
 * lines come out at the wrong depth.
 */
package com.evdalor.jingo.source.writer.impl;

import com.evdalor.jingo.source.helper.CodeWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;

public class CodeBlockWriterImpl implements CodeWriter {

   protected IndentWriter w;

   // public methods

   public CodeBlockWriterImpl(PrintWriter pw) throws IOException {
      this.w = new IndentWriter(pw);
   }

   public void writeTry() {
      w.println("try {");
      w.indent();
   }

   public void writeCatch(String exceptionClass, String variableName) {
      w.outdent();
      w.println("}");
      // Produces e.g. 'catch (IOException e) {' from ('IOException', 'e'), after the previous
      // block's brace has been closed on its own line.
      w.println("catch (" + exceptionClass + " " + variableName
            + ") {");
      w.indent();
   }

   public void writeFinally() {
      w.outdent();
      w.println("}");
      w.println("finally {");
      w.indent();
   }

   public void writeIf(String condition) {
      w.println("if (" + condition + ") {");
      w.indent();
   }

   public void writeElseIf(String condition) {
      w.outdent();
      w.println("} else if (" + condition + ") {");
      w.indent();
   }

   public void writeElse() {
      w.outdent();
      w.println("} else {");
      w.indent();
   }

   public void writeFor(String pre, String condition, String post) {
      w.println("for (" + pre + "; " + condition + "; " + post + " ) {");
      w.indent();
   }

   public void writeForEach(String className, String variable, String collection) {
      w.println("for (" + className + " " + variable + " : " + collection + ") {");
      w.indent();
   }

   public void writeWhile(String condition) {
      w.println("while (" + condition + ") {");
      w.indent();
   }

   public void writeStatement(String statement) {
      // A missing semicolon is appended, so 'x = 1' and 'x = 1;' both print 'x = 1;'.
      if (!statement.endsWith(";")) {
         statement = statement + ";";
      }
      w.println(statement);
   }

   public void writeInlineComment(String comment) {
      w.println("// " + comment);
   }

   public void writeBlockComment(String comment) throws IOException {
      w.println("/**");
      if (comment != null) {
         // The text is split with readLine, so '\n', '\r' and '\r\n' all break lines, and 'a\nb'
         // gives ' * a' then ' * b'. A null comment prints only the opening and closing markers.
         BufferedReader r = new BufferedReader(new StringReader(comment));
         String line = r.readLine();
         while (line != null) {
            w.println(" * " + line);
            line = r.readLine();
         }
         r.close();
      }
      w.println(" */");
   }

   public void writeBlockComment(String[] comment) {
      w.println("/**");
      for (int i = 0; i < comment.length; i++) {
         w.println(" * " + comment[i]);
      }
      w.println(" */");
   }

   public void writeSwitch(String expression) {
      w.println("switch (" + expression + ")");
      w.println("{ ");
      w.indent();
   }

   /**
    * Case and default labels print at the current level and leave the indentation unchanged; only
    * writeSwitch and closeBlock move it.
    */
   public void writeCase(String value) {
      w.println("case " + value + ":");
   }

   public void writeCaseDefault() {
      w.println("default:");
   }

   public void writeNewline() {
      w.println();
   }

   public void closeBlock() {
      w.outdent();
      w.println("}");
      w.println();
   }

   public void newline() {
      w.println();
   }

   public void close() {
      w.close();
   }
}
