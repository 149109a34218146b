package com.rallano.kk.utils;

import android.util.Pair;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.IoUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Each call starts a fresh "su" process. Results are Pair(Boolean success, String first output
 * line).
 */
public class RootShell {

    /**
     * exec root command
     *
     * @return (true, output) on success, (false, null) on failure
     */
    private static Pair execRootCommand(String command, boolean waitResult, boolean needOutput) {
        Process process = null;
        DataOutputStream os = null;
        Pair result = null;
        InputStream stream = null;

        try {
            // exec
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            stream = process.getInputStream();

            // write command
            if (os != null) {
                Logger.debug("RootCmdRunner >>> " + command);
                os.writeBytes(command);
                os.writeBytes("\n");
                os.writeBytes("exit");
                os.writeBytes("\n");
                os.flush();
                // Closing stdin ends the input. The finally block closes it again quietly.
                os.close();
            }

            // check result
            if (waitResult) {
                result = readProcessResult(process, needOutput, stream);
            } else {
                // Without waiting, success is reported as soon as the command is written, and the
                // exit status is never checked.
                if (needOutput) {
                    String output = readFirstLine(stream);
                    result = new Pair(true, output);
                } else {
                    result = new Pair(true, null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            IoUtils.closeQuietly(stream);
            IoUtils.closeQuietly(os);
            if (process != null) {
                process.destroy();
            }
        }

        // An IOException leaves result null. It is mapped to (false, null) so callers can always
        // unbox first.
        if (result == null) {
            result = new Pair(false, null);
        }

        return result;
    }

    /**
     * Read the root command result
     */
    private static Pair readProcessResult(Process p, boolean needOutput, InputStream stream) throws IOException {
        // A non-zero exit or an interrupted wait gives (false, null), even if output was produced.
        Pair res;

        int ret;
        try {
            ret = p.waitFor();
        } catch (InterruptedException e) {
            e.printStackTrace();
            ret = -1;
        }

        if (ret == 0) {
            if (needOutput) {
                String line = readFirstLine(stream);
                res = new Pair(true, line);
            } else {
                res = new Pair(true, null);
            }
        } else {
            res = new Pair(false, null);
        }

        return res;
    }

    private static String readFirstLine(InputStream stream) throws IOException {
        String firstLine = null;
        if (stream != null) {
            BufferedReader bf = new BufferedReader(new InputStreamReader(stream));
            // ready() only reports data already buffered, so null is returned instead of blocking
            // when nothing has arrived. Both the reader and the stream are closed.
            if (bf.ready()) {
                firstLine = bf.readLine();
            }
            bf.close();
            stream.close();
        }
        return firstLine;
    }

    /**
     * Check whether root permission can be obtained
     */
    public static boolean hasRootPermission() {
        boolean result = false;
        try {
            String content = "try get root permission";
            String cmd = "echo '" + content + "'";
            Pair res = execRootCommand(cmd, true, true);

            // Root counts as granted only if su exits 0 and echoes back exactly the marker text.
            if (((Boolean) res.first) && content.equals(res.second)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Run a command as root user
     */
    public static boolean runAsRoot(String command) {
        boolean result = false;
        // Every command first runs a separate su probe, so each call starts two su processes.
        if (hasRootPermission()) {
            Pair res = null;
            try {
                res = execRootCommand(command, true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res != null) {
                result = (Boolean) res.first;
            }
        }
        return result;
    }

    /**
     * Check whether an executable su binary owned by root is present
     */
    public static boolean isRootBinaryPresent() {
        // Checks /system/xbin/su first, then /system/bin/su.
        File suFile = new File("/system/xbin/su");
        if (!suFile.exists()) {
            suFile = new File("/system/bin/su");
            if (!suFile.exists()) {
                return false;
            }
        }
        return isSuFileAccessible(suFile);
    }

    private static boolean isSuFileAccessible(File suFile) {
        boolean result = false;
        try {
            // get the detail information and hold it by bf
            Process ps = Runtime.getRuntime().exec("ls -l " + suFile.getPath());
            BufferedReader bf = new BufferedReader(new InputStreamReader(ps.getInputStream()));
            String line = bf.readLine();
            Logger.debug("RootCmdRunner", line);
            String detail[] = line.split(" ");
            String permission = detail[0].trim();

            // The permission column must end in 'x', as in "-rwsr-xr-x". Any whitespace-separated
            // field equal to "root", owner or group, passes the ownership check. A null line
            // throws and gives false.
            boolean isExecutable = permission.lastIndexOf("x") == permission.length() - 1;

            int rootFlagCnt = 0;
            for (String entry : detail) {
                if ("root".equals(entry.toLowerCase())) {
                    rootFlagCnt++;
                }
            }
            boolean isRoot = rootFlagCnt > 0;
            result = isExecutable && isRoot;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
