/*
 * Counts non-blank Java source lines, either for a directory given on the command line or for
 * callers of the static methods. The directory method walks the tree with DirScan and adds each
 * file's count into a shared Counter from inside the callback. The file method reads line by line
 * and skips blank lines and lines that are exactly one brace.
 */
package com.evdalor.firestorm.api.util;

import com.evdalor.common.pathutil.DirScan;
import com.evdalor.common.pathutil.FileProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Counts the number of lines in Java source files.
 */
public class LineCount {
    /**
     * Groups thousands with commas; for example, 12345 prints as 12,345.
     */
    static DecimalFormat df = new DecimalFormat("#,##0");

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.out.println("Usage: LineCount <directory>");
            return;
        }
        final File baseDir = new File(args[0]);

        long lines = countJavaSourceLinesInDir(baseDir);
        System.out.println("Found " + df.format(lines) + " lines of Java code in " + baseDir.getAbsolutePath());
    }

    public static long countJavaSourceLinesInDir(File baseDir) throws IOException {
        final Counter counter = new Counter();

         // Rejects a null or missing path before scanning; an existing plain file is not rejected
         // here.
         if (baseDir == null || !baseDir.exists()) {
            throw new IllegalArgumentException("Invalid directory: " + baseDir);
        }

        //  traverse the directories
        DirScan.scan(baseDir, new FileProcessor() {
            public void processFile(File file, String name) throws IOException {
                // count the lines of each java source file
                if (name.toLowerCase().endsWith(".java")) {
                    // The file is opened as the child called name of file, so file here acts as
                    // the containing directory.
                    counter.add(countJavaSourceLinesInFile(new File(file, name)));
                }
            }
        });

        return counter.getCount();
    }

    public static long countJavaSourceLinesInFile(File srcFile) throws IOException {
        long lineCount = 0;
        BufferedReader r = new BufferedReader(new FileReader(srcFile));
        String line = r.readLine();
        while (line != null) {
            // Only exact matches are skipped. The comparison uses the untrimmed line, so an
            // indented "    }" is not equal to "}" and still counts.
            if (line.trim().length() > 0 && !line.equals("{") && !line.equals("}")) {
                lineCount++;
            }
            line = r.readLine();
        }
        r.close();
        return lineCount;
    }
}
