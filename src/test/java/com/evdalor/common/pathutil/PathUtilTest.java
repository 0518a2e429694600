/*
 * Checks PathUtil's path, token and file helpers and FileComparator's byte comparison inside a
 * temporary folder that JUnit deletes after each test. The comparison test captures what
 * FileComparator logs by adding a WriterAppender with a message-only layout to the LogHelper
 * default logger. The appender is removed in a finally block so later tests do not write into this
 * buffer.
 */
package com.evdalor.common.pathutil;

import static org.junit.Assert.*;

import com.evdalor.common.logging.LogHelper;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The timeout turns a call that never returns, such as a replaceToken that kept rescanning its
     * own replacement, into a failure.
     */
    @Test(timeout = 10000)
    public void pathHelpersJob() throws Exception {
        File dir = tmp.getRoot();
        String s = File.separator;

        // getClassFile creates the package folders but not the file, accepts the name with or
        // without ".class", and for a Class uses the binary name, so Map.Entry maps to
        // Map$Entry.class.
        File c = PathUtil.getClassFile(dir, "a.b.C");
        assertEquals(new File(dir, "a/b/C.class"), c);
        assertTrue(c.getParentFile().isDirectory());
        assertFalse(c.exists());
        assertEquals(c, PathUtil.getClassFile(dir, "a.b.C.class"));
        assertEquals(new File(dir, "java/util/Map$Entry.class"), PathUtil.getClassFile(dir, java.util.Map.Entry.class));
        // getJavaFile likewise accepts the name with or without its extension.
        assertEquals(new File(dir, "a/b/D.java"), PathUtil.getJavaFile(dir, "a.b.D.java"));
        assertEquals(new File(dir, "a/b/D.java"), PathUtil.getJavaFile(dir, "a.b.D"));
        assertEquals(new File(dir, "x.txt"), PathUtil.getOutputFile(dir, "x.txt"));

        // The result depends on how the parent is spelled: against dir itself it starts with a
        // separator, against dir/. it does not.
        assertEquals(s + "a" + s + "b", PathUtil.getRelativePath(dir, new File(dir, "a/b")));
        assertEquals("a" + s + "b", PathUtil.getRelativePath(new File(dir, "."), new File(dir, "a/b")));
        // A child outside the parent must give IllegalArgumentException with exactly this message.
        try {
            PathUtil.getRelativePath(new File(dir, "a"), new File(dir, "x.txt"));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("path is not beneath parent", e.getMessage());
        }

        // Every occurrence is replaced, and a replacement containing the token is not scanned
        // again, so "[@N@]" is inserted once per original occurrence.
        assertEquals("Hello World, World!", PathUtil.replaceToken("Hello @N@, @N@!", "@N@", "World"));
        assertEquals("none", PathUtil.replaceToken("none", "@N@", "x"));
        assertEquals("ab", PathUtil.replaceToken("a@N@b", "@N@", ""));
        assertEquals("a[@N@]b[@N@]", PathUtil.replaceToken("a@N@b@N@", "@N@", "[@N@]"));

        // readFile rejoins every line with "\n", the last one included
        File f = new File(dir, "a/b/data.txt");
        // writeFile overwrites on each call; the empty file reads back as "" rather than "\n"
        // because it has no line to rejoin.
        PathUtil.writeFile(f, "one\r\ntwo");
        assertEquals("one\ntwo\n", PathUtil.readFile(f));
        PathUtil.writeFile(f, "three");
        assertEquals("three\n", PathUtil.readFile(f));
        PathUtil.writeFile(f, "");
        assertEquals("", PathUtil.readFile(f));

        // deleteDir removes the folder together with its contents but leaves its parent in place.
        PathUtil.deleteDir(new File(dir, "a"));
        assertFalse(new File(dir, "a").exists());
        assertTrue(dir.exists());
    }

    @Test
    public void compareFiles() throws Exception {
        // Each byte holds its index mod 256, so (byte)700 = 700 − 512 = 188 = 0xbc and (byte)1200
        // = 1200 − 1024 = 176 = 0xb0, the file1 values expected in the log below.
        byte[] data = new byte[1300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File a = write("a.bin", data);
        File b = write("b.bin", data.clone());
        assertTrue(FileComparator.compareFiles(a, b, true));
        // Two empty files count as equal.
        assertTrue(FileComparator.compareFiles(write("e1", new byte[0]), write("e2", new byte[0]), true));

        byte[] other = data.clone();
        other[700] = (byte) 0xff;
        other[1200] = 0x41;
        File c = write("c.bin", other);
        StringWriter log = new StringWriter();
        WriterAppender app = new WriterAppender(new PatternLayout("%m%n"), log);
        Logger logger = LogHelper.getDefaultLogger();
        logger.addAppender(app);
        try {
            // With true, only the first difference, at offset 700, is logged; with false, the
            // difference at offset 1200 is logged as a second line.
            assertFalse(FileComparator.compareFiles(a, c, true));
            assertEquals(1, lines(log).length);
            assertTrue(lines(log)[0], lines(log)[0].endsWith(" file1=0xbc file2=0xff"));
            // Clears the captured log so the next line count starts from zero.
            log.getBuffer().setLength(0);
            assertFalse(FileComparator.compareFiles(a, c, false));
            assertEquals(2, lines(log).length);
            assertTrue(lines(log)[1], lines(log)[1].endsWith(" file1=0xb0 file2=0x41"));
            log.getBuffer().setLength(0);

            // sizes differ only in the last block
            assertFalse(FileComparator.compareFiles(a, write("d.bin", Arrays.copyOf(data, 1299)), false));
            assertEquals("files are different size", lines(log)[0]);
        } finally {
            logger.removeAppender(app);
        }
        // A missing file on either side gives false rather than an exception.
        assertFalse(FileComparator.compareFiles(a, new File(tmp.getRoot(), "missing"), true));
        assertFalse(FileComparator.compareFiles(new File(tmp.getRoot(), "missing"), a, true));
    }

    private static String[] lines(StringWriter w) {
        // \R matches any line break, so the split works whatever line separator the %n layout
        // writes.
        return w.toString().split("\\R");
    }

    /**
     * Writes the bytes into the temporary root and returns the file for use in the assertions.
     */
    private File write(String name, byte[] data) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), data);
        return f;
    }
}
