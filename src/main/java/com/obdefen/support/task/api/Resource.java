/*
 * A serializable named resource that can be opened as a stream and has a cache file, both resolved
 * through a Context.
 */
package com.obdefen.support.task.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public interface Resource extends Serializable {
    public String getName();
    public InputStream openStream( Context context ) throws IOException;
    public File getCacheFile( Context context );
}
