/*
 * Shared stateless predicate for stream filtering: it casts each input to CampaignContent and
 * returns HomePresenter.isFavoriteItem for it, so an input of any other type throws
 * ClassCastException.
 */
package com.brarera.iqos.main.fragments.home;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.content.CampaignContent;

final class FavoritePredicate implements Predicate {

    private static final FavoritePredicate instance = new FavoritePredicate();

    private FavoritePredicate() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override public boolean test(Object input) {
        return HomePresenter.isFavoriteItem((CampaignContent) input);
    }
}
