/*
 * Turns configuration maps into Android views. The "type" entry picks a text, image, input,
 * button, spacer, date or combo view, or a horizontal row whose "items" are built recursively.
 * After the type-specific setup, every built view gets common layout: weight, padding from a named
 * layout model, layout params and gravity that depend on whether it is the root, and a newly
 * generated id. Password fields are collected in a static list until clearSecureInputs empties it,
 * and date and combo fields get click listeners that open a dialog and write the choice back.
 */
package com.brarera.iqos.main.factory;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.IdGenerator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.config2.PaddingConfig;
import com.brarera.iqos.main.fragments.registration.RegistrationFlow;
import com.brarera.iqos.views.TextLayout;
import com.brarera.store.PMIAPPM04624.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

@SuppressWarnings("WeakerAccess")
public class ViewFactory {

    /**
     * The list is static and shared across all builds, so it grows with each secure_input built
     * until clearSecureInputs runs. getSecureInputs returns this same list, not a copy.
     */
    private static List<ConfigurableEditText> secureInputs = new ArrayList<>();

    public static int dpToPx(final Resources resources, final int dp) {
        // Converts density-independent pixels using the display density. For example, 16 dp at
        // density 2.0 gives 32 px, with any fraction truncated by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    @SuppressWarnings("unused")
    public static View createView(final Context context, final Map<String, Object> map) {
        return buildView(context, map, true);
    }

    public static View buildView(final Context context, final Map<String, Object> map, final boolean root) {
        // Root views span the parent's width. Children of a horizontal row start at zero width so
        // that their weights share the row.
        int vWidth = root ? LinearLayout.LayoutParams.MATCH_PARENT : 0;
        int vHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        int vWeight = 0;

        final View view;

        final String viewType = JsonUtils.castOrNull(map.get("type"), String.class);
        // A missing or non-String type falls to the default branch, which returns null and skips
        // all common layout.
        switch (viewType != null ? viewType : "") {
            case "text":
                view = new ConfigurableTextView(context);

                // Replace "##key##" placeholders with the registration data values
                Map<String, Object> modifiedMap = new HashMap<>(map);
                // Each key is used as a regex inside the pattern, and each value is inserted
                // literally, with a null value inserted as empty text.
                String text = (String) modifiedMap.get("text");
                // Working on the copied map leaves the caller's map unchanged. For data
                // {city=Paris}, the text "Hi ##city##" becomes "Hi Paris", and any placeholder
                // without a matching key stays as written.
                if (text != null && text.contains("##")) {
                    for (String key : RegistrationFlow.getInstance().getData().keySet()) {
                        final Object value = RegistrationFlow.getInstance().getData().get(key);
                        text = text.replaceAll("##" + key + "##", Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
                    }
                    modifiedMap.put("text", text);
                }

                ConfigurationManager2.getInstance().applyTextStyle((TextView) view, modifiedMap);
                break;

            case "image":
                view = View.inflate(context, R.layout.factory_image, null);
                ConfigurationManager2.getInstance().loadImage((ImageView) view, map, true);
                break;

            case "input":
                View input = View.inflate(context, R.layout.factory_edit_text, null);
                // With an "error_text" entry the field is wrapped in a TextLayout and the wrapper
                // is returned. findErrorLayout is called only after the field has been added to
                // it.
                if (map.containsKey("error_text")) {
                    View layout = new TextLayout(context);
                    ((TextLayout) layout).addView(input);
                    view = layout;
                    ((ConfigurableEditText) input).findErrorLayout();
                } else {
                    view = input;
                }
                ((ConfigurableEditText) input).setMap(map);
                break;
            case "secure_input":
                // This matches "input" but masks the text with no suggestions, the password
                // variation and a dot transformation. It also registers the field in secureInputs.
                input = View.inflate(context, R.layout.factory_edit_text, null);
                ((ConfigurableEditText) input).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ((ConfigurableEditText) input).setTransformationMethod(PasswordTransformationMethod.getInstance());
                secureInputs.add(((ConfigurableEditText) input));
                if (map.containsKey("error_text")) {
                    View layout = new TextLayout(context);
                    ((TextLayout) layout).addView(input);
                    view = layout;
                    ((ConfigurableEditText) input).findErrorLayout();
                } else {
                    view = input;
                }
                ((ConfigurableEditText) input).setMap(map);
                break;

            case "big_input":
                // A separate layout is used for the larger field; the wrapping is otherwise the
                // same as "input".
                input = View.inflate(context, R.layout.factory_big_input, null);
                if (map.containsKey("error_text")) {
                    View layout = new TextLayout(context);
                    ((TextLayout) layout).addView(input);
                    view = layout;
                    ((ConfigurableEditText) input).findErrorLayout();
                } else {
                    view = input;
                }
                ((ConfigurableEditText) input).setMap(map);
                break;

            case "button":
                view = View.inflate(context, R.layout.factory_button, null);
                ConfigurationManager2.getInstance().configureView((Button) view, map, true);
                break;

            case "space":
                // A 1x1 spacer with weight 1 that takes leftover width inside a row. A "weight"
                // entry read below still replaces this weight.
                view = new View(context);
                vWeight = 1;
                vHeight = 1;
                vWidth = 1;
                break;

            case "date":
                // The date field is a ConfigurableButton whose click opens a picker. Unlike the
                // inputs, it is never wrapped, even when "error_text" is present.
                view = View.inflate(context, R.layout.factory_date_picker, null);
                ((ConfigurableButton) view).setMap(map);
                setupDatePicker((TextView) view);
                break;
            case "combo":
                // Combo fields reuse the date picker layout and are wrapped like inputs, but call
                // findInputLayout. The click listener goes on the inner field, not the wrapper.
                input = View.inflate(context, R.layout.factory_date_picker, null);
                if (map.containsKey("error_text")) {
                    View layout = new TextLayout(context);
                    ((TextLayout) layout).addView(input);
                    view = layout;
                    ((ConfigurableButton) input).findInputLayout();
                } else {
                    view = input;
                }
                ((ConfigurableButton) input).setMap(map);
                setupComboPicker((TextView) input, map);
                break;

            case "horizontal_layout":
                final LinearLayout linearLayout = new LinearLayout(context);
                final List<Map<String, Object>> items = JsonUtils.asMapList(map.get("items"));

                // Each child is followed by a spacer one horizontal margin wide. For three items
                // this gives item, space, item, space, item once the trailing spacer is removed.
                for (final Map<String, Object> item : items) {
                    linearLayout.addView(buildView(context, item, false));
                    View space = new View(context);
                    space.setLayoutParams(new LinearLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.activity_horizontal_margin), 10));
                    linearLayout.addView(space);
                }
                // This expects at least one item, since the last child at this point must be the
                // trailing spacer.
                linearLayout.removeViewAt(linearLayout.getChildCount() - 1);

                // Items sit at even indexes. With 5 children the loop runs (5+1)/2-1 = 2 times,
                // linking item 0 to 2 and item 2 to 4 for forward, right and down focus.
                for (int i = 0; i < (linearLayout.getChildCount() + 1)/2 - 1; i++) {
                    linearLayout.getChildAt(2 * i).setNextFocusForwardId(linearLayout.getChildAt(2 * i + 2).getId());
                    linearLayout.getChildAt(2 * i).setNextFocusRightId(linearLayout.getChildAt(2 * i + 2).getId());
                    linearLayout.getChildAt(2 * i).setNextFocusDownId(linearLayout.getChildAt(2 * i + 2).getId());
                }

                view = linearLayout;
                break;

            default : {
                view = null;
            }
            break;
        }

        if (view != null) {
            // The weight is read only when it is a Double. It is truncated to an int, so 1.7
            // becomes 1, and it replaces any default, including the spacer's 1.
            final Double weight = JsonUtils.castOrNull(map.get("weight"), Double.class);
            if (weight != null) {
                vWeight = weight.intValue();
            }

            final String modelId = JsonUtils.castOrNull(map.get("model"), String.class);
            // Padding is changed only when a "model" is named. A known model's missing sides
            // become 0 dp, and an unknown model clears all padding.
            if (modelId != null) {
                final PaddingConfig styleConfig = ConfigurationManager2.getInstance().getLayout(modelId);
                if (styleConfig != null) {
                    view.setPadding(dpToPx(context.getResources(), styleConfig.getPaddingLeft() == null ? 0 : styleConfig.getPaddingLeft().intValue()),
                            dpToPx(context.getResources(), styleConfig.getPaddingTop() == null ? 0 : styleConfig.getPaddingTop().intValue()),
                            dpToPx(context.getResources(), styleConfig.getPaddingRight() == null ? 0 : styleConfig.getPaddingRight().intValue()),
                            dpToPx(context.getResources(), styleConfig.getPaddingBottom() == null ? 0 : styleConfig.getPaddingBottom().intValue()));
                } else {
                    view.setPadding(0, 0, 0, 0);
                }
            }

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(vWidth, vHeight, vWeight);

            // Row children align to the bottom of the row. Root views align to the start, and on
            // API 17 and above their text follows the layout direction.
            if (!root) {
                layoutParams.gravity = Gravity.BOTTOM;
            } else {
                layoutParams.gravity = Gravity.START;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }

            }
            view.setLayoutParams(layoutParams);
            view.invalidate();
            // Every built view gets a new generated id. A row's children receive theirs in their
            // own buildView calls, before the row links focus to them.
            view.setId(IdGenerator.nextId());
        }

        return view;
    }

    public static void clearSecureInputs() {
        secureInputs.clear();
    }

    /**
     * Each date field gets its own Calendar, starting at the current date and shared by its open
     * and set listeners, so the picker reopens on the last chosen date.
     */
    private static void setupDatePicker(final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        textView.setOnClickListener(
                DatePickerOpenListener.create(
                        textView,
                        DateSetListener.create(calendar, textView),
                        calendar));
    }

    static void updateDateText(final TextView textView, final Calendar calendar) {
        // ConfigurableButton fields take the Date itself as their value. Other text views show it
        // as a two-digit month, day and year, formatted with the US locale.
        if (textView instanceof ConfigurableButton) {
            ((ConfigurableButton) textView).setValue(calendar.getTime());
        } else {
            final String format = "MM/dd/yy";
            final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            textView.setText(dateFormat.format(calendar.getTime()));
        }
    }

    private static void setupComboPicker(final TextView textView, final Map values) {
        textView.setOnClickListener(ComboOpenListener.create(textView, values));
    }

    public static List<ConfigurableEditText> getSecureInputs() {
        return secureInputs;
    }
}
