/*
 * Stream predicate bound to one activity that keeps a permission name only while it is not yet
 * granted, so filtering a permission list leaves what still needs requesting.
 */
package com.brarera.iqos.helpers.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.annimon.stream.function.Predicate;

final class ActivityPermissionPredicate implements Predicate {
    private final Activity activity;

    private ActivityPermissionPredicate(Activity activity) {
        this.activity = activity;
    }

    public static Predicate create(Activity activity) {
        return new ActivityPermissionPredicate(activity);
    }

    @Override
    public boolean test(Object o) {
        // The element is cast to String, so a non-String element throws ClassCastException.
        return ContextCompat.checkSelfPermission(activity, (String)o) != PackageManager.PERMISSION_GRANTED;
    }
}
