/*
 * Popup whose positive button stays disabled until its text has been scrolled to the bottom.
 * onCreateDialog builds the dialog from ConfigurationManager2 attributes around an inflated layout
 * holding the text and a scroll view. It hooks scroll and layout listeners that re-check the
 * scroll position. Those listeners use acceptButton, which onStart assigns by looking up the
 * dialog's positive button. Switching the enabled state also switches the button text's
 * color-override spans, so disabled text shows in a fixed color.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ScrollListener;
import com.obdefen.support.configurable.views.ConfigurableScrollView;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.store.PMIAPPM04624.R;

import java.util.Map;

public class AcceptancePopupFragment extends PopupTextFragment {

    private final static String TAG2 = AcceptancePopupFragment.class.getSimpleName();

    private ConfigurableScrollView scrollView;
    private Button acceptButton;
    private TextView textView;

    /**
     * nc is stored under ARG_CANCEL_ON_DISMISS and later read as cancelOnDismiss.
     */
    public static PopupTextFragment newInstance(@NonNull String key, boolean nc) {
        // Builds this subclass but reuses PopupTextFragment's argument keys, so the inherited
        // onCreate reads the key and the flag.
        PopupTextFragment fr = new AcceptancePopupFragment();
        Bundle b = new Bundle();
        b.putString(ARG_KEY, key);
        b.putBoolean(ARG_CANCEL_ON_DISMISS, nc);
        fr.setArguments(b);
        return fr;
    }

    /**
     * Subtracts the scroll view's visible bottom edge from the text view's bottom; 10 pixels or
     * less counts as the end. Example: text bottom 1200, height 500 and scrollY 695 give 5, so
     * true.
     */
    private boolean isScrolledToBottom() {
        int verticalDiff = textView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        return verticalDiff <= 10;
    }

    /**
     * Each ColorOverrideSpan in the button text uses the custom color only while the view is
     * disabled. The cast assumes the text is Spanned and throws otherwise.
     */
    public void updateButtonSpans(View v) {
        CharSequence btnText = acceptButton.getText();
        for (com.brarera.iqos.views.span.ColorOverrideSpan span : ((Spanned) btnText).getSpans(0, btnText.length(), com.brarera.iqos.views.span.ColorOverrideSpan.class)) {
            span.setUseCustomColor(!v.isEnabled());
            span.setCustomColor(Color.parseColor("#808080"));
        }
    }

    /**
     * Keeps the enabled state and the span colors in step; call this rather than setEnabled alone.
     */
    public void setAcceptEnabled(boolean enabled) {
        acceptButton.setEnabled(enabled);
        updateButtonSpans(acceptButton);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ConfigurationManager2 configurationManager = ConfigurationManager2.getInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The configuration is looked up by the attributes from getAttributes, which are the
        // section and the popup key.
        Map<String, String> attributes = configurationManager.findConfigMap(getAttributes());
        String text = configurationManager.getString(configurationManager.getTextValue(attributes));
        final View view = getActivity().getLayoutInflater().inflate(R.layout.acceptance_popup, null);
        textView = (TextView) view.findViewById(com.brarera.store.PMIAPPM04624.R.id.text);
        textView.setText(configurationManager.formatText(text, attributes));
        builder.setView(view);
        // Popup styling is applied to the builder from the same attributes, passing the cancel
        // listener.
        configurationManager.applyPopupStyle(getCancelListener(), attributes, builder);

        scrollView = (ConfigurableScrollView) view.findViewById(R.id.scroll);

        // Re-checks on every scroll but only ever enables, so scrolling back up leaves the button
        // enabled.
        scrollView.setScrollViewListener(new ScrollListener() {
            @Override
            public void onScrolled(ConfigurableScrollView scrollView, int l, int t, int oldl, int oldt) {
                Log.d(TAG2, "SCROLL CHANGED");
                if (isScrolledToBottom()) {
                    Log.d(TAG2, "RESULT CHANGED");
                    setAcceptEnabled(true);
                }
            }
        });

        // Re-evaluates on each layout, which enables the button for text short enough to need no
        // scrolling and disables it otherwise.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                setAcceptEnabled(isScrolledToBottom());
            }
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog) getDialog();
        // The positive button exists only once the dialog is shown, so it is looked up here, after
        // super.onStart.
        acceptButton = (dialog).getButton(DialogInterface.BUTTON_POSITIVE);

        // Spans are reapplied on each button layout, so text set later also gets the current
        // enabled state.
        acceptButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.d(TAG2, "OnLayoutChangeListener Btn text: " + acceptButton.getText());
                updateButtonSpans(v);
            }
        });
    }
}
