/*
 * Analytics event for the side menus: the MenuType supplies the event name and the MenuState
 * supplies the menuState parameter.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public class MenuEvent implements AnalyticsEvent {

    private final MenuType menuType;
    private Bundle parameters = new Bundle();

    public MenuEvent(final MenuType menuType, final MenuState menuState) {
        // Both arguments are needed, since the event name and the parameter come from their
        // labels; either being null throws IllegalArgumentException.
        if (menuType == null || menuState == null) {
            throw new IllegalArgumentException("menuType must be not null");
        }
        this.menuType = menuType;
        parameters.putString("menuState", menuState.getLabel());
    }

    @Override
    public String getEventName() {
        return menuType.getLabel();
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }

    /**
     * LEFT is logged as profileMenu and RIGHT as mainMenuUsage.
     */
    public enum MenuType {
        LEFT("profileMenu"), RIGHT("mainMenuUsage");

        private final String label;

        MenuType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum MenuState {
        OPEN("open"), CLOSE("close");

        private final String label;

        MenuState(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

}
