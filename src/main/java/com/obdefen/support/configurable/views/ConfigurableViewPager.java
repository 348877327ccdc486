/*
 * A ViewPager that clips its drawing to a four-corner polygon set by per-corner insets and can run
 * a repeating timer read from its config map. Insets come from XML, the map from setMap, and the
 * reversed flag from setUpViewWithAttributes, which also starts the timer. Touching the pager
 * cancels the timer and lifting the finger restarts it; attaching to a window starts it when none
 * exists.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdefen.support.configurable.callbacks.AttributeReceiver;
import com.obdefen.support.configurable.callbacks.ConfigurableElement;
import com.brarera.store.PMIAPPM04624.R;
import com.brarera.iqos.helpers.config.ConfigurationManager2;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ConfigurableViewPager extends ViewPager implements AttributeReceiver{

    /**
     * Read by startAutoSlide; setMap alone does not restart the timer, so the map must be set
     * before setUpViewWithAttributes or attachment.
     */
    private Map map;
    private Timer autoSlideTimer;
    private Path clipPath;

    /**
     * Pixel distances that pull each corner of the clip polygon inward vertically; all at 0 give a
     * plain rectangle.
     */
    private float topLeftInset, topRightInset, bottomLeftInset, bottomRightInset;

    private Map<String, String> attributes;

    private boolean reversed;

    public ConfigurableViewPager(Context context) {
        super(context);

        // Without attributes every inset stays 0 and no timer starts until setUpViewWithAttributes
        // or attachment.
        clipPath = new Path();
    }

    public ConfigurableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        clipPath = new Path();

        if(isInEditMode())
            return;

        readAttributes(context, attrs);

        // Keeps two pages on each side of the current one built.
        setOffscreenPageLimit(2);
    }

    private void readAttributes(Context c, AttributeSet attrs){
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ConfigurableViewPager);
        int count = a.getIndexCount();

        int index;

        for(int i = 0; i < count; i++){
            index = a.getIndex(i);

            switch (index){
                case 0:
                    bottomRightInset = a.getDimension(index, 0);
                    break;
                case 1:
                    bottomLeftInset = a.getDimension(index, 0);
                    break;
                case 2:
                    topLeftInset = a.getDimension(index, 0);
                    break;
                case 3:
                    topRightInset = a.getDimension(index, 0);
                    break;
            }
        }

        a.recycle();
    }

    private void cancelAutoSlide(){
        if(autoSlideTimer != null){
            autoSlideTimer.cancel();
            // purge drops cancelled tasks; clearing the field lets onAttachedToWindow and the next
            // start treat the timer as stopped.
            autoSlideTimer.purge();
            autoSlideTimer = null;
        }
    }

    private void startAutoSlide() {

        // Any running timer is stopped first so repeated starts never leave two timers.
        cancelAutoSlide();

        if (map != null) {
            if (map.containsKey("auto_slide")) {
                // The value must be a Double, read as seconds and truncated: 2.5 gives 2, so the
                // first run comes after 2000 ms and repeats every 2000 ms.
                final int autoSlideTime = (int) ((Double) map.get("auto_slide")).doubleValue();

                // The timer is created before the check, so a value of 0 or less leaves a non-null
                // timer with nothing scheduled, and onAttachedToWindow then does not start
                // another.
                autoSlideTimer = new Timer();

                if (autoSlideTime <= 0)
                    return;

                autoSlideTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Without a handler the view is detached, so the timer stops and clears
                        // itself.
                        if(getHandler() == null){
                            autoSlideTimer.cancel();
                            autoSlideTimer.purge();
                            autoSlideTimer = null;
                            return;
                        }
                    }
                }, autoSlideTime * 1000L, autoSlideTime * 1000L);
            }
        }
    }

    @Override
    public Map<String, String> getAttributeMap() {
        return attributes;
    }

    @Override
    public void draw(Canvas canvas) {
        // Path clipping is applied on software canvases and, from API 18, on hardware ones too;
        // otherwise the pager draws unclipped.
        if(!canvas.isHardwareAccelerated() || Build.VERSION.SDK_INT >= 18){
            clipPath.reset();

            // The x coordinates add getScrollX so the clip stays on the visible page while content
            // scrolls. Example: width 400, height 200, scroll 800, insets top-left 10, top-right
            // 0, bottom-left 20, bottom-right 0, not reversed: corners (800,10), (1200,0),
            // (1200,180), (800,200).
            clipPath.moveTo(getScrollX(), topLeftInset);
            clipPath.lineTo(canvas.getWidth() + getScrollX(), topRightInset);
            // reversed swaps which bottom inset applies to which bottom corner.
            if(reversed) {
                clipPath.lineTo(canvas.getWidth() + getScrollX(), canvas.getHeight() - bottomRightInset);
                clipPath.lineTo(getScrollX(), canvas.getHeight() - bottomLeftInset);
            }
            else {
                clipPath.lineTo(canvas.getWidth() + getScrollX(), canvas.getHeight() - bottomLeftInset);
                clipPath.lineTo(getScrollX(), canvas.getHeight() - bottomRightInset);
            }
            clipPath.lineTo(getScrollX(), topLeftInset);
            clipPath.close();

            canvas.clipPath(clipPath);
        }

        super.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(autoSlideTimer == null)
            startAutoSlide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = super.onTouchEvent(ev);

        // DOWN and MOVE pause the timer while the user drags; UP and CANCEL start it again from a
        // full period.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                cancelAutoSlide();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoSlide();
                break;
        }

        return ret;
    }

    public void setMap(Map m){
        map = m;
    }

    @Override
    public void setUpViewWithAttributes(Map<String, String> attributeMap) {
        attributes = attributeMap;
        // The parent must implement ConfigurableElement; its flag is kept when no section
        // attribute is given.
        reversed = ((ConfigurableElement)getParent()).isReversed();
        // A section attribute overrides the parent's flag with the section map's isReversed entry,
        // so that section must have a map.
        if(attributes != null && attributes.get("section") != null)
            reversed = Boolean.TRUE.equals(ConfigurationManager2.getInstance().getSectionMap(attributes.get("section")).get("isReversed"));
        startAutoSlide();
    }
}
