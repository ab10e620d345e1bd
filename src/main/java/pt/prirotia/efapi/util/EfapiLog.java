/*
 * Appends log messages to a text file whose name and level are read lazily from the "efapiLog"
 * resource bundle, with defaults when the bundle or key is missing. writeLog writes only when the
 * level is exactly 1 and infoWriteLog only when it is exactly 2, so the default level 0 writes
 * nothing. Each accepted message goes through write, which opens the file in append mode, adds the
 * level and a timestamp, and closes it again. All state is static and is shared by the whole
 * process.
 */
package pt.prirotia.efapi.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import pt.opensoft.util.DateTime;
import pt.opensoft.util.SystemParameters;

/**
 * Classe EfapiLog.
 */
public class EfapiLog {
    /**
     * Resolved once on first write and reused; a later setFilename does not move logging to a new
     * file.
     */
    private static File logFile;


    /**
     * Construtor da classe EfapiLog.
     *
     */
    private EfapiLog() {
    }

    private static File getLogFile() {
        try {
            // A missing file is created on first use; a creation failure surfaces as
            // IllegalStateException.
            if (logFile == null) {
                logFile = new File(LogConfiguration.getFilename());
                if (!logFile.exists())
                    logFile.createNewFile();
            }
            return logFile;
        } catch (IOException e) {
            throw new IllegalStateException("unable to create log file");
        }
    }
    
    private static void write(String message) {
        try {
            File logFile = getLogFile();
            
            // If the file cannot be written the message is dropped without an error.
            if (logFile != null && logFile.canWrite()) {
                // Opened in append mode and closed for every message, also when a write fails. Each
                // entry is "[level] [date-time]     message".
                FileWriter out = new FileWriter(logFile, true);
                try {
                    out.write("[");
                    out.write(String.valueOf(getLevel()));
                    out.write("] [");
                    out.write(new DateTime().formatDateTime());
                    out.write("]     ");
                    out.write(message);
                    out.write(SystemParameters.LINE_SEPARATOR);
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("unable to write to log file");
        }
    }

    public static void writeLog(String message) {
        // The match is exact: at level 2 these messages are not written.
        if (LogConfiguration.getLevel() == 1)
            write(message);
    }
    
    public static void infoWriteLog(String message) {
        // Only level 2 writes these; level 1 drops them.
        if (LogConfiguration.getLevel() == 2)
            write(message);
    }

    public static int getLevel() {
        return LogConfiguration.getLevel();
    }
    public static void setLevel(int level) {
        LogConfiguration.setLevel(level);
    }
    
    private static class LogConfiguration {
        private static final String DEFAULT_FILENAME = "Efapi_log.txt";
        /**
         * Matches neither writer, so logging is off unless the bundle or setLevel picks 1 or 2.
         */
        private static final int DEFAULT_LEVEL = 0;

        private static String bundleFile = "efapiLog";
        
        private static String filename;
        /**
         * -1 marks "not read yet"; setting -1 makes the next getLevel read the bundle again.
         */
        private static int level = -1;


        public static String getBundleFile() {
            return bundleFile;
        }

        /**
         * Only takes effect if set before the file name or level is first read, since both are
         * cached.
         */
        public static void setBundleFile(String bundleFile) {
            LogConfiguration.bundleFile = bundleFile;
        }

        public static String getFilename() {
            // null marks "not read yet", so the bundle is read on first use only.
            if (filename == null)
                readFilename();
            return filename;
        }

        private static void readFilename() {
            try {
                // A missing bundle or key throws MissingResourceException rather than returning
                // null, so the default is used.
                String file = ResourceBundle.getBundle(bundleFile).getString("log.file");
                if (file != null)
                    filename = file;
                else
                    filename = DEFAULT_FILENAME;
            } catch (MissingResourceException e) {
                filename = DEFAULT_FILENAME;
            }
        }
        public static void setFilename(String filename) {
            LogConfiguration.filename = filename;
        }

        public static int getLevel() {
            if (level == -1)
                readLevel();
            return level;
        }

        private static void readLevel() {
            try {
                // A missing bundle or key falls back to the default, but a value that is not an
                // integer throws NumberFormatException, which is not caught here.
                String lev = ResourceBundle.getBundle(bundleFile).getString("log.level");
                if (lev != null)
                    level = Integer.parseInt(lev);
                else
                    level = DEFAULT_LEVEL;
            } catch (MissingResourceException e) {
                level = DEFAULT_LEVEL;
            }
        }
        public static void setLevel(int level) {
            LogConfiguration.level = level;
        }
    }
    
}
