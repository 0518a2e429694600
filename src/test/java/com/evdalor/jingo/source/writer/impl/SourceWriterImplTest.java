/*
 * Checks that SourceWriterImpl turns the JClass model into Java source text. That covers
 * attributes with javadoc, implements lists, and methods with generated javadoc, modifiers and
 * indented bodies, plus the full statement set of CodeWriter. Output is captured through an
 * IndentWriter over a StringWriter created for each test, and text closes the writer before
 * reading so buffered output is flushed. Writing a class or a file to a directory is expected to
 * be refused with a licence message.
 */
package com.evdalor.jingo.source.writer.impl;

import static org.junit.Assert.*;

import com.evdalor.jingo.common.PackageUtil;
import com.evdalor.jingo.source.dom.*;
import com.evdalor.jingo.source.dom.impl.JClassImpl;
import com.evdalor.jingo.source.dom.impl.JFileImpl;
import com.evdalor.jingo.source.dom.impl.JMethodImpl;
import com.evdalor.jingo.source.helper.CodeWriter;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourceWriterImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test method, so every test starts with empty output
     * and no indent.
     */
    final SourceWriterImpl sw = new SourceWriterImpl();
    final StringWriter out = new StringWriter();
    final IndentWriter w = new IndentWriter(new PrintWriter(out));

    String text() {
        // Closing flushes the PrintWriter into the StringWriter, so text is read once, at the end
        // of a test.
        w.close();
        return out.toString();
    }

    static JClassImpl cls(String name) {
        JClassImpl c = new JClassImpl();
        c.setClassName(name);
        return c;
    }

    @Test
    public void writeSourceRefusedByLicenceCheck() throws Exception {
        JFileImpl f = new JFileImpl();
        f.addClass(cls("com.x.Foo"));
        File dir = tmp.getRoot();
        // Both overloads, one for a single class and one for a file, are run the same way. An
        // IOException counts as a failure, so only a RuntimeException mentioning the licence
        // passes.
        for (Runnable r : new Runnable[]{
                () -> { try { sw.writeSource(dir, f.getClassList()[0]); } catch (java.io.IOException e) { fail(); } },
                () -> { try { sw.writeSource(dir, f); } catch (java.io.IOException e) { fail(); } }}) {
            try {
                r.run();
                // Reached only if writing returned normally. fail throws an AssertionError, which
                // is not a RuntimeException, so it escapes the catch below.
                fail("licence check passed");
            } catch (RuntimeException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("No valid licence"));
            }
        }
        // The package structure is the class name split at its dots, minus the final class name; a
        // name without a package gives an empty array.
        assertArrayEquals(new String[]{"com", "x"}, PackageUtil.getPackageStructure("com.x.Foo"));
        assertEquals(0, PackageUtil.getPackageStructure("Foo").length);
    }

    @Test
    public void writesAttributesAndJavadoc() {
        JClassImpl c = cls("com.x.Foo");
        JAttribute a = c.createAttribute("String", "name");
        a.setJavaDoc("the name");
        a.setInitialValue("\"n\"");
        c.createEnumAttribute("int", "MAX", "10");
        c.createAttribute("int", "plain");
        // private members are written protected, in the writer's two places alike
        c.createAttribute("long", "hidden").setPrivate();
        // One indent level puts four spaces before each written line.
        w.indent();
        for (JAttribute x : c.getAttributeList()) sw.writeAttribute(w, x);
        // Text that already starts as a comment is written as given, not wrapped in a javadoc
        // block.
        SourceWriterImpl.writeJavaDoc(w, "/* as is */");
        assertEquals("    /** \n     * the name\n     */\n    String name = \"n\";\n\n"
                + "    public static final int MAX = 10;\n\n    int plain;\n\n    protected long hidden;\n\n"
                + "    /* as is */\n", text());

        StringBuffer b = new StringBuffer("class A");
        c.addImplements("I1");
        c.addImplements("I2");
        // The keyword goes before the first interface, and the rest are separated by commas.
        sw.writeImplementsList(c, b, "implements");
        assertEquals("class A implements I1, I2", b.toString());
    }

    @Test
    public void writesMethodsWithBodiesAtIndent() throws Exception {
        JClassImpl c = cls("Foo");
        // The constructor's generated javadoc lists its parameter id, and its body assigns it.
        c.createConstructor(new JAttribute[]{c.createAttribute("int", "id")});
        JMethod m = c.createMethod("int", "calc", new JParameter[]{new JParameter("int", "n")}, new String[]{"E1", "E2"});
        m.setProtected();
        m.setStatic(true);
        m.setAnnotations(new String[]{"@Deprecated"});
        CodeWriter cw = m.getCodeWriter();
        cw.writeIf("n > 0");
        cw.writeStatement("return n");
        cw.closeBlock();
        cw.writeStatement("return 0");
        cw.close();
        JMethod doc = c.createMethod("void", "go");
        doc.setJavaDoc("Goes.");
        doc.setPrivate();
        w.indent();
        for (JMethod x : c.getMethodList()) sw.writeMethod(w, null, c, x);
        // Generated javadoc lists the method name, then params, then throws, then the return type.
        // Annotations precede the modifiers, and closeBlock leaves a blank line after the if
        // block.
        assertEquals("    /**\n     * Method 'Foo'\n     * \n     * @param id\n     */\n"
                + "    public Foo(final int id)\n    {\n        this.id = id;\n    }\n\n"
                + "    /**\n     * Method 'calc'\n     * \n     * @param n\n     * @throws E1\n     * @throws E2\n     * @return int\n     */\n"
                + "    @Deprecated\n    protected static int calc(int n) throws E1, E2\n    {\n"
                + "        if (n > 0) {\n            return n;\n        }\n\n        return 0;\n    }\n\n"
                + "    /** \n     * Goes.\n     */\n    protected void go()\n    {\n    }\n\n", text());

        JClassImpl i = cls("I");
        i.setInterface(true);
        JMethod am = i.createMethod("void", "run");
        StringWriter o2 = new StringWriter();
        IndentWriter w2 = new IndentWriter(new PrintWriter(o2));
        sw.writeMethod(w2, null, i, am);
        w2.close();
        // An interface method is written as a declaration ending in a semicolon, with no body.
        assertTrue(o2.toString(), o2.toString().endsWith("\npublic void run();\n\n"));
        try {
            // A method with no return type whose name is not the class name is rejected with a
            // RuntimeException.
            sw.writeMethod(w2, null, c, new JMethodImpl() {{ setName("noType"); }});
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("does not have a return type"));
        }
    }

    @Test
    public void codeWriterGivesMethodBody() {
        JMethodImpl m = new JMethodImpl();
        CodeWriter w = m.getCodeWriter();
        w.writeInlineComment("start");
        w.writeIf("a");
        w.writeStatement("x()");
        w.writeElseIf("b");
        w.writeStatement("y();");
        w.writeElse();
        w.writeStatement("z()");
        w.closeBlock();
        w.writeTry();
        w.writeStatement("t()");
        w.writeCatch("Exception", "e");
        w.writeFinally();
        w.writeStatement("f()");
        w.closeBlock();
        w.writeFor("int i = 0", "i < n", "i++");
        w.writeForEach("String", "s", "list");
        w.writeStatement("g(s)");
        w.closeBlock();
        w.closeBlock();
        w.writeWhile("more()");
        w.writeSwitch("k");
        w.writeCase("1");
        w.writeStatement("break");
        w.writeCaseDefault();
        w.writeStatement("return");
        w.closeBlock();
        w.closeBlock();
        // Until close is called, written code stays inside the writer and the method has no
        // implementation.
        assertNull(m.getImplementation());
        w.close();
        // A semicolon is added only when a statement lacks one, as y(); shows. Each closed block
        // is followed by a blank line, and case labels sit at the indent of the switch body.
        assertEquals("// start\nif (a) {\n    x();\n} else if (b) {\n    y();\n} else {\n    z();\n}\n\n"
                + "try {\n    t();\n}\ncatch (Exception e) {\n}\nfinally {\n    f();\n}\n\n"
                + "for (int i = 0; i < n; i++ ) {\n    for (String s : list) {\n        g(s);\n    }\n\n}\n\n"
                + "while (more()) {\n    switch (k)\n    { \n        case 1:\n        break;\n        default:\n        return;\n    }\n\n}\n\n",
                m.getImplementation());
    }
}
