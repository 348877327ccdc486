/*
 * Gson TypeToken subclass whose getType yields ArrayList<ContentSummary>, the type ContentCallback
 * needs to parse its response into a list.
 */
package com.brarera.iqos.main.fragments.home;

import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.data.content.ContentSummary;

import java.util.ArrayList;

class ContentTypeToken extends TypeToken<ArrayList<ContentSummary>> {

    final ContentCallback contentCallback;

    ContentTypeToken(ContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }
}
