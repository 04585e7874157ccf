/*
 * Turns a state token into a root shell reboot command and runs it off the main thread. Callers
 * pass a token to bootDeviceInState, which maps it with getModeFromState and hands the command to
 * an AsyncTask. The task waits 1.5 seconds, runs the command through su, and shows a failure toast
 * on the UI thread if the process does not exit with status 0.
 */
package com.garlezo.bootdroid;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

public class BootManager {
    private static final int INITIAL_WAIT = 1500;
    private static final String MODE_SHUTDOWN = "reboot -p";
    private static final String MODE_REBOOT = "reboot";
    private static final String MODE_RECOVERY = "reboot recovery";
    private static final String MODE_BOOTLOADER = "reboot bootloader";

    public static String getModeFromState(String state) {
        // Unrecognised tokens match no case and return this empty command, while a null state
        // throws from the string switch.
        String rebootMode = "";

        switch (state) {
            case "_STATE_RESTART_":
                rebootMode = MODE_REBOOT;
                break;
            case "_STATE_RECOVERY_":
                rebootMode = MODE_RECOVERY;
                break;
            case "_STATE_BOOTLOADER_":
                rebootMode = MODE_BOOTLOADER;
                break;
            case "_STATE_SHUTDOWN_":
                rebootMode = MODE_SHUTDOWN;
        }

        return rebootMode;
    }

    public static void bootDeviceInState(Context context, String state) {
        BootDevice(context, getModeFromState(state));
    }

    //Here's where all the reboot magic happens.
    private static boolean BootDevice(final Context context, final String BootMode) {
        new AsyncTask<Void, Void, Boolean>() {
            protected void onPreExecute() {
            }

            protected void onPostExecute(Boolean booted) {
                if (!booted) {
                    Toast.makeText(context, R.string.bootFailedMessage, Toast.LENGTH_SHORT).show();
                }
            }

            protected Boolean doInBackground(Void... params) {
                // INITIAL_WAIT is in milliseconds, so the command starts 1500 ms after the call.
                SystemClock.sleep(INITIAL_WAIT);
                try {
                    // Run the selected reboot command as root
                    Process proc = Runtime.getRuntime().exec(new String[] { "su", "-c", BootMode });
                    // waitFor blocks this background thread until su exits. Only exit status 0
                    // counts as success, and any exception, such as su being absent, also yields
                    // false.
                    return proc.waitFor() == 0;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        }.execute();

        return false;
    }
}
