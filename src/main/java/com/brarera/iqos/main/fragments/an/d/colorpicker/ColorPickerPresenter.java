/*
 * Loads the color picker image: populate looks up the color_picker_image key in the header map
 * from the screen's arguments, resolves it to an image asset path through ConfigurationManager2
 * and runs a FadeInImageTask on the screen's image view. Missing arguments, a missing map or a
 * missing key leave the view untouched.
 */
package com.brarera.iqos.main.fragments.an.d.colorpicker;

import android.os.Bundle;

import com.obdefen.support.imageloader.FadeInImageTask;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.an.template.TemplatePresenter;
import com.brarera.iqos.screens.BaseScreenPresenter;

import java.util.Map;

@SuppressWarnings("unchecked")
class ColorPickerPresenter extends BaseScreenPresenter<ColorPickerView> implements TemplatePresenter
{
    ColorPickerPresenter(ColorPickerView screen)
    {
        super(screen);
    }

    @Override
    public void populate()
    {
        Bundle args = getScreen().getArguments();

        if (args != null)
        {
            Map<String, String> headerMap = (Map<String, String>) args.getSerializable("CONTENT_TYPE_HEADER_MAP");

            if (headerMap != null)
            {
                if (headerMap.containsKey("color_picker_image"))
                {
                    // Skips loading when the screen has no image view.
                    if (getScreen().getColorPickerImage() != null)
                    {
                        // The task is started by a direct run() call on the caller's thread.
                        new FadeInImageTask(getScreen().getColorPickerImage(), ConfigurationManager2.getInstance().getImageAssetPath(headerMap.get("color_picker_image"))).run();
                    }
                }
            }
        }
    }
}
