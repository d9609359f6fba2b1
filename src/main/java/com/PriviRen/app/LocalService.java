/*
 * Background service that asks a remote server whether a newer build exists and announces the
 * answer by broadcast. onCreate starts a LocalServiceRunnable on a new thread. checkForUpdate
 * posts an XML request carrying the installed versionName and parses the XML reply into a map. It
 * then sends AIRAIL_UPDATE_TURE with programUrl and updateInfo extras, or AIRAIL_UPDATE_FALSE.
 * Binding returns a LocalServiceBinder.
 */
package com.PriviRen.app;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.PriviRen.support.Codec;
import com.PriviRen.support.HttpPoster;
import com.PriviRen.support.XmlUtil;

import java.util.HashMap;

/**
 * Service that checks for an application update and broadcasts the result.
 */
public class LocalService extends Service {
    private final IBinder binder = new LocalServiceBinder(this);

    // Posts the installed version to the update server and broadcasts whether an update is available
    static void checkForUpdate(LocalService service) {
        String versionName = "";
        try {
            // If the package is not found, the version stays empty and the request is still sent.
            versionName = service.getPackageManager().getPackageInfo("com.airailways.app", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><moboPayment messageType=\"30000\"><channelId>Airailways</channelId><clientId></clientId><moboID></moboID><transactionNumber>000001</transactionNumber><params programVersion=\""
                + versionName + "\" platform=\"ANDROID\"/></moboPayment>";
        // The target URL comes from the system property named here when it is set, otherwise from
        // the built-in default. A null or blank reply is broadcast as no update.
        String response = new HttpPoster().post(System.getProperty("airailways.updateUrl", "http://updates.example/appupdate.php?appname=Airailways"), request, "UTF-8");
        if (response != null && response.trim().length() > 0) {
            new XmlUtil();
            HashMap map = XmlUtil.parseXmlToMap(response);
            Bundle bundle = new Bundle();
            Intent intent;
            // An update is announced only when responseCode is "00" and both programUrl and
            // updateInfo are present.
            if (((String) map.get("responseCode")).equals("00") && map.get("programUrl") != null
                    && map.get("updateInfo") != null) {
                byte[] programUrl = Codec.decode((String) map.get("programUrl"));
                bundle.putString("programUrl", new String(programUrl));
                // Literal backslash-n sequences in updateInfo become real line breaks.
                bundle.putString("updateInfo", ((String) map.get("updateInfo")).replace("\\n", "\n"));
                intent = new Intent("AIRAIL_UPDATE_TURE");
                intent.putExtras(bundle);
            } else {
                intent = new Intent("AIRAIL_UPDATE_FALSE");
            }
            service.sendBroadcast(intent);
        } else {
            service.sendBroadcast(new Intent("AIRAIL_UPDATE_FALSE"));
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    @Override
    public void onCreate() {
        Log.i("LocalService", "onCreate");
        // The work runs on a separate thread, so onCreate returns at once.
        new Thread(new LocalServiceRunnable(this)).start();
    }
    
    @Override
    public void onDestroy() {
        Log.i("LocalService", "onDestroy");
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("LocalService", "onStart");
    }
    
}
