// Stand-in for the permissions helper library's Permissions entry point.
package com.nabinbhandari.android.permissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks only for the permissions not yet granted, first showing a rationale dialog if the activity
 * says one is due, and reports the result to the handler; each request registers a new result key
 * and unregisters it once answered.
 */
public final class Permissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private Permissions() {
    }

    public static class Options {
        String rationaleDialogTitle;
        String settingsDialogTitle;

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            settingsDialogTitle = title;
            return this;
        }
    }

    /** Calls onGranted when all are held; else asks for the missing ones. */
    public static void check(Context context, String[] permissions, String rationale,
            Options options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (!(context instanceof ComponentActivity)) {
            // In this stub, a context that is not a ComponentActivity is reported as denied
            // without asking, unlike the library, which starts its own activity to ask from any
            // context.
            handler.onDenied(context, missing);
        } else if (rationale != null && needsRationale((ComponentActivity) context, missing)) {
            new AlertDialog.Builder(context)
                    .setTitle(options != null ? options.rationaleDialogTitle : null)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            (d, w) -> request((ComponentActivity) context, missing, handler))
                    .setNegativeButton(android.R.string.cancel,
                            (d, w) -> handler.onDenied(context, missing))
                    .show();
        } else {
            request((ComponentActivity) context, missing, handler);
        }
    }

    private static boolean needsRationale(ComponentActivity activity, ArrayList<String> perms) {
        for (String p : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return true;
        }
        return false;
    }

    private static void request(ComponentActivity activity, ArrayList<String> missing,
            PermissionHandler handler) {
        String key = "stub_permissions#" + NEXT_KEY.getAndIncrement();
        AtomicReference<ActivityResultLauncher<String[]>> holder = new AtomicReference<>();
        holder.set(activity.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder.get().unregister();
                    ArrayList<String> refused = new ArrayList<>();
                    for (String p : missing) {
                        if (!Boolean.TRUE.equals(result.get(p))) refused.add(p);
                    }
                    if (refused.isEmpty()) handler.onGranted();
                    else handler.onDenied(activity, refused);
                }));
        holder.get().launch(missing.toArray(new String[0]));
    }
}
