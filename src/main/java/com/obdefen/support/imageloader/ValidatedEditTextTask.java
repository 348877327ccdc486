/*
 * Background task for an EditText that adds an INVALID image between the disabled and active
 * entries of the base ordering. The INVALID image shows while the view lacks the app's Valid
 * state.
 */
package com.obdefen.support.imageloader;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.EditText;

import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

public class ValidatedEditTextTask extends BackgroundStateTask {
    public ValidatedEditTextTask(EditText view, Map<DrawableState, String> stateUrls)
    {
        super(view, stateUrls);
    }

    private void addInvalidState(StateListDrawable stateList, Drawable drawable) {
        // The minus sign makes this entry match whenever Valid is absent from the view's drawable
        // state.
        stateList.addState(new int[]{ -R.attr.Valid }, drawable);
    }

    @Override
    public StateListDrawable load()
    {
        return createStateDrawable();
    }

    @Override
    public StateListDrawable createStateDrawable()
    {
        String pressed = stateUrls.get(DrawableState.ACTIVE);
        String normal = stateUrls.get(DrawableState.NORMAL);
        String disabled = stateUrls.get(DrawableState.DISABLED);
        String invalid = stateUrls.get(DrawableState.INVALID);

        StateListDrawable sld = new StateListDrawable();

        // Order gives priority: a disabled field shows the disabled image even when it is invalid,
        // and an invalid field shows the invalid image even while pressed or focused. The normal
        // entry stays last because its empty state set matches everything.
        if (disabled != null) {
            addDisabledState(sld, loadDrawable(disabled));
        }
        if (invalid != null){
            addInvalidState(sld, loadDrawable(invalid));
        }
        if (pressed != null) {
            addActiveStates(sld, loadDrawable(pressed));
        }
        if (normal != null) {
            addNormalState(sld, loadDrawable(normal));
        }

        return sld;
    }
}
