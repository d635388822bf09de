/*
 * Appends debug lines to PGMSDKLog.txt on external storage, but only while both the switch set by
 * debug(boolean) and Constants.readWritePermission are true; any failure is swallowed silently.
 */
package com.evtaria.lormemex.util;

import android.os.Environment;

import com.evtaria.lormemex.config.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class Log {
    static boolean debugEnable = false;
    public static void debug(String key, String info){
        if(debugEnable && Constants.readWritePermission) {
            try {
                // The file is reopened in append mode on every call, so earlier entries are kept.
                FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/PGMSDKLog.txt", true);
                fos.write(("\n" + key + " : " + info + "\n").getBytes());
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the permission flag is checked here, so the file is deleted even while debugging is
     * off.
     */
    public static void clearLogs(){
        if(Constants.readWritePermission) {
            try {
                File f = new File(Environment.getExternalStorageDirectory() + "/PGMSDKLog.txt");
                f.delete();
            } catch (Exception e) {

            }
        }
    }

    public static void debug(boolean enable){
        debugEnable = enable;
    }
}
