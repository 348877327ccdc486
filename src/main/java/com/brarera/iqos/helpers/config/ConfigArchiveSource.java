/*
 * Exposes a named configuration file as a Resource for the task library. Its stream is opened
 * through ConfigurationManager.openAsset, and it provides no cache file. loadArchive asks
 * AppPreferences whether the file that ConfigurationManager resolves for this name, with the third
 * argument set to true, should be replaced.
 */
package com.brarera.iqos.helpers.config;

import android.content.Context;

import com.obdefen.support.task.api.Resource;
import com.brarera.iqos.helpers.prefs.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ConfigArchiveSource implements Resource {

    private String name;

    public ConfigArchiveSource(String name) {
        this.name = name;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return ConfigurationManager.getInstance().openAsset(context, name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public File getCacheFile(Context context) {
        // Null means no cache location is offered for this resource.
        return null;
    }

    public boolean loadArchive(Context context) {
        // True when the resource is read from the embedded archive (the APK's assets), as openStream does.
        return AppPreferences.getInstance().shouldReplaceFile(
                ConfigurationManager.getInstance().resolveFile(context, name, true));
    }
}
