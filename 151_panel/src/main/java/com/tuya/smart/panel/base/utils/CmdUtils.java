/*
 * Runs shell commands and parses their text output, reads a process's command line from /proc, and
 * looks up the current home id. execCmd runs a command and joins all of its stdout, while
 * execCmdBackStream returns the live stdout stream, which getUid and getPid can then read line by
 * line. Both parsers treat the first line as a header that tells them which column to pick from
 * later lines. getPackage and getHomeId stand alone.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CmdUtils {
    private CmdUtils() {

    }


    /**
     * Joins every stdout line with no separator, so output "a\nb" becomes "ab". Returns null if
     * the command cannot be started or reading fails. The finally block closes the stream and
     * destroys the process on every path.
     */
    public static String execCmd(String cmd) {
        DataInputStream dis = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            dis = new DataInputStream(process.getInputStream());
            StringBuffer buffer = new StringBuffer();
            String line = null;
            while ((line = dis.readLine()) != null) {
                buffer.append(line);
            }

            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }


    /**
     * Returns the process's stdout without closing it and without keeping the Process, so the
     * caller owns the stream and must close it. Returns null if exec throws.
     */
    public static DataInputStream execCmdBackStream(String cmd) {
        DataInputStream dis = null;
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            dis = new DataInputStream(process.getInputStream());
            return dis;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String getUid(DataInputStream dis, String port) {
        String line = null;
        String uid = null;
        int columnNo = 0;
        try {
            int i = 0;
            while ((line = dis.readLine()) != null) {
                if (i == 0) {
                    String[] columns = line.split("\\s+");

                    for (int j = 0; j < columns.length; j++) {
                        if (columns[j].equalsIgnoreCase("uid")) {
                            columnNo = j;
                            break;
                        }
                    }
                }

                // The header line is also tested against the port. If no line matches, the result
                // is null.
                if (line.contains(port.toUpperCase())) {

                    String[] columns = line.split("\\s+");
                    uid = columns[columnNo];
                    return uid;
                }
                ++i;
            }

            return uid;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Uses the same header-driven scan as getUid, keyed on "pid". It collects the value from every
     * line that contains user (case-sensitive substring), so the list may hold several entries or
     * none. It returns null only when reading fails, and it leaves the stream open.
     */
    public static List<String> getPid(DataInputStream dis, String user) {
        List<String> list = new ArrayList<>();
        String line = null;
        int columnNo = 0;
        try {
            int i = 0;
            while ((line = dis.readLine()) != null) {
                if (i == 0) {
                    String[] columns = line.split("\\s+");

                    for (int j = 0; j < columns.length; j++) {
                        if (columns[j].equalsIgnoreCase("pid")) {
                            columnNo = j;
                            break;
                        }
                    }
                }

                if (line.contains(user)) {
                    String[] columns = line.split("\\s+");
                    list.add(columns[columnNo]);
                }
                ++i;
            }

            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads the first line of /proc/<pid>/cmdline and returns null when that file does not exist.
     * Arguments in cmdline are NUL-separated, so that one line holds the whole argument list.
     * Because the finally block returns line, an exception leaves it null unless readLine had
     * already succeeded.
     */
    public static String getPackage(String pid) {
        String path = "/proc/" + pid + "/cmdline";
        File file = new File(path);
        String line = null;
        if (!file.exists()) {
            return null;
        }

        BufferedReader bufferedReader = null;
        try {
            FileReader reader = new FileReader(file);
            bufferedReader = new BufferedReader(reader);
            line = bufferedReader.readLine();
            return line;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return line;
        } catch (IOException e) {
            e.printStackTrace();
            return line;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return line;
        }


    }


    /**
     * Returns 0 when the family service is not registered.
     */
    public static long getHomeId() {
        AbsFamilyService serviceByInterface = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (null != serviceByInterface) {
            return serviceByInterface.getCurrentHomeId();
        }

        return 0l;
    }


}
