/*
 * Shared stateless predicate that casts each input to CampaignContent and returns
 * HomePresenter.isVisibleItem for it, so an input of any other type throws ClassCastException.
 */
package com.brarera.iqos.main.fragments.home;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.content.CampaignContent;

final class VisiblePredicate implements Predicate {

    private static final VisiblePredicate instance = new VisiblePredicate();

    private VisiblePredicate() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override public boolean test(Object input) {
        return HomePresenter.isVisibleItem((CampaignContent) input);
    }
}
