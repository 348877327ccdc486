/*
 * Gives screen presenters empty resume, pause and viewCreated hooks, so subclasses only pass the
 * screen to the base constructor.
 */
package com.brarera.iqos.screens;

/**
 * The presenter of a screen that has nothing to do on its lifecycle hooks (resume, pause, view
 * created): its views bind themselves or show what the fragment sets.
 */
public abstract class PassivePresenter<T extends ActivityHost> extends BaseScreenPresenter<T> {

    public PassivePresenter(T screen) {
        super(screen);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void viewCreated() {
    }
}
