/*
 * Provides an edit text whose look and validation come from a config map. Built from XML, it reads
 * its control id, manual flag, nine-patch array, section and synchronous flag, then runs setUpView
 * unless manual is set. setUpView takes or looks up the config, applies it, reads "mandatory",
 * wires a TextInputLayout grandparent for errors and revalidates. Every text change reaches
 * revalidate. revalidate recomputes validity from the mandatory flag and optional regex, tells
 * both listeners, shows or hides the error label and image, and refreshes the drawable state so
 * the custom Valid state follows the result.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.obdefen.support.configurable.callbacks.ValidationListener;
import com.obdefen.support.configurable.callbacks.ValueConfigurable;
import com.obdefen.support.imageloader.ViewDrawableTask;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.views.LinedEditText;
import com.brarera.store.PMIAPPM04624.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigurableEditText extends AppCompatEditText implements ConfigurableElement, ValueConfigurable, NinePatchConfigurable
{
    private static final String TAG = ConfigurableEditText.class.getSimpleName();
    /**
     * A custom drawable state, merged in onCreateDrawableState so backgrounds can style valid and
     * invalid input apart.
     */
    private static final int[] validStateSet = {R.attr.Valid};
    private static final String defaultTag = "b";
    private int[] ninePatchData;
    private String controlId;
    protected Map config;
    private boolean mandatory;
    /**
     * Starts true, so the field draws as valid until the first revalidate.
     */
    private boolean valid = true;
    private boolean manual;
    private String validationRegexp;
    private String section;
    private boolean synchronous;
    private ValidationListener validationListener;
    private ValidationListener validationListenerParent;
    /**
     * The text as it stood at the end of setUpView, after the config was applied.
     */
    private String initialTextValue;
    private Map errorTextConfig;
    private TextInputLayout errorLayout;
    private boolean reversed;

    public ConfigurableEditText(Context context)
    {
       super(context);
    }

    public ConfigurableEditText(Context context, AttributeSet attrs)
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

    public ConfigurableEditText(Context context, AttributeSet attrs, int defStyleAttr)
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


    private void applyAttributes(Context context, AttributeSet attrs)
    {
        final int n;

        // Each case below compares against the attribute's position within the
        // ConfigurableEditText styleable, so reordering that styleable changes which field
        // receives which value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableEditText);

        n = a.getIndexCount();

        for (int i=0; i<n; i++)
        {
            int attr = a.getIndex(i);

            switch (attr)
            {
                case 0:
                    controlId = a.getString(attr);
                    break;

                case 1:
                    manual = a.getBoolean(attr, false);
                    break;

                case 2:
                    int arrayId = a.getResourceId(attr, 0);
                    if (arrayId != 0)
                    {
                        // The nine-patch data is taken from an int array resource; a missing
                        // resource id of 0 leaves any earlier data unchanged.
                        ninePatchData = getResources().getIntArray(arrayId);
                    }
                    break;

                case 3:
                    section = a.getString(attr);
                    break;

                case 4:
                    // An attribute absent from the XML never enters this loop, so synchronous then
                    // keeps its field default of false.
                    synchronous = a.getBoolean(attr, true);
                    break;
            }
        }

        // The TypedArray must be recycled once all values are read.
        a.recycle();
    }

    private boolean matchesRegexp(final String regExp)
    {
        boolean matches;
        final String text = this.getText().toString();
        // For multi-line input, DOTALL lets "." match line breaks; both branches need the whole
        // text to match, so "[0-9]+" accepts "42" but rejects "42a".
        final boolean multiLine = (getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;

        if (multiLine)
        {
            final Pattern pattern = Pattern.compile(regExp, Pattern.DOTALL);
            final Matcher matcher = pattern.matcher(text);

            matches = matcher.matches();
        }
        else
        {
            matches = text.matches(regExp);
        }

        return matches;
    }

    private void revalidate()
    {
        // Mandatory and non-empty: valid when there is no regex or it matches. Mandatory and
        // empty: invalid. Not mandatory: valid whatever the text, and the regex is not consulted.
        if (mandatory && getText().length() > 0)
        {
            valid = validationRegexp == null || matchesRegexp(validationRegexp);
        } else
        {
            valid = !mandatory;
        }

        if (validationListener != null)
        {
            validationListener.onValidationChanged(valid);
        }

        if (validationListenerParent != null)
        {
            validationListenerParent.onValidationChanged(valid);
        }

        // validate runs after the listeners have been told, and decides between showing and hiding
        // the error layout.
        validate();


        // This makes onCreateDrawableState run again, so the Valid state tracks the new result.
        refreshDrawableState();
    }

    public void showErrorLayout(final TextInputLayout layout)
    {
        if (layout != null)
        {
            // The error label is touched only when the layout reports isErrorEnabled(); failures are
            // logged and the rest continues.
            if (layout.isErrorEnabled())
            {
                if (errorTextConfig != null)
                {
                    try
                    {
                        // the layout's error label carries the design library's textinput_error id
                        final TextView textView = (TextView) layout.findViewById(android.support.design.R.id.textinput_error);

                        final Object e = errorTextConfig.get("text");

                        textView.setVisibility(TextView.VISIBLE);
                        textView.setGravity(Gravity.START);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        {
                            textView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                        }

                        // Only a String "text" entry is resolved through
                        // ConfigurationManager2.getString; any other value leaves the layout's
                        // error text unchanged.
                        if (e instanceof String)
                        {
                            layout.setError(ConfigurationManager2.getInstance().getString((String)e));
                        }

                        final Drawable background = getBackground();
                        if (background != null)
                        {
                            // Clearing the color filter keeps the field's own background instead
                            // of any tint applied to it.
                            background.clearColorFilter();
                        }

                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "", e);
                    }
                }
            }
        }

        if (config != null)
        {
            // "error_image" is shown while invalid; hideErrorLayout swaps it back to the "image"
            // entry.
            final Object imagePath = config.get("error_image");
            final Object type = config.get("type");

            if (imagePath instanceof String)
            {
                final ConfigurationManager2 manager = ConfigurationManager2.getInstance();
                final String path = manager.getImageAssetPath((String) imagePath);

                if (path != null)
                {
                    final ViewDrawableTask viewDrawableTask = new ViewDrawableTask(this, path);
                    // The image task runs at once on the calling thread rather than being
                    // dispatched.
                    viewDrawableTask.run();
                }
            }

            // A "big_input" field that is a LinedEditText is also marked as having errors.
            if ("big_input".equals(type) && this instanceof LinedEditText)
            {
                final LinedEditText edText = (LinedEditText) this;
                edText.setHasErrors(true);
            }
        }
        this.invalidate();
    }

    public void applyStyle(final Map styleCtx)
    {
        ConfigurationManager2.getInstance().configureView(this, styleCtx, true);
    }

    @Override
    public void setNinePatchData(int[] data)
    {
        ninePatchData = data;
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

    public void hideErrorLayout(final TextInputLayout layout)
    {
        if (layout != null)
        {
            if (layout.isErrorEnabled())
            {
                try
                {
                    final TextView textView = (TextView) layout.findViewById(android.support.design.R.id.textinput_error);

                    textView.setVisibility(TextView.GONE);
                }
                catch (Exception e)
                {
                    Log.e(TAG, "", e);
                }
                // setError(null) sits outside the try, so the error is cleared even if hiding the
                // label failed.
                layout.setError(null);
            }
        }

        if (config != null)
        {
            final Object imagePath = config.get("image");
            final Object type = config.get("type");

            if (imagePath instanceof String)
            {
                final ConfigurationManager2 manager = ConfigurationManager2.getInstance();
                final String path = manager.getImageAssetPath((String) imagePath);

                if (path != null)
                {
                    final ViewDrawableTask viewDrawableTask = new ViewDrawableTask(this, path);
                    viewDrawableTask.run();
                }
            }
            // The "big_input" error flag is reset here to match showErrorLayout.
            if ("big_input".equals(type) && this instanceof LinedEditText)
            {
                final LinedEditText edText = (LinedEditText) this;
                edText.setHasErrors(false);
            }
        }
        this.invalidate();
    }

    @Override
    public boolean isValid()
    {
        return valid;
    }

    @Override
    public boolean isReversed()
    {
        return reversed;
    }

    @Override
    public void validate()
    {
        // Only a mandatory field with a wired layout shows errors; for other fields this does
        // nothing.
        if (errorLayout != null && isMandatory())
        {
            if (isValid())
            {
                hideErrorLayout(errorLayout);
            }
            else
            {
                showErrorLayout(errorLayout);
            }
        }
    }
    public void findErrorLayout()
    {
        // The grandparent is checked because the design library's TextInputLayout keeps its
        // EditText inside an inner frame, not as a direct child.
        if (this.getParent() != null && this.getParent().getParent() instanceof TextInputLayout)
        {
            errorLayout = (TextInputLayout) this.getParent().getParent();
        }
    }
    public boolean isMandatory()
    {
        return mandatory;
    }

    public String getInitialTextValue()
    {
        return initialTextValue;
    }

    @Override
    public String getKey()
    {
        // Reads from the stored config, so it needs setUpView or setMap to have stored one first.
        return (String) config.get("key");
    }

    @Override
    public int[] getNinePatchData()
    {
        return ninePatchData;
    }

    @Override
    @Nullable
    public String getSection()
    {
        return section;
    }

    public String getValidationRegexp()
    {
        return validationRegexp;
    }

    @Override
    public String getValue()
    {
        return getText().toString();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A field inflated from XML has no parent during its constructor, so its error layout can
        // only be found once it is attached.
        if (errorLayout == null)
        {
            wireErrorLayout();
        }
        // Revalidating on attach pushes the current validity to listeners that were set after
        // construction.
        revalidate();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // One extra slot is reserved so that merging validStateSet fits into the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        // An empty field also gets the Valid state, so a blank mandatory field is not drawn as
        // invalid until text is entered.
        if (valid || (getText() != null && getText().length() == 0))
        {
            if (!isDuplicateParentStateEnabled())
            {
                mergeDrawableStates(drawableState, validStateSet);
            }
        }

        return drawableState;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        revalidate();
    }

    public void setInvalidColor(String invalidColor)
    {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        final int color = Color.parseColor(invalidColor);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ep_border));
    }


    public void setIsMandatory(boolean isMandatory)
    {
        mandatory = isMandatory;
        // Validity here depends only on non-empty text, whatever the flag; the next revalidate
        // recalculates it.
        valid = (getText().length() != 0);
    }

    public void setMap(final Map configMap)
    {
        this.config = configMap;

        setUpView();
    }

    @Override
    public void setReversed(final Boolean reversed)
    {
        // A null argument keeps the current value.
        if (reversed != null)
        {
            this.reversed = reversed;
        }
    }

    @Override
    public void setSection(final String section)
    {
        this.section = section;
        setUpView();
    }

    public void setUpErrorLayout(final TextInputLayout layout, final Map errorTextConfig)
    {
        if (layout != null && errorTextConfig != null)
        {
            if (layout.isErrorEnabled())
            {
                try
                {
                    final TextView textView = (TextView) layout.findViewById(android.support.design.R.id.textinput_error);

                    // The label starts hidden and full width, styled from errorTextConfig, until
                    // showErrorLayout reveals it.
                    textView.setVisibility(TextView.GONE);

                    final ViewGroup.LayoutParams params = textView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    textView.setLayoutParams(params);

                    ConfigurationManager2.getInstance().applyTextStyle(textView, errorTextConfig);
                }
                catch (Exception e)
                {
                    Log.e(TAG, "", e);
                }
            }
        }
    }

    @Override
    public void setUpView()
    {
        if (config == null)
        {
            // A map given through setMap takes precedence; otherwise the map is looked up by
            // control id, section and synchronous flag.
            config = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
        }
        ConfigurationManager2.getInstance().configureView(this, config, getAttributes());

        this.addTextChangedListener(new ValidationTextWatcher());
        if (config != null && config.containsKey("mandatory"))
        {
            // A "mandatory" value that is not a Boolean is ignored, leaving the flag unchanged.
            final Object mandatory = config.get("mandatory");
            if (mandatory instanceof Boolean)
            {
                setIsMandatory((Boolean)mandatory);
            }
        }

        wireErrorLayout();

        revalidate();
        // Captured after the config is applied, so any text the config set is included.
        initialTextValue = getValue();
    }

    /**
     * The error layout is only wired when config has "error_text" and the grandparent is a
     * TextInputLayout: at set up for a field placed in code, on attach for one inflated from XML.
     */
    private void wireErrorLayout()
    {
        if (this.getParent() != null && this.getParent().getParent() instanceof TextInputLayout)
        {
            if (config != null && config.containsKey("error_text"))
            {
                errorLayout = (TextInputLayout) this.getParent().getParent();
                errorLayout.setErrorEnabled(true);

                final Object o = config.get("error_text");

                if (o instanceof Map)
                {
                    errorTextConfig = (Map) o;
                    setUpErrorLayout(errorLayout, errorTextConfig);
                }
            }
        }
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener)
    {
        // Unlike the date picker, no immediate notification is sent; the listener first hears at
        // the next revalidate.
        this.validationListener = listener;
    }

    public void setValidationChangeListenerParent(ValidationListener validationListener)
    {
        this.validationListenerParent = validationListener;
    }

    public void setValidationRegexp(String regexp)
    {
        validationRegexp = regexp;
    }

    @Override
    public void setValue(Object val)
    {
        // val must be a String; setText itself triggers onTextChanged, which also revalidates.
        setText((String)val);
        revalidate();
    }

    private class ValidationTextWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }


        @Override
        public void afterTextChanged(Editable s)
        {
            // Styling is applied only to non-empty text, but revalidate runs in every case.
            if (s.length() > 0)
            {
                if (config == null)
                {
                    // The config is looked up again if none has been stored yet.
                    config = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
                }

                // The "style" entry must be a String, or the cast throws ClassCastException.
                String style = (String) config.get("style");
                if (style != null)
                {
                    ConfigurationManager2.getInstance().applyEditableStyle(style, s);
                }
            }
            revalidate();
        }
    }
}
