package com.rallano.kk.utils;

import com.rallano.kk.lib.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads one command's output from the shared shell up to the marker line. Its tag must equal
 * ShellManager's SHELL_EOL_TAG.
 */
class OutputReaderThread extends Thread {

    private BufferedReader in;

    private String output;

    public OutputReaderThread(InputStream is) {
        super();
        setName(getClass().getSimpleName());

        this.in = new BufferedReader(new InputStreamReader(is));
    }

    public String getOutput() {
        return output;
    }

    @Override
    public void run() {
        String line;
        // The lock is held while reading; ShellManager's wait releases it. notify in finally wakes
        // the caller in every outcome.
        synchronized (ShellManager.lock) {
            try {
                StringBuilder sb = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    if (SHELL_EOL_TAG.equals(line)) {
                        // end of command output
                        break;
                    }
                    // Each line gets a trailing '\n', so lines "a" and "b" become "a\nb\n". If the
                    // stream ends before the marker, whatever was read is kept.
                    sb.append(line).append('\n');
                }
                output = sb.toString();
            } catch (Exception e) {
                Logger.warn(e.toString());
                output = null;
            } finally {
                ShellManager.lock.notify();
            }
        }
    }

    private static final String SHELL_EOL_TAG = "KK_CMD_END";

}
