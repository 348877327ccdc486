/*
 * Gson TypeToken subclass whose getType yields ArrayList<ContentSummary>, the type
 * ExternalContentCallback uses to parse the Items string into a list.
 */
package com.brarera.iqos.main.fragments.home;

import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.data.content.ContentSummary;

import java.util.ArrayList;

class ExternalItemsTypeToken extends TypeToken<ArrayList<ContentSummary>> {

    final ExternalContentCallback externalCallback;

    ExternalItemsTypeToken(ExternalContentCallback externalCallback) {
        this.externalCallback = externalCallback;
    }
}
