/*
 * Provides device checks: whether RootChecker reports a rooted device, and whether the Wi-Fi MAC
 * address appears in a list fetched over HTTP. fetchRemoteList both returns the list and posts it
 * to a Handler, so it can run on a worker thread with the result delivered on the handler's
 * thread. isMacAllowed then checks the current address against that list.
 */
package com.jalrenia.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NetworkChecker {
    public static Boolean isNotRooted() {
        RootChecker rc = new RootChecker();
        return !rc.isRooted();
    }

    /**
     * Blocking GET with 15-second connect and read timeouts; it does network I/O, so it must not
     * run on the main thread.
     */
    public static ArrayList<String> fetchRemoteList(String fileUrl, Handler fetchRemoteListHandler) {
        ArrayList<String> myListofMacs = new ArrayList<String>();
        Message mesg = null;
        HttpURLConnection urlConnection = null;
        URL url;
        InputStream is = null;
        BufferedReader br;
        try {
            url = new URL(fileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            is = urlConnection.getInputStream();

            br = new BufferedReader(new InputStreamReader(is));
            String value = "";
            while ((value = br.readLine()) != null) {
                // Each line is trimmed and kept, blank lines included.
                myListofMacs.add(value.trim());
            }
            urlConnection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the list gains an "error" entry after any lines already read, and the
            // handler gets what 2 with no obj; success sends what 1 with the list as obj.
            myListofMacs.add("error");
            mesg = new Message();
            mesg.what = 2;
            fetchRemoteListHandler.sendMessage(mesg);
            return myListofMacs;

        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        mesg = new Message();
        mesg.what = 1;
        mesg.obj = myListofMacs;
        fetchRemoteListHandler.sendMessage(mesg);
        return myListofMacs;

    }

    /**
     * Compares the connected Wi-Fi MAC string exactly, letter case included, with the trimmed
     * entries; any exception, such as missing Wi-Fi info, gives false.
     */
    public static Boolean isMacAllowed(ArrayList<String> myListofMacs, Context mContext) {
        Boolean isMatched = false;
        try {

            WifiManager wimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

            String macAddress = wimanager.getConnectionInfo().getMacAddress();
            if (myListofMacs.contains(macAddress.toString())) {
                isMatched = true;
            }else isMatched = false;

        } catch (Exception e) {
            isMatched = false;
        }
        return isMatched;
    }

}
