/*
 * When the sliding menu finishes closing, records the close of whichever side was tracked as open,
 * then runs the activity's closed action if one is set.
 */
package com.brarera.iqos.main.activities.main;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MenuClosedListener implements SlidingMenu.OnClosedListener {

    private final GlobalActivity activity;

    private MenuClosedListener(GlobalActivity activity) {
        this.activity = activity;
    }

    static SlidingMenu.OnClosedListener create(GlobalActivity activity) {
        return new MenuClosedListener(activity);
    }

    @Override
    public void onClosed() {
        activity.closeCurrentMenu();
        if (activity.menuClosedAction != null) {
            activity.menuClosedAction.run();
        }
    }
}
