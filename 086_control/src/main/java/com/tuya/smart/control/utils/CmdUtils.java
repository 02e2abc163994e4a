/*
 * Runs shell commands and pulls values out of their text output, plus two lookups outside the
 * shell. execCmd gathers a command's whole output and tears the process down. execCmdBackStream
 * instead hands back the live output stream, which the caller passes to getUid or getPid. Those
 * two read the first line as a header that fixes which whitespace-separated column to take, then
 * read values from matching rows. getPackage reads a process's cmdline file under /proc, and
 * getHomeId asks the registered family service for the current home.
 */
package com.tuya.smart.control.utils;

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
     * Lines are appended with no separator, so line breaks are lost. Returns null if starting or
     * reading the process fails. Either way, the finally block closes the stream and destroys the
     * process.
     */
    public static String execCmd(String cmd) {
        String line;
        DataInputStream dis = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            dis = new DataInputStream(p.getInputStream());
            StringBuffer buffer = new StringBuffer();
            line = null;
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
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * Nothing here closes the stream or destroys the process, so the caller owns the returned
     * stream. Returns null if the command cannot be started.
     */
    public static DataInputStream execCmdBackStream(String cmd) {
        DataInputStream dis = null;
        try {
            Process p;
            p = Runtime.getRuntime().exec(cmd);
            dis = new DataInputStream(p.getInputStream());
            return dis;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Finds the column headed uid (any case) in the first line, then returns that column from the
     * first line containing the upper-cased port; the header line is tested too. Example: header
     * "a UID b" gives column 1, so row "x 1000 ABC" with port "abc" yields "1000". Without a uid
     * header the first column is used. Returns null if no line matches or reading fails, and
     * leaves the stream open.
     */
    public static String getUid(DataInputStream dis, String port) {
        String line = null;
        String uid = null;
        int columnNo = 0;
        try {
            int i = 0;
            while ((line = dis.readLine()) != null) {
                if (i == 0) {
                    String str[] = line.split("\\s+");
                    for (int j = 0; j < str.length; j++) {
                        if (str[j].equalsIgnoreCase("uid")) {
                            columnNo = j;
                            break;
                        }
                    }
                }
                if (line.contains(port.toUpperCase())) {
                    String str[] = line.split("\\s+");
                    uid = str[columnNo];
                    break;
                }
                i++;
            }
            return uid;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same header scan for the pid column, but keeps reading to the end and collects the
     * pid from every line containing user (case-sensitive). The list is empty when nothing
     * matches; null comes back only when reading fails.
     */
    public static List<String> getPid(DataInputStream dis, String user) {
        List<String> list = new ArrayList<>();
        String line = null;
        int columnNo = 0;
        try {
            int i = 0;
            while ((line = dis.readLine()) != null) {
                if (i == 0) {
                    String str[] = line.split("\\s+");
                    for (int j = 0; j < str.length; j++) {
                        if (str[j].equalsIgnoreCase("pid")) {
                            columnNo = j;
                            break;
                        }
                    }
                }
                if (line.contains(user)) {
                    String str[] = line.split("\\s+");
                    list.add(str[columnNo]);
                }
                i++;
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first line of /proc/<pid>/cmdline, or null if the file is missing, empty or
     * unreadable.
     */
    public static String getPackage(String pid) {
        String path = "/proc/" + pid + "/cmdline";
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileReader fr = null;
        BufferedReader bfr = null;
        String line = null;

        try {

            fr = new FileReader(file);
            bfr = new BufferedReader(fr);

            if ((line = bfr.readLine()) != null) {
                return line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps, so fr is closed on
            // its own only if wrapping never happened.
            try {
                if (bfr != null) {
                    bfr.close();
                } else if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return line;
    }

    /**
     * Returns 0 when no AbsFamilyService is registered.
     */
    public static long getHomeId() {
        AbsFamilyService service = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (null != service) {
            return service.getCurrentHomeId();
        }
        return 0;
    }
}
