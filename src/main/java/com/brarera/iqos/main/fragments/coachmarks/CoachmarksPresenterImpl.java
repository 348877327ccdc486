/*
 * Drives coachmarks that follow the activity's sliding menu. When the screen's configuration
 * section exists and the activity is a GlobalActivity, it registers open and close callbacks that
 * swap the center hint for the left or right one. It also registers a menu item callback that
 * hides everything. Two flags record which menu sides have been opened. Once both are set and a
 * menu closes, the seen state is saved in preferences and the coachmarks are hidden. Hiding clears
 * all three callbacks and resets the menu.
 */
package com.brarera.iqos.main.fragments.coachmarks;

import android.app.Activity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.screens.BaseScreenPresenter;

class CoachmarksPresenterImpl extends BaseScreenPresenter<CoachmarksFragment> implements CoachmarksPresenter {
    /**
     * Only ever set to true here, so the two sides may be opened in separate open and close rounds
     * during one presenter's life.
     */
    boolean primaryMenuShown;
    boolean secondaryMenuShown;

    CoachmarksPresenterImpl(CoachmarksFragment activity) {
        super(activity);
    }

    /**
     * Picking any menu item ends the coachmarks without saving them as seen.
     */
    private Runnable menuListener = new Runnable() {
        @Override
        public void run() {
            hideCoachmarks();
        }
    };

    @Override
    public void startCoachmarks() {
        Object section = ConfigurationManager2.getInstance().getSectionMap(getScreen().getSection());
        // No configuration section for this screen means no coachmarks, so the callbacks are
        // cleared rather than installed.
        if (section == null) {
            hideCoachmarks();
            return;
        }

        final Activity activity = getActivity();
        // With any other activity type nothing is registered and start has no effect.
        if (activity instanceof GlobalActivity) {
            Runnable openListener = new Runnable() {
                @Override
                public void run() {
                    SlidingMenu menu = ((GlobalActivity) activity).getSlidingMenu();
                    // isMenuShowing is true for either side, so the secondary side is told apart by
                    // isSecondaryMenuShowing.
                    if (menu.isMenuShowing() && !menu.isSecondaryMenuShowing()) {
                        getScreen().getCenterView().setVisibility(View.GONE);
                        getScreen().getLeftView().setVisibility(View.VISIBLE);
                        primaryMenuShown = true;
                    } else if (menu.isSecondaryMenuShowing()) {
                        getScreen().getCenterView().setVisibility(View.GONE);
                        getScreen().getRightView().setVisibility(View.VISIBLE);
                        secondaryMenuShown = true;
                    }
                }
            };

            // Coachmarks are dismissed once both menus have been opened
            Runnable closedListener = new Runnable() {
                @Override
                public void run() {
                    if (primaryMenuShown && secondaryMenuShown) {
                        AppPreferences.getInstance().setCoachmarksSeen(true);
                        hideCoachmarks();
                    } else {
                        // After only one side has been opened, closing brings back the center hint
                        // so the user is prompted to open the other side.
                        getScreen().getRightView().setVisibility(View.GONE);
                        getScreen().getLeftView().setVisibility(View.GONE);
                        getScreen().getCenterView().setVisibility(View.VISIBLE);
                    }
                }
            };
            ((GlobalActivity) activity).setMenuActions(openListener, closedListener);
            ((GlobalActivity) activity).setMenuItemListener(menuListener);
        }
    }

    @Override
    public void stopCoachmarks() {
        // A pause therefore leaves the same state as a dismissal, except that the seen preference
        // is not written.
        hideCoachmarks();
    }

    @Override
    public void hideCoachmarks() {
        final Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setMenuActions((Runnable) null, (Runnable) null);
            ((GlobalActivity) activity).setMenuItemListener((Runnable) null);
            ((GlobalActivity) activity).resetMenu();
        }
    }
}
