/*
 * Holds process-wide lists of FileUtils and LogcatCollector instances in insertion order; entries
 * are only ever appended.
 */
package unnamed;

import java.util.LinkedList;

public final class Registry {
    private static LinkedList fileHandlers = new LinkedList<>();
    private static LinkedList logHandlers = new LinkedList<>();

    public static void addFileHandler(FileUtils fileUtils) {
        Registry.fileHandlers.add(fileUtils);
    }

    public static void addLogHandler(LogcatCollector logcatCollector) {
        Registry.logHandlers.add(logcatCollector);
    }

}
