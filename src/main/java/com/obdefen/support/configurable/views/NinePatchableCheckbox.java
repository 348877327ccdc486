/*
 * A checkbox that carries nine-patch data, an int array loaded from a resource named in its XML
 * attributes or set through setNinePatchData. When its parent also holds nine-patch data, the
 * parent's array is returned instead of the checkbox's own. The one-argument constructor and edit
 * mode skip reading attributes.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.brarera.store.PMIAPPM04624.R;

public class NinePatchableCheckbox extends AppCompatCheckBox implements NinePatchConfigurable {
    private int[] ninePatchData;

    public NinePatchableCheckbox(Context context) {
        super(context);
    }

    public NinePatchableCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    public NinePatchableCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    /**
     * getIndex gives positions within the styleable, so case 0 is its first attribute. A resource
     * id of 0 means none was given, and the array stays unchanged.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NinePatchableCheckbox);

        int attr;
        for (int i = 0, n = a.getIndexCount(); i < n; i++) {
            attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    int ninePatchDataID = a.getResourceId(attr, 0);
                    if (ninePatchDataID != 0) ninePatchData = getResources().getIntArray(ninePatchDataID);
                    break;
            }
        }

        // The TypedArray must be recycled after reading so the framework can reuse it.
        a.recycle();
    }

    @Override
    public void setNinePatchData(int[] ninePatchData) {
        this.ninePatchData = ninePatchData;
    }

    @Override
    public int[] getNinePatchData() {
        // A parent holding nine-patch data overrides this checkbox's own array.
        if (getParent() != null && getParent() instanceof NinePatchConfigurable) {
            return ((NinePatchConfigurable) getParent()).getNinePatchData();
        }

        return ninePatchData;
    }
}
