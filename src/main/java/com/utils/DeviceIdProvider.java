/*
 * Returns a device identifier built from the Wi-Fi MAC address, or an empty string when none can
 * be read. If Wi-Fi is off, getDeviceId switches it on, polls until the system reports it enabled,
 * and switches it back off before returning. When WifiInfo reports the fixed address compared in
 * the check below, the address is read from the network interface named wlan0 instead.
 */
package com.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceIdProvider {

    private static String deviceId = "MyDeviceId";

    public static String getDeviceId(Context context) {

        String myId = "";

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo= null;
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        // enabled records the starting state and is not updated after Wi-Fi is switched on, so the
        // end of the method knows to switch it off again.
        boolean enabled = false;
        if (wifiManager != null) {
            enabled = wifiManager.isWifiEnabled();
        }
        if (!enabled) {
            Logger.log("Unique Id or Mac Id :: WIFI is disabled so enabling it..............!");
            boolean requested = false;
            if (wifiManager != null) {
                requested = wifiManager.setWifiEnabled(true);
            }
            // Polls isWifiEnabled with no pause until it returns true. The loop is entered only
            // when setWifiEnabled accepted the request, so a refused request skips the wait.
            while (requested) {
                if (wifiManager.isWifiEnabled()) {
                    break;
                }
            }

            Logger.log("Unique Id or Mac Id :: Is wifi enabled now............!");
        }else {
            Logger.log("Unique Id or Mac Id :: WIFI already on.........Continue you work...........!");
        }
        String mac = "";
        List interfaces;
        if (wifiInfo != null) {
            // Only this exact address, compared after upper-casing, sends the lookup to the
            // network interfaces; any other non-null address is used directly.
            if (wifiInfo.getMacAddress() != null && wifiInfo.getMacAddress().toUpperCase().equals("02:00:00:00:00:00")) {
                try {
                    interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    Iterator iterator = interfaces.iterator();
                    while (iterator.hasNext()) {
                        NetworkInterface networkInterface = (NetworkInterface) iterator.next();
                        // Only the interface named wlan0 is used. If no interface matches, myId
                        // stays empty.
                        if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                            byte data[] = networkInterface.getHardwareAddress();
                            StringBuilder buffer = new StringBuilder();
                            int length = data.length;
                            for (int i = 0; i < length; i++) {
                                // Masking with 0xff maps a signed byte to 0–255. toHexString does
                                // not zero-pad, so bytes 0x1A, 0x0B and 0xC0 give "1a:b:c0" once
                                // the trailing colon is dropped.
                                int b = data[i] & 0xff;
                                buffer.append(Integer.toHexString(b) + ":");
                            }
                            // Guards deleteCharAt against an empty hardware address, which would
                            // leave nothing to trim.
                            if (buffer.length() > 0) {
                                buffer.deleteCharAt(buffer.length() - 1);
                            }
                            Logger.log("Unique Id or Mac Id :: Device According to MAC " + buffer.toString());
                            myId = buffer.toString();
                        }
                    }
                } catch (Exception e) {
                    Logger.log("Unique Id or Mac Id :: Exception Mac Id : " + e);
                    return myId;
                }
            } else {
                // A null address yields an empty id. Otherwise the address is upper-cased, unlike
                // the lowercase form built from wlan0.
                if (wifiInfo.getMacAddress() == null) {
                    mac = "";
                } else {
                    mac = wifiInfo.getMacAddress().toUpperCase();
                }
                Logger.log("Unique Id or Mac Id :: SERIALLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL => 4 " + mac);
                myId = mac;
            }
        }
        Logger.log("Unique Id or Mac Id :: My id in MAC Function = " + myId);
        // Restores Wi-Fi to off only when it was off on entry.
        if (!enabled && wifiManager != null) {
            wifiManager.setWifiEnabled(false);
        }
        return myId;
    }
}
