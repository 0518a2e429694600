/*
 * Tests LineCount, a command-line tool that walks a directory tree and counts lines in Java source
 * files. run calls main with stdout captured and returns the trimmed output, and write creates a
 * file along with its parent folders. The tests cover the counting rules and the usage text
 * printed without arguments. They also cover the exceptions for a missing directory, a null
 * directory and a plain file.
 */
package com.evdalor.firestorm.api.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LineCountTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String run(String... args) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush and an explicit UTF-8 encoding keep the captured text complete whatever the
        // default charset. The old stream is put back even if main throws.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            LineCount.main(args);
        } finally {
            System.setOut(old);
        }
        return buf.toString("UTF-8").trim();
    }

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void countsJavaLinesBelowFolder() throws Exception {
        File dir = tmp.newFolder("src");
        // blank lines and lines exactly "{" or "}" are skipped; indented braces and comments count
        write(new File(dir, "A.java"), "class A\n{\n  // note\n\n    }\n}\n");
        write(new File(dir, "p/q/B.JAVA"), "class B {}\n\t\n");
        write(new File(dir, "p/notes.txt"), "not\njava\n");
        // A.java gives 3 lines (class A, the comment and the indented brace) and B.JAVA gives 1,
        // since its tab-only line counts as blank. That makes 4, so the extension match ignores
        // case and notes.txt is skipped.
        assertEquals("Found 4 lines of Java code in " + dir.getAbsolutePath(), run(dir.getPath()));
        assertEquals(3, LineCount.countJavaSourceLinesInFile(new File(dir, "A.java")));
    }

    @Test
    public void usageAndRefusals() throws Exception {
        assertEquals("Usage: LineCount <directory>", run());
        File missing = new File(tmp.getRoot(), "missing");
        try {
            // A path that does not exist makes main throw IllegalArgumentException instead of
            // printing a message.
            run(missing.getPath());
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("Invalid directory"));
        }
        try {
            LineCount.countJavaSourceLinesInDir(null);
            fail();
        } catch (IllegalArgumentException e) {
        }
        File plain = tmp.newFile("plain.java");
        try {
            // A path that exists but is a file, not a directory, gives IOException instead.
            run(plain.getPath());
            fail();
        } catch (java.io.IOException e) {
        }
        // An empty directory is not an error; it reports 0 lines with its absolute path.
        assertEquals("Found 0 lines of Java code in " + new File(tmp.getRoot(), "empty").getAbsolutePath(),
                run(tmp.newFolder("empty").getPath()));
    }
}
