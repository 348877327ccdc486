/*
 * When the sliding menu finishes opening, toggleMenu works out and records which side opened, then
 * the activity's opened action runs if one is set.
 */
package com.brarera.iqos.main.activities.main;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MenuOpenedListener implements SlidingMenu.OnOpenedListener {

    private final GlobalActivity activity;

    private MenuOpenedListener(GlobalActivity activity) {
        this.activity = activity;
    }

    static SlidingMenu.OnOpenedListener create(GlobalActivity activity) {
        return new MenuOpenedListener(activity);
    }

    @Override
    public void onOpened() {
        activity.toggleMenu();
        if (activity.menuOpenedAction != null) {
            activity.menuOpenedAction.run();
        }
    }
}
