/*
 * Drives a LogProgressListener and a NullProgressListener through the same sequence of calls and
 * compares what each leaves behind. The logging listener must write one INFO line per event to a
 * log4j appender attached to the default logger. The null listener must write nothing, neither to
 * that log nor to stdout or stderr. After reset, both must report not completed and no reason.
 */
package com.evdalor.common.progress;

import static org.junit.Assert.*;

import com.evdalor.common.logging.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class ProgressListenerTest {
    /**
     * Runs one fixed call sequence on any listener and returns what the shared writer collected.
     * Carriage returns are stripped so the expected text matches whatever line separator the
     * platform uses.
     */
    private static String drive(ProgressListener l, StringWriter log) {
        l.message("start");
        l.progress(3, 8);
        l.message("half");
        l.progress(99.9f);
        l.message("late");
        l.failed("boom");
        l.complete();
        l.reset();
        assertFalse(l.isCompleted());
        assertNull(l.getReason());
        return log.toString().replace("\r", "");
    }

    @Test
    public void logAndNullListeners() throws Exception {
        StringWriter log = new StringWriter();
        WriterAppender app = new WriterAppender(new PatternLayout("%p %m%n"), log);
        Logger logger = LogHelper.getDefaultLogger();
        logger.addAppender(app);
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        try {
            // The percentage comes from the last progress call and is cut to a whole number:
            // progress(3, 8) is 37.5 and shows as 37%, and 99.9f shows as 99%. Before any progress
            // it shows 0%, and the Failed and Complete lines carry no percentage.
            assertEquals("INFO start [0%]\nINFO half [37%]\nINFO late [99%]\nINFO Failed: boom\nINFO Complete\n",
                    drive(new LogProgressListener(), log));
            // Empties the writer so that only the null listener's output is compared next.
            log.getBuffer().setLength(0);
            // Both console streams go into one buffer, so any output from the null listener on
            // either stream makes console.size() non-zero.
            System.setOut(new PrintStream(console));
            System.setErr(new PrintStream(console));
            assertEquals("", drive(new NullProgressListener(), log));
        } finally {
            System.setOut(out);
            System.setErr(err);
            logger.removeAppender(app);
        }
        assertEquals(0, console.size());
        // log4j.properties gives the root logger a console appender
        assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
    }
}
