/*
 * Drives runtime permission requests in two phases, required permissions first and optional ones
 * after, then passes the caller the optional permissions still not granted. Each pass refilters to
 * what is not yet granted, and answers arrive through the callback handed to the hosting activity
 * via setPermissionResultCallback. Where the platform asks for a rationale, a dialog is shown once
 * per permission group, and its OK button re-enters request(), so the flow restarts from the top.
 * shownRationales is the shared state that stops the same explanation from looping.
 */
package com.brarera.iqos.helpers.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
* Helper class to manage runtime permission request.
* Call setPermissions to set permissions needed for flow to be continued
* Call setResultCallback to set callback that will be called when permissions granted
* Call request to start request process
 * Activity this helper is used in must implement PermissionCallbackSetable
*
*/
public class PermissionHelper {
    /**
     * Used by the one-argument constructor; the activity gets this same code back with the
     * permission result.
     */
    private static final int DEFAULT_REQUEST_CODE = 9648690;
    private final Activity activity;
    private List<String> optionalPermissions;
    private List<String> permissions;
    private Consumer<List<String>> resultCallback;
    /**
     * Holds the normalized names whose rationale was shown; it is cleared only right before a
     * required-permission request.
     */
    private Set<String> shownRationales = new HashSet<>();
    private final int requestCode;

    public PermissionHelper(PermissionCallbackSetable callbackSetable) {
        this(callbackSetable, DEFAULT_REQUEST_CODE);
    }

    public PermissionHelper(PermissionCallbackSetable callbackSetable, int requestCode) {
        // Only an Activity can host the flow, since it is needed both for permission checks and
        // for handing over result callbacks; anything else throws at construction.
        if (callbackSetable instanceof Activity) {
            activity = (Activity) callbackSetable;
        } else {
            throw new InvalidParameterException("PermissionCallbackSetable should be implemented by activity");
        }
        this.requestCode = requestCode;
    }

    /**
     * Also re-entered from the rationale dialog, and from PermissionResultForwarder after a
     * denial. Required permissions that are unset or all granted move straight to the optional
     * phase.
     */
    public void request() {
        List<String> toRequest = filterNotGranted(activity, permissions);
        if (toRequest.isEmpty()) {
            requestOptionalPermissions();
        } else {
            requestPermissions(toRequest, PermissionResultForwarder.create(this));
        }
    }

    /**
     * Returns a new list of the not-yet-granted permissions in input order; null gives an empty
     * list.
     */
    private static List<String> filterNotGranted(Activity activity, @Nullable List<String> permissions) {
        if (permissions == null) {
            return new ArrayList<>();
        }

        return (List<String>) Stream.of(permissions).filter(ActivityPermissionPredicate.create(activity))
                .collect(Collectors.toList());
    }

    public PermissionHelper setResultCallback(Consumer<List<String>> resultCallback) {
        this.resultCallback =  resultCallback;
        return this;
    }

    public PermissionHelper setPermissions(List<String> permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper setOptionalPermissions(List<String> optionalPermissions) {
        this.optionalPermissions = optionalPermissions;
        return this;
    }

    private void showRationale(String permission) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage("Explanation");
        String normalizedPermission = normalizePermission(permission);
        // Normalizing first lets coarse location and write storage share the location and storage
        // texts.
        switch (normalizedPermission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                alert.setMessage("Write and read to external storage permission is needed for Maps cache and logging functionality.");
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                alert.setMessage("Location permission is needed to find iQOS charger device.");
                break;
            default:
                alert.setMessage("Permission is needed for correct app work.");
                break;
        }
        alert.setNeutralButton(android.R.string.ok, PermissionRationaleClickListener.create(this));
        alert.show();
        // Recorded under the normalized name, so the next pass skips this rationale and reaches
        // the system request.
        shownRationales.add(normalizedPermission);
    }

    /**
     * A pending rationale wins: one dialog is shown and nothing is requested. Example: with
     * location denied once, the first pass shows its dialog, OK calls request(), and the second
     * pass finds it recorded and requests.
     */
    private void requestPermissions(List<String> permissions, PermissionResultCallback callback) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                if (!isRationaleShown(permission)) {
                    showRationale(permission);
                    return;
                }
            }
        }

        // Clearing here lets each rationale show again after a later denial of required
        // permissions.
        shownRationales.clear();
        ((PermissionCallbackSetable) activity).setPermissionResultCallback(callback);
        ActivityCompat.requestPermissions(activity,
                permissions.toArray(new String[permissions.size()]),
                requestCode);
    }

    /**
     * Index i is read from both arrays, so grantResults must be at least as long as permissions;
     * empty arrays give true.
     */
    boolean allGranted(String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Optional permissions refused once are asked for once more; after the second answer the
     * result is reported whatever was chosen.
     */
    private void requestOptionalPermissions() {
        final List<String> toRequest = filterNotGranted(activity, optionalPermissions);
        if (toRequest.isEmpty()) {
            notifyResult();
            return;
        }
        requestPermissionsInternal(toRequest, new PermissionResultCallback() {
            // Lives in the one callback instance reused for the retry, so it counts both answers.
            // A rationale's OK button calls request() instead, which builds a new callback
            // starting at 0.
            int attempts = 0;
            @Override
            public void onPermissionResult(String permissions[], int[] grantResults) {
                attempts++;
                if (allGranted(permissions, grantResults) || attempts > 1) {
                    notifyResult();
                } else {
                    requestPermissionsInternal(toRequest, this);
                }
            }
        });
    }

    /**
     * Same rationale gate as requestPermissions, but shownRationales is kept, so rationales
     * already shown in this flow do not repeat before the optional requests.
     */
    private void requestPermissionsInternal(List<String> permissions, PermissionResultCallback callback) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                if (!isRationaleShown(permission)) {
                    showRationale(permission);
                    return;
                }
            }
        }

        ((PermissionCallbackSetable) activity).setPermissionResultCallback(callback);
        ActivityCompat.requestPermissions(activity,
                permissions.toArray(new String[permissions.size()]),
                requestCode);
    }
    private boolean isRationaleShown(String permission) {
        return shownRationales.contains(normalizePermission(permission));
    }

    /**
     * Maps coarse location to fine and write storage to read, so each pair shares one text and one
     * shownRationales entry; other names pass through unchanged.
     */
    private String normalizePermission(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            default:
                break;
        }
        return permission;
    }

    /**
     * Passes the optional permissions still missing, empty when all are granted or none are set;
     * without a result callback nothing happens.
     */
    final void notifyResult() {
        if (resultCallback != null) {
            resultCallback.accept(filterNotGranted(activity, optionalPermissions));
        }
    }
}
