/*
 * Scans the device's network interfaces for an address of the requested family and returns it as
 * text, without any zone suffix.
 */
package com.peltetro.piano.learning.utility;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

    /**
     * This device's first non-loopback address, IPv4 or IPv6 as asked; "" if there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    String host = address.getHostAddress();
                    // IPv6 text contains a colon and IPv4 text doesn't, so this tells the two
                    // families apart; for example, fe80::1%wlan0 counts as IPv6.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (!address.isLoopbackAddress() && isIPv4 == useIPv4) {
                        int zone = host.indexOf('%');
                        // Cuts off an IPv6 zone index, so fe80::1%wlan0 comes back as fe80::1.
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including getNetworkInterfaces returning null and Collections.list then
            // throwing, is logged and ends in the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
