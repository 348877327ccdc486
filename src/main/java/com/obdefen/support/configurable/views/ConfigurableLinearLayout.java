/*
 * Provides a LinearLayout that styles itself from a config map and can act as a Checkable. Built
 * from XML, it reads its control id, manual flag, section and synchronous flag. Unless manual is
 * set, it then calls setUpView, which uses a map given through setMap or looks one up from its
 * attributes. While checked, the android state_checked state is added to its drawable state so
 * that selectors can react. setChecked refreshes the drawable state only when the value actually
 * changes.
 */
package com.obdefen.support.configurable.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableLinearLayout extends LinearLayout implements Checkable, ConfigurableElement
{

    private String controlId;
    private Map config;
    private String section;
    private boolean synchronous;
    private boolean manual;
    private boolean checked = false;
    private boolean reversed = false;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public ConfigurableLinearLayout(Context context)
    {
        super(context);
    }

    public ConfigurableLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (!isInEditMode())
        {
            applyAttributes(context, attrs);
            if (!manual)
            {
                setUpView();
            }
        }
    }

    public ConfigurableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
        {
            applyAttributes(context, attrs);
            if (!manual)
            {
                setUpView();
            }
        }
    }


    @TargetApi(21)
    public ConfigurableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (!isInEditMode())
        {
            applyAttributes(context, attrs);
            if (!manual)
            {
                setUpView();
            }
        }
    }


    private void applyAttributes(Context context, AttributeSet attrs)
    {
        final int n;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableLinearLayout);

        n = a.getIndexCount();

        for (int i = 0; i < n; i++)
        {
            int attr = a.getIndex(i);

            // Cases compare positions within the ConfigurableLinearLayout styleable; position 2
            // has no case, so that attribute is ignored here.
            switch (attr)
            {
                case 0:
                    controlId = a.getString(attr);
                    break;

                case 1:
                    manual = a.getBoolean(attr, false);
                    break;

                case 3:
                    section = a.getString(attr);
                    break;

                case 4:
                    // When the attribute is absent, synchronous keeps its field default of false.
                    synchronous = a.getBoolean(attr, true);
                    break;
            }
        }

        a.recycle();
    }

    @Override
    public HashMap<String, String> getAttributes()
    {
        final HashMap<String, String> map = new HashMap<>();

        map.put("controlId", controlId);
        map.put("section", section);
        map.put("synchronous", Boolean.toString(synchronous));

        return map;
    }

    @Override
    public boolean isReversed()
    {
        return reversed;
    }

    @Override
    public void getLocationOnScreen(int[] location)
    {
        super.getLocationOnScreen(location);
    }

    @Override
    @Nullable
    public String getSection()
    {
        return section;
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        final int[] drawableState;
        if (isChecked())
        {
            // We are checked so we add the CHECKED_STATE_SET
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        } else
        {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    public void setBackground(Drawable background)
    {
        super.setBackground(background);
    }

    @Override
    public void setChecked(boolean checked)
    {
        // Skipping unchanged values avoids needless drawable state refreshes.
        if (this.checked != checked)
        {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public void setMap(final Map configMap)
    {
        // The given map replaces any stored one and is applied at once.
        this.config = configMap;

        setUpView();
    }

    @Override
    public void setReversed(final Boolean reversed)
    {
        if (reversed != null)
        {
            this.reversed = reversed;
        }
    }

    @Override
    public void setSection(final String section)
    {
        // An already stored config is kept, so a new section reaches configureView only through
        // getAttributes unless no config had been found before.
        this.section = section;
        setUpView();
    }

    @Override
    public void setUpView()
    {
        if (config == null)
        {
            // A null result leaves config null, so the next setUpView tries the lookup again.
            config = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
        }
        ConfigurationManager2.getInstance().configureView(this, config, getAttributes());
    }

    @Override
    public void toggle()
    {
        // Goes through setChecked, so the drawable state is refreshed as well.
        setChecked(!checked);
    }
}
