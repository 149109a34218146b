package com.rallano.kk.utils;

import com.rallano.kk.lib.log.Logger;

import java.io.OutputStream;

/**
 * One long-lived shell process is shared by all calls. The root flag of the first successful start
 * decides su or sh for every later call.
 */
public class ShellManager {

    static final Object lock = new Object();
    // Held for a whole command, since waiting on lock releases lock to the reader thread.
    private static final Object cmdLock = new Object();
    private static Process process = null;

    public static Process getShellProcess(boolean root) {
        try {
            if (process == null) {
                if (root) {
                    // stderr is merged into stdout, so error text is captured and the end marker
                    // arrives on the same stream.
                    process = new ProcessBuilder("su").redirectErrorStream(true).start();
                } else {
                    process = new ProcessBuilder("sh").redirectErrorStream(true).start();
                }
            }
        } catch (Exception e) {
            Logger.warn(e.toString());
        }
        return process;
    }

    /*
     * Run a shell command and return the result
     * @return The output of the command
     */
    public static String runCommand(String cmd, boolean root) {
        String resultStr = null;
        try {
            synchronized (cmdLock) {
            synchronized (lock) {
                // run the command
                if (getShellProcess(root) != null) {
                    // Echoing the marker after the command shows where this command's output ends
                    // without the shell having to exit.
                    String ls = "echo " + SHELL_EOL_TAG;
                    StringBuilder sb = new StringBuilder(cmd);
                    sb.append('\n');
                    sb.append(ls);
                    sb.append('\n');
                    cmd = sb.toString();

                    OutputStream stdin = process.getOutputStream();

                    stdin.write(cmd.getBytes());
                    stdin.flush();

                    // read the command output
                    OutputReaderThread thread = new OutputReaderThread(process.getInputStream());
                    thread.start();
                    // wait releases lock so the reader thread can take it. The reader notifies at
                    // the marker, at end of stream or on error. The result is null if reading
                    // failed.
                    lock.wait();
                    resultStr = thread.getOutput();
                }
            }
            }
        } catch (Exception e) {
            Logger.warn(e.toString());
        }
        return resultStr;
    }

    private static final String SHELL_EOL_TAG = "KK_CMD_END";

}
