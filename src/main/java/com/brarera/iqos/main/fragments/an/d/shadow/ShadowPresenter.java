/*
 * Colors the shadow view from the button_shadow_color entry of the screen's content type map,
 * leaving it unchanged when the arguments, the map or the key are missing.
 */
package com.brarera.iqos.main.fragments.an.d.shadow;

import android.graphics.Color;
import android.os.Bundle;

import com.brarera.iqos.main.fragments.an.template.TemplatePresenter;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

/**
 * Presenter for the shadow template view.
 */

class ShadowPresenter extends BaseScreenPresenter<ShadowView> implements TemplatePresenter
{
    ShadowPresenter(ShadowView screen)
    {
        super(screen);
    }

    @Override
    public void populate()
    {
        final Bundle args = getScreen().getArguments();
        if (args != null)
        {
            //noinspection unchecked
            final Map<String, String> contentTypeMap = (Map<String, String>) args.getSerializable("CONTENT_TYPE_MAP");
            if (contentTypeMap != null && contentTypeMap.containsKey("button_shadow_color"))
            {
                // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for a value it cannot parse.
                getScreen().getShadowView().setBackgroundColor(Color.parseColor(contentTypeMap.get("button_shadow_color")));
            }
        }
    }
}
