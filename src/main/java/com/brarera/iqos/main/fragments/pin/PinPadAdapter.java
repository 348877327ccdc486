/*
 * Grid adapter for a 3-by-4 PIN pad that also owns the PIN typed so far. Each visible cell gets a
 * fresh view with a digit or delete listener. Those listeners edit the package-visible enteredPin
 * buffer and pageIndicator directly and pass each new PIN to inputListener. Button styling comes
 * from an optional configuration map, and cells are sized as squares that fit the grid.
 */
package com.brarera.iqos.main.fragments.pin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.fragments.pin.screen.PinInputListener;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

public class PinPadAdapter extends ArrayAdapter<String> {
    private static final String LOG_TAG = PinPadAdapter.class.getSimpleName();
    /**
     * Labels by grid position; positions 9 and 11 are never used as labels, since getView treats
     * them as the blank cell and the delete key.
     */
    String[] digits;
    ConfigurableIndependentPageIndicator pageIndicator;
    /**
     * PIN typed so far, shared with the click listeners; they read this field anew on every tap,
     * so clear() may swap in a new builder.
     */
    StringBuilder enteredPin;
    private LayoutInflater inflater;
    private GridView gridView;
    /**
     * May be null; digit taps then update only the buffer and the indicator.
     */
    PinInputListener inputListener;
    private int layoutResId;
    /**
     * Keyboard styling read from the configuration section "<section>->KEYBOARD_LAYOUT"; when it
     * is null the buttons get no map.
     */
    private Map keyboardMap;

    public PinPadAdapter(Context context, int resource, String[] objects, GridView gridView, String section, ConfigurableIndependentPageIndicator pageIndicator) {
        super(context, resource, objects);
        this.layoutResId = resource;
        digits = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        keyboardMap = ConfigurationManager2.getInstance().getSectionMap(section + "->KEYBOARD_LAYOUT");
        enteredPin = new StringBuilder("");
        this.gridView = gridView;
        this.pageIndicator = pageIndicator;
    }

    public String getPin() {
        return enteredPin.toString();
    }

    public void setInputListener(PinInputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Empties the PIN by replacing the builder; the page indicator is not touched here, so the
     * caller resets it separately.
     */
    public void clear() {
        enteredPin = new StringBuilder("");
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Position 9 is the empty cell left of "0"
        if (position != 9) {
            // Non-blank cells are inflated anew on each call, ignoring convertView, so every cell
            // gets a listener bound to its current position.
            View cellView = inflater.inflate(layoutResId, parent, false);
            float parentHeight = gridView.getHeight();
            float parentWidth = gridView.getWidth();
            float size;
            // Cells are square and take the smaller of a quarter of the height and a third of the
            // width, so four rows and three columns fit; e.g. a 900 by 1600 grid gives 400 against
            // 300, so each cell is 300.
            if (parentHeight / 4 > parentWidth / 3) {
                size = parentWidth / 3;
            } else {
                size = parentHeight / 4;
            }

            View espace = cellView.findViewById(R.id.pin_cell);
            espace.getLayoutParams().height = (int) size;
            espace.getLayoutParams().width = (int) size;

            // Position 11 is the delete key and uses a different view id; every other position
            // shows digits[position] and appends it when tapped.
            if (position != 11) {
                ConfigurableButton button = (ConfigurableButton) cellView.findViewById(R.id.number_button);
                if (keyboardMap != null)
                    button.setMap((Map) keyboardMap.get("NUMBER_BUTTON"));
                button.setTextSaveStyle(digits[position]);
                button.setOnClickListener(PinDigitClickListener.create(this, position));
            } else {
                ConfigurableButton button = (ConfigurableButton) cellView.findViewById(R.id.image);
                if (keyboardMap != null)
                    button.setMap((Map) keyboardMap.get("DELETE_BUTTON"));
                button.setOnClickListener(PinDeleteClickListener.create(this));
            }
            return cellView;
        } else {
            // The blank cell reuses convertView, or a fresh cell when there is none, and hides it.
            View blankView = convertView != null ? convertView : inflater.inflate(layoutResId, parent, false);
            blankView.setVisibility(View.INVISIBLE);
            return blankView;
        }
    }
}
