/*
 * Network checks built on the system ping binary, plus host extraction from URLs. pingIpAddress
 * looks only at ping's exit status. pingTuya parses ping's output for per-reply times and uses
 * getLoss to read the packet-loss summary.
 */
package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class NetUtils {
    private NetUtils() {

    }


    /**
     * 通过IP地址判断连通性
     *
     * @param ipAddress ip addr
     * @return 是否成功
     */
    public static boolean pingIpAddress(String ipAddress) {
        try {
            // Sends 2 echo requests with a 10-second deadline and blocks until ping exits. Exit
            // status 0 counts as reachable.
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 2 -w 10 " + ipAddress);
            int status = process.waitFor();

            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ping 发送4次，统计返回的延时
     *
     * @param website 路径
     * @return 返回4次的平均时间，有丢包时返回 -1
     */
    public static int pingTuya(String website) {
        Process process = null;
        DataInputStream dis = null;
        try {
            // Sends 4 requests with a 5-second deadline.
            process = Runtime.getRuntime().exec("/system/bin/ping -c 4 -w 5 " + website);
            dis = new DataInputStream(process.getInputStream());
            String line = null;
            int averageTime = 0;
            while ((line = dis.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    L.d("NetCheckAsyncTask", "line:" + line);
                }

                // Takes the text after "time=" up to the next whitespace and truncates it, so
                // "time=23.7 ms" adds 23.
                if (line.contains("time=")) {
                    String[] parts = line.split("time=");
                    String[] timeStr = parts[1].split("\\s+");
                    int time = (int) Float.parseFloat(timeStr[0]);
                    averageTime += time;
                }

                // A summary line with a nonzero loss percentage ends the run with -1, before any
                // averaging.
                if (line.contains("loss") && line.contains("%") && getLoss(line) > 0) {
                    return -1;
                }
            }
            // Divides by the 4 requests sent: replies of 20, 21, 22 and 23 give 86 / 4 = 21 after
            // integer division. If no time was parsed the result stays 0, and an IOException also
            // returns 0.
            if (averageTime != 0) {
                averageTime = averageTime / 4;
            }

            return averageTime;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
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
     * Splits on commas and parses the number before "%" in the first piece that mentions loss. For
     * example, "4 packets transmitted, 3 received, 25% packet loss" gives 25. Returns 0 when no
     * such piece exists.
     */
    public static int getLoss(String line) {
        String[] parts = line.split(",");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].contains("loss") && parts[i].contains("%")) {
                String temp = parts[i];
                temp = temp.trim();
                String[] lossParts = temp.split("%");
                int loss = Integer.parseInt(lossParts[0]);
                return loss;
            }
        }

        return 0;
    }


    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            if (!url.contains("http")) {
                return url;
            }

            URL tempUrl = new URL(url);
            return tempUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }

}
