package com.brarera.iqos.helpers.datamanager;

import android.content.Context;
import android.support.annotation.Nullable;

import com.obdefen.support.webservices.ResponseCallback;
import com.brarera.iqos.helpers.datamanager.ContentWhiteList.ContentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Data manager that synchronizes the given content types.
 */
public class DataSyncManager extends DataManager {

    /**
     * Whitelist that allows every category, so this manager filters nothing by whitelist.
     */
    private final ContentWhiteList emptyTask = new ContentWhiteList() {
        @Override
        protected void loadAllowedTypes() {
        }

        @Override
        public boolean isAllowed(DataCategory category) {
            return true;
        }
    };

    /**
     * Kept as given without copying. The varargs constructor passes a fixed-size list backed by
     * the array.
     */
    private final List<ContentType> syncTypes;

    /**
     * Initialize with context and content types to sync.
     * @param context The context to use.
     * @param types The types to sync.
     */
    public DataSyncManager(Context context, List<ContentType> types) {
        // Stores the application context so an Activity passed here is not held by the manager.
        this.context = context.getApplicationContext();
        syncTypes = types;
    }

    /**
     * Initialize with context and content types to sync.
     * @param context The context to use.
     * @param types The types to sync.
     */
    public DataSyncManager(Context context, ContentType... types) {
        this(context, Arrays.asList(types));
    }

    /**
     * Returns null for any type other than PACKAGE and CONSUMER_PROFILE.
     */
    @Nullable
    private List<ConfigCheck> createTasks(ContentType type) {
        List<ConfigCheck> result = null;
        switch (type) {
            case PACKAGE:
                result = Collections.singletonList(PackageTask.create(this));
                break;
            case CONSUMER_PROFILE:
                // Profile data is added before consumer data, and tasks run in list order.
                result = new ArrayList<>();
                result.add(ProfileDataTask.create(this));
                result.add(ConsumerDataTask.create(this));
                break;
            default:
        }

        return result;
    }

    /**
     * Starts synchronization.
     * @param callback The callback to notify.
     */
    public void syncWith(@Nullable ResponseCallback callback) {
        sync(callback, false);
    }

    /**
     * Builds one task list in syncTypes order. forceUpdate is not used here.
     */
    @Override
    protected LinkedList<ConfigCheck> buildTasks(boolean forceUpdate) {
        LinkedList<ConfigCheck> result = new LinkedList<>();

        // A null type list yields an empty task list.
        if (syncTypes != null) {
            for (ContentType type : syncTypes) {
                result.addAll(createTasks(type));
            }
        }

        return result;
    }

    @Override
    protected void onSyncStart() {
    }

    @Override
    protected ContentWhiteList getWhiteList() {
        return emptyTask;
    }

    /**
     * Syncs without a callback and without forcing an update.
     */
    public void refreshAll() {
        syncWith(null);
    }
}
