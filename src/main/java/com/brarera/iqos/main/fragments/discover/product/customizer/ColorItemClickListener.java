/*
 * Handles a tap on one round color swatch in the chooser row. It moves the "selected" marker from
 * the previously marked swatch to the tapped one. It then reads the index stored under the
 * R.id.adjust_width tag key and, for the section the row was built for, asks the presenter to show
 * that device or cap. The presenter creates one instance per swatch when it renders the row.
 */
package com.brarera.iqos.main.fragments.discover.product.customizer;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableLinearLayout;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.views.RoundColorSelectorItem;

final class ColorItemClickListener implements View.OnClickListener {

    private final CustomizerPresenterImpl presenter;
    private final ConfigurableLinearLayout colorChooser;
    private final CustomizerPresenterImpl.Section section;

    private ColorItemClickListener(CustomizerPresenterImpl presenter, ConfigurableLinearLayout colorChooser, CustomizerPresenterImpl.Section section) {
        this.presenter = presenter;
        this.colorChooser = colorChooser;
        this.section = section;
    }

    public static View.OnClickListener create(CustomizerPresenterImpl presenter, ConfigurableLinearLayout colorChooser, CustomizerPresenterImpl.Section section) {
        return new ColorItemClickListener(presenter, colorChooser, section);
    }

    @Override
    public void onClick(View v) {
        // Clearing the old marker first leaves just one child tagged "selected", so the
        // presenter's later findViewWithTag lookups find only the tapped swatch.
        RoundColorSelectorItem selected = (RoundColorSelectorItem) colorChooser.findViewWithTag("selected");
        if (selected != null) {
            selected.setSelected(false);
            selected.setTag(null);
        }

        v.setSelected(true);
        v.setTag("selected");

        // The index lives under its own tag key, so it survives the plain tag being swapped. A
        // missing or non-Integer value skips the selection, and only the highlight changes.
        Integer index = JsonUtils.castOrNull(v.getTag(R.id.adjust_width), Integer.class);
        if (index != null) {
            switch (section) {
                case DEVICES:
                    // The size checks here and for caps ignore an index past the current list; for
                    // example, index 3 with two devices shows nothing new.
                    if (presenter.devices.size() > index) {
                        presenter.selectDevice(index);
                    }
                    break;
                case CAPS:
                    if (presenter.caps.size() > index) {
                        presenter.selectCap(index);
                    }
                    break;
            }
        }
    }

}
