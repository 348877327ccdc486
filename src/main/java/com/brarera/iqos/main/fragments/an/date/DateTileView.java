/*
 * Screen contract that hands out the text view showing the tile's date.
 */
package com.brarera.iqos.main.fragments.an.date;

import android.widget.TextView;

import com.brarera.iqos.screens.ScreenView;

public interface DateTileView extends ScreenView {
    TextView getDateView();
}
