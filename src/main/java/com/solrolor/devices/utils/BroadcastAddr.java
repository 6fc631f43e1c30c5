/*
 * Works out the IPv4 broadcast address of the device's network. getBroadcastAddress tries the DHCP
 * properties of eth0 first, then the output of ifconfig eth0, and finally the Wi-Fi DHCP info. The
 * first two paths parse address and mask strings and combine them in calcBroadcastAddress. The
 * Wi-Fi path applies the same formula to the integers DhcpInfo already holds.
 */
package com.solrolor.devices.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

public class BroadcastAddr {

    private Context mContext = null;

    public BroadcastAddr(Context context){
        mContext = context;
    }

    private  InetAddress calcBroadcastAddress(InetAddress mask, InetAddress ip) throws IOException
    {

        int bcast, ipaddress, maskaddress;

        ipaddress = getIntAddress(ip);
        maskaddress = getIntAddress( mask );

        bcast = ipaddress & maskaddress | ~maskaddress;

        byte[] quads = new byte[4];
        // Takes the lowest byte out first, in the same order getIntAddress packed them, so the
        // quads come back in address order.
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((bcast >> k * 8) & 0xff);
        return InetAddress.getByAddress(quads);
    }

    public InetAddress getBroadcastAddress() throws IOException
    {
        InetAddress broadcastAddr = null;
        String strIp = getCommandResult("/system/bin/getprop", "dhcp.eth0.ipaddress");
        String strMask = getCommandResult("/system/bin/getprop", "dhcp.eth0.mask");

        // An unset property prints only a newline, which sends control to the ifconfig fallback.
        if (!strIp.equals("\n")){
            InetAddress mask = InetAddress.getByName(strMask.trim());
            InetAddress ip = InetAddress.getByName(strIp.trim());
            Log.v("ws-discovery", "auto ip:" + strIp);
            broadcastAddr = calcBroadcastAddress(mask, ip);
        }else{
            String result = getCommandResult("/system/bin/ifconfig", "eth0");
            String[] resultValue = result.split(" ");
            // Expects the address at index 2 and the mask at index 4 of the space-split output;
            // shorter output falls through to the Wi-Fi path.
            if (resultValue.length >= 5){
                InetAddress mask = InetAddress.getByName(resultValue[4]);
                InetAddress ip = InetAddress.getByName(resultValue[2]);
                Log.v("ws-discovery", "manual ip:" + resultValue[2]);
                broadcastAddr = calcBroadcastAddress(mask, ip);
            }else{
                WifiManager wifi  = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcp = wifi.getDhcpInfo();
                Log.v("ws-discovery", "wifi ip:" + Integer.toString(dhcp.ipAddress));
                int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
                byte[] quads = new byte[4];
                for (int k = 0; k < 4; k++)
                    quads[k] = (byte) ((broadcast >> k * 8) & 0xff);
                broadcastAddr = InetAddress.getByAddress(quads);
            }
        }
        return broadcastAddr;
    }

    private int getIntAddress(InetAddress inetAddr)
    {
        byte[] addr = inetAddr.getAddress();
        return (addr[3] & 0xFF) << 24 | (addr[2] & 0xFF) << 16 | (addr[1] & 0xFF) << 8 | addr[0] & 0xFF;
    }

    private String getCommandResult(String command0, String command1) {
        Process process = null;
        String result = null;
        try {
            process = new ProcessBuilder().command(command0, command1).redirectErrorStream(true).start();
            InputStream is = process.getInputStream();
            byte[] buffer = null;
            int value;
            // busy-wait until the process has produced some output
            while (true) {
                if ((value = is.available()) == 0)
                    continue;
                buffer = new byte[value];
                // Reads only what is available at the first non-empty check, so later output is
                // not collected; the result is null if starting or reading throws.
                is.read(buffer);
                break;
            }
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null)
                process.destroy();
        }
        return result;
    }
}
