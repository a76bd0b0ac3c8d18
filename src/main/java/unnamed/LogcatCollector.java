/*
 * Dumps the current logcat buffer once and keeps the lines that mention one of up to three process
 * ids stored under pid1 to pid3 in MainActivity.prefs. The result starts with a dashed separator
 * line, followed by one newline-terminated line per match. An I/O failure is logged and gives null
 * instead of a partial log.
 */
package unnamed;

import android.util.Log;

import com.xeudoxus.privacy.blocker.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class LogcatCollector {

    public LogcatCollector() {}

    public LogcatCollector(byte unused) {}

    // Collects the logcat lines that belong to the stored process ids
    public static StringBuilder collectLogcat() {
        final StringBuilder log = new StringBuilder();
        Log.e(MainActivity.logTag, "Starting log");
        try {
            final Preferences prefs = MainActivity.prefs;
            String pid1 = prefs.getString("pid1", "-");
            String pid2 = prefs.getString("pid2", "-");
            String pid3 = prefs.getString("pid3", "-");
            // A "-" ends the list, so pid1="101", pid2="-", pid3="303" gives just {"101"}; pid1 is
            // always included.
            String[] pids;
            if(pid2.equals("-")) {
                pids = new String[]{pid1};
            } else if(pid3.equals("-")) {
                pids = new String[]{pid1, pid2};
            } else {
                pids = new String[]{pid1, pid2, pid3};
            }

            // With "-d", logcat prints the existing buffer and exits, so the read loop ends
            // instead of blocking.
            final Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d"});
            // The reader is closed and the process ended on every path.
            try (final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024)) {
                String line;
                log.append("------------------------------------------");
                log.append("\n");
                while ((line = bufferedReader.readLine()) != null) {
                    for(int i = 0; i < pids.length; i++) {
                        Log.e("Privacy Blocker", pids[i]);
                        if(line.contains(pids[i])) {
                            // Drops garbage-collection messages.
                            if (!line.contains("GC_FOR_MALLOC") && !line.contains("GC_EXPLICIT")) {
                                log.append(line);
                                log.append("\n");
                            }
                        }
                    }
                }
            } finally {
                process.destroy();
            }
            return log;
        }
        catch (IOException ex) {
            Log.e(MainActivity.logTag, "Failed to collect Logcat", ex);
            return null;
        }
    }
}
