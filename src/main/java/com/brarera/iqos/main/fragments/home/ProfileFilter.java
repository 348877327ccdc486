package com.brarera.iqos.main.fragments.home;

import com.a.a.a.ap;
import com.brarera.iqos.data.content.ContentSummary;

import java.util.List;

final class ProfileFilter implements ap {
    private final List items;

    private ProfileFilter(List items) {
        this.items = items;
    }

    public static ap create(List list) {
        return new ProfileFilter(list);
    }

    @Override
    public boolean test(Object o) {
        return HomeFragment.matchesFilter(items, (ContentSummary) o);
    }
}
