/*
 * Finds the device's IPv4 address on the active network (Wi-Fi or mobile) by walking the network
 * interfaces.
 */
package cn.brirador.edu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPAddressUtil {

    /**
     * 获取本机IPv4地址，无网络或找不到时返回空字符串
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        try {
            // The first non-loopback IPv4 address is returned in the order the interfaces and
            // their addresses are listed; the connection check above only decides whether to look
            // at all.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // A null interface list makes Collections.list throw NullPointerException, which lands
            // here like a SocketException and ends in "".
            e.printStackTrace();
        }
        return "";
    }
}
