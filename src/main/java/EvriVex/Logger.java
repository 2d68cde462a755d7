package EvriVex;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The console's log: printLog prints a line, writeLog also appends it, time-stamped, to the
 * file EvriVex.log in the working directory.
 */
public class Logger {
    static final String LOG_FILE = "EvriVex.log";

    public static void printLog(String text) {
        System.out.println(text);
    }

    public static synchronized void writeLog(String text) {
        printLog(text);
        try (PrintWriter out = new PrintWriter(new FileWriter(LOG_FILE, true))) {
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
