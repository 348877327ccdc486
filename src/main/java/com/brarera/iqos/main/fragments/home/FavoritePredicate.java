package com.brarera.iqos.main.fragments.home;

import com.a.a.a.ap;
import com.brarera.iqos.data.content.CampaignContent;

/**
 * Stateless shared predicate matching favourite campaign items.
 */
final class FavoritePredicate implements ap {

    private static final FavoritePredicate instance = new FavoritePredicate();

    private FavoritePredicate() {
    }

    public static ap getInstance() {
        return instance;
    }

    /**
     * Input must be campaign content or the cast throws.
     */
    @Override public boolean test(Object input) {
        return HomePresenter.isFavoriteItem((CampaignContent) input);
    }
}
