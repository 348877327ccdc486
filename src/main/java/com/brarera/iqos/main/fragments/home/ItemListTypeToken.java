/*
 * Gson TypeToken subclass whose getType yields ArrayList<CampaignContent>, for parsing a JSON
 * array into campaign content items.
 */
package com.brarera.iqos.main.fragments.home;

import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.data.content.CampaignContent;

import java.util.ArrayList;

class ItemListTypeToken extends TypeToken<ArrayList<CampaignContent>> {

    final HomePresenter presenter;

    ItemListTypeToken(HomePresenter presenter) {
        this.presenter = presenter;
    }
}
