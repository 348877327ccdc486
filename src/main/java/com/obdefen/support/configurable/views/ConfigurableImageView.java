/*
 * Provides an image view configured from a section entry, optionally drawing a gradient overlay
 * and blurring bitmaps. XML attributes give the control id, section, nine-patch data and several
 * flags. setUpView runs once, on the first changed layout unless manual is set. It fetches the
 * section entry, applies it, keeps its "GRADIENT" map and, when errorLayoutEnabled is set, also
 * configures the parent view. The overlay paint is rebuilt whenever the size or gradient scale
 * changes, and onDraw paints it over the image. setImageDrawable blurs bitmaps when the entry has
 * a positive "radius".
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.annimon.stream.Objects;
import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.obdefen.support.configurable.callbacks.NinePatchConfigurable;
import com.obdefen.support.imageloader.FadeInImageTask;
import com.obdefen.support.task.Tasks;
import com.obdefen.support.task.api.Resource;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.media.BitmapEffects;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableImageView extends AppCompatImageView implements ConfigurableElement, NinePatchConfigurable
{
    /**
     * Null when there is no gradient or the view has no size yet; onDraw then draws no overlay.
     */
    Paint overlayPaint;
    private int[] ninePatchData;
    private String controlId;
    private Map controlMap;
    private String section;
    private boolean manual;
    private boolean synchronous = true;
    /**
     * Guards onLayout so that automatic setup happens only once.
     */
    private boolean layoutDone = false;
    private boolean errorLayoutEnabled = false;
    /**
     * These scales multiply the view size handed to buildGradientPaint; 1 spans the whole view.
     */
    float gradientScaleX = 1.0f;
    float gradientScaleY = 1.0f;
    private boolean reversed = false;
    private Map gradientParams;
    private boolean bottomAligned;

    private Context context;

    public ConfigurableImageView(Context context)
    {
        super(context);
        this.context = context;
    }

    public ConfigurableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode())
        {
            applyAttributes(context, attrs);
        }
    }

    public ConfigurableImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (!isInEditMode())
        {
            applyAttributes(context, attrs);
        }
    }

    private void updateGradient()
    {
        final int w = getWidth();
        final int h = getHeight();

        // A 200 by 100 view with scales 1 and 0.5 builds a paint for a 200 by 50 area; a zero
        // width or height clears the paint.
        if (w > 0 && h > 0 && gradientParams != null)
        {
            overlayPaint = BitmapEffects.buildGradientPaint(gradientParams, w * gradientScaleX, h * gradientScaleY);
        } else
        {
            overlayPaint = null;
        }
    }

    protected void applyAttributes(Context context, AttributeSet attrs)
    {
        final int n;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableImageView);

        n = a.getIndexCount();

        for (int i = 0; i < n; i++)
        {
            int attr = a.getIndex(i);

            // Cases compare the attribute's position within the ConfigurableImageView styleable,
            // so reordering that styleable changes which field receives which value.
            switch (attr)
            {
                case 0:
                    bottomAligned = a.getBoolean(attr, false);
                    break;
                case 1:
                    controlId = a.getString(attr);
                    break;

                case 2:
                    manual = a.getBoolean(attr, false);
                    break;

                case 3:
                    int arrayId = a.getResourceId(attr, 0);
                    if (arrayId != 0)
                    {
                        ninePatchData = getResources().getIntArray(arrayId);
                    }
                    break;
                case 4:
                    errorLayoutEnabled = a.getBoolean(attr, false);
                    break;
                case 5:
                    section = a.getString(attr);
                    break;

                case 6:
                    synchronous = a.getBoolean(attr, true);
                    break;
            }
        }
        a.recycle();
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

    protected boolean isManual()
    {
        return manual;
    }

    @Override
    public boolean isReversed()
    {
        return reversed;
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

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (overlayPaint != null)
        {
            if (bottomAligned)
            {
                // Scales at or below 0.001 draw nothing in bottom-aligned mode.
                if (gradientScaleY > 0.001)
                {
                    canvas.save();
                    // With height 100 and scaleY 0.25 the origin moves down by 75, so the gradient
                    // begins three quarters of the way down; save and restore undo the shift.
                    canvas.translate(0, getHeight() * (1.0f - gradientScaleY));

                    canvas.drawPaint(overlayPaint);
                    canvas.restore();
                }
            } else
            {
                canvas.drawPaint(overlayPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Unlike the other configurable views, this one is not set up in its constructor: setup
        // waits for the first changed layout, so it runs after the view has a size.
        if (changed && !isInEditMode() && !manual && !layoutDone)
        {
            layoutDone = true;
            setUpView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient();
    }

    public void setControl(final String controlName)
    {
        // Nothing happens if the control is unchanged; otherwise the cached map is dropped so
        // setUpView fetches the new control's entry.
        if (!Objects.equals((Object) this.controlId, (Object) controlName))
        {
            this.controlId = controlName;
            this.controlMap = null;
            setUpView();
        }
    }

    public void setControlMap(final Map map)
    {
        // The map is applied only at the next setUpView, and a non-null map lets setUpView proceed
        // even without a section.
        controlMap = map;
    }

    public void setDynamicImageSource(final Resource resource)
    {
        if (resource != null)
        {
            final FadeInImageTask fadeInImageTask = new FadeInImageTask(this, resource);
            // A non-null resource is loaded through the task dispatcher; null restores the image
            // defined in the config entry.
            Tasks.getDispatcher().execute(fadeInImageTask);
        } else
        {
            final Map configMap = ConfigurationManager2.getInstance().getSectionEntry(section, controlId);
            ConfigurationManager2.getInstance().configureView(this, configMap, true);
        }
    }

    public void setGradientScale(float gradientScaleX, float gradientScaleY)
    {
        this.gradientScaleX = gradientScaleX;
        this.gradientScaleY = gradientScaleY;
        updateGradient();

        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        // Every call looks up the section entry again; with no entry the drawable is used
        // unchanged.
        final Map configMap = ConfigurationManager2.getInstance().getSectionEntry(section, controlId);

        if (configMap == null)
        {
            super.setImageDrawable(drawable);
        } else
        {
            float radius = 0.0f;
            if (configMap.get("radius") != null)
            {
                // The radius is parsed from toString, so a number or a numeric string works; "4"
                // blurs with radius 4.0, and text that is not numeric throws
                // NumberFormatException.
                radius = Float.parseFloat(configMap.get("radius").toString());
            }

            // Non-bitmap drawables and a radius of 0 or less pass through unblurred.
            if (drawable instanceof BitmapDrawable && radius > 0.0f)
            {
                final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                final Bitmap adjustedBitmap = BitmapEffects.blurBitmap(context, bitmap, radius);
                final BitmapDrawable adjustedDrawable = new BitmapDrawable(getResources(), adjustedBitmap);
                super.setImageDrawable(adjustedDrawable);
            } else
            {
                super.setImageDrawable(drawable);
            }
        }
    }

    public void setManual()
    {
        // To stop automatic setup this must be called before the first layout.
        manual = true;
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
        this.section = section;
        setUpView();
    }

    @Override
    public void setUpView()
    {
        // With neither a section nor a preset map, setup does nothing at all.
        if (section != null || this.controlMap != null)
        {
            if (this.controlMap == null)
            {
                this.controlMap = ConfigurationManager2.getInstance().getSectionEntry(section, controlId);
            }
            ConfigurationManager2.getInstance().configureView(this, controlMap, getAttributes());

            if (controlMap != null)
            {
                final Object gradientParams = controlMap.get("GRADIENT");
                // A "GRADIENT" entry that is not a Map leaves any earlier gradient parameters in
                // place.
                if (gradientParams instanceof Map)
                {
                    this.gradientParams = (Map) gradientParams;
                    updateGradient();
                }
            }

            if (errorLayoutEnabled)
            {
                final Map map = ConfigurationManager2.getInstance().findConfigMap(getAttributes());
                if (map != null)
                {
                    // The parent is configured with the map found for this view's attributes,
                    // which requires the parent to be a View.
                    ConfigurationManager2.getInstance().configureView((View)getParent(), map, false);
                }
            }
        }
    }

}
