/*
 * Forwards each layout change of the view it is attached to into the static
 * AnimationContainerView.handleLayoutChange. It adds the container and the Bundle captured at
 * creation, so every call passes the same Bundle instance along with all eight bounds, unchanged.
 */
package com.obdefen.support.configurable.views;

import android.os.Bundle;
import android.view.View;

final class LayoutChangeHandler implements View.OnLayoutChangeListener {

    public static View.OnLayoutChangeListener create(AnimationContainerView container, Bundle state) {
        return new LayoutChangeHandler(container,state);
    }

    private final AnimationContainerView container;
    private final Bundle state;

    private LayoutChangeHandler(AnimationContainerView container, Bundle state) {
        this.container=container;
        this.state=state;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AnimationContainerView.handleLayoutChange(container,state,v,left,top,right, bottom, oldLeft,oldTop,oldRight,oldBottom);
    }
}
