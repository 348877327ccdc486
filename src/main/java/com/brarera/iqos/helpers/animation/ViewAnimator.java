/*
 * Builds and launches view animations through a fluent builder: each setter stores one piece of
 * configuration and returns the same instance, and start turns the stored pieces into one
 * Animation applied to every given view. Either a resource animation is loaded, or scale,
 * translate, fade and custom animations are combined into an AnimationSet. Duration, interpolator,
 * fill-after, start offset and a listener running the start and end actions are then set on it.
 * Translation is split between start values set by translate and end values set by translateTo,
 * held in TranslateParams until start. Configuration persists, so later start calls reuse it.
 */
package com.brarera.iqos.helpers.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class ViewAnimator {

    /**
     * Millisecond values for setDuration; a new animator starts with DURATION_DEFAULT.
     */
    public static class Durations {
        public static final int DURATION_DEFAULT = 400;
        public static final int DURATION_SHORT = 400;
        public static final int DURATION_LONG = 1000;
    }

    public interface Callback {
        void onAnimation(ViewAnimator animator);
    }

    /**
     * Nonzero makes start load this animation resource and ignore the scale, translate, fade and
     * custom settings.
     */
    private int animationResId;
    private AlphaAnimation alphaAnimation;
    private Interpolator interpolator;
    private Animation customAnimation;

    private int startOffset;
    private TranslateParams translateParams;
    private int duration;
    private boolean animationsEnabled = true;
    /**
     * True by default, so each view keeps its final transformation after the animation ends
     * instead of snapping back.
     */
    private boolean fillAfter = true;

    private Runnable startAction;
    private Runnable endAction;

    private boolean runCallbacksImmediately;
    private ScaleAnimation scaleAnimation;


    public ViewAnimator() {
        this(Durations.DURATION_DEFAULT);
    }

    private ViewAnimator(int duration) {
        this.duration = duration;
    }

    /**
     * Scales from the original size (factor 1) to the given factors.
     * @param scaleToX target horizontal scale factor
     * @param scaleToY target vertical scale factor
     * @return this animator
     */
    public ViewAnimator scale(float scaleToX, float scaleToY) {
        // The four-value ScaleAnimation constructor pivots at the view's top-left corner, so the
        // view grows or shrinks toward that corner.
        scaleAnimation = new ScaleAnimation(1,scaleToX, 1,scaleToY);
        return this;
    }

    /**
     * Pivots of 0.5 relative to self put the scale center in the middle of the view, so
     * scaleFrom(0, 1, 0, 1) grows the view outward from its center.
     */
    public ViewAnimator scaleFrom(float fromX, float toX, float fromY, float toY) {
        scaleAnimation =
                new ScaleAnimation(fromX, toX, fromY, toY,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        return this;
    }

    /**
     * Sets only the start point, both axes with one type; the end point keeps what translateTo
     * set, or absolute 0 if never set, so translate(100, 0, Animation.ABSOLUTE) alone slides in
     * from 100 px to the right back to the view's own place.
     */
    public ViewAnimator translate(float translateX, float translateY, int translateType) {
        // Created lazily so translate and translateTo can be called in either order and merge into
        // one set of params.
        if (translateParams == null) {
            translateParams = new TranslateParams();
        }

        translateParams.fromXType = translateType;
        translateParams.fromXValue = translateX;

        translateParams.fromYType = translateType;
        translateParams.fromYValue = translateY;
        return this;
    }

    /**
     * Sets the start point like translate and also switches both end types to translateType,
     * leaving the end values unchanged.
     */
    public ViewAnimator translateWithFlags(float translateX, float translateY, int translateType, int flags) {
        if (translateParams == null) {
            translateParams = new TranslateParams();
        }

        translateParams.fromXType = translateType;
        translateParams.toXType = translateType;
        translateParams.toYType = translateType;


        translateParams.fromXValue = translateX;

        translateParams.fromYType = translateType;
        translateParams.fromYValue = translateY;
        return this;
    }

    @Deprecated
    public ViewAnimator translateLegacy(float translateX, float translateY, int translateType, boolean revertPrevious) {
        // Replaces any earlier translation; revertPrevious true moves from the offset back to
        // zero, false from zero to the offset, and the zero side uses type 0, Animation.ABSOLUTE.
        // translateLegacy(1, 0, Animation.RELATIVE_TO_SELF, false) slides the view right by one
        // view width.
        translateParams = new TranslateParams(
                revertPrevious ? translateType : 0,
                revertPrevious ? translateX : 0,
                revertPrevious ? 0 : translateType,
                revertPrevious ? 0 : translateX,


                revertPrevious ? translateType : 0,
                revertPrevious ? translateY : 0,
                revertPrevious ? 0 : translateType,
                revertPrevious ? 0 : translateY);
        return this;
    }

    public ViewAnimator setStartOffset (int startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    /**
     * Added last to the set, after scale, translate and fade, and ignored when an animation
     * resource is set.
     */
    public ViewAnimator setCustomAnimation(Animation animation) {
        this.customAnimation = animation;
        return this;
    }

    public ViewAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator setEndAction(Runnable endAction) {
        this.endAction = endAction;
        return this;
    }

    public ViewAnimator setRunCallbacksImmediately(boolean runCallbacksImmediately) {
        this.runCallbacksImmediately = runCallbacksImmediately;
        return this;
    }

    public ViewAnimator start(final View ... views) {
        // Null or empty input does nothing, and neither action runs.
        if (views != null && views.length != 0) {
            if (animationsEnabled) {
                Animation animation;
                if (this.animationResId != 0) {
                    // The first view supplies the context, so it must not be null here, although
                    // later null views are skipped.
                    animation = AnimationUtils.loadAnimation(views[0].getContext(), this.animationResId);
                } else {
                    // true, so the set's interpolator and duration set below apply to all
                    // children.
                    AnimationSet set = new AnimationSet(true);
                    animation = set;
                    if (scaleAnimation != null) {
                        set.addAnimation(scaleAnimation);
                    }
                    if (translateParams != null) {
                        // A new TranslateAnimation is built from the current params on every
                        // start, while the scale, fade and custom animations are the same
                        // instances each time.
                        set.addAnimation(translateParams.toTranslateAnimation());
                    }
                    if (alphaAnimation != null) {
                        set.addAnimation(alphaAnimation);
                    }

                    if (customAnimation != null) {
                        set.addAnimation(customAnimation);
                    }
                }

                // The default is stored in the field, so it stays for later start calls unless
                // replaced.
                if (interpolator == null) {
                    interpolator = new AccelerateDecelerateInterpolator();
                }

                // For a loaded resource this interpolator and the duration below replace the ones
                // the resource declares.
                animation.setInterpolator(interpolator);

                animation.setDuration(duration);
                animation.setFillAfter(fillAfter);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    // Each flag keeps its action to at most one run for this start call.
                    private boolean started;
                    private boolean ended;

                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (startAction != null && !started) {
                            started = true;
                            startAction.run();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (endAction != null && !ended) {
                            ended = true;
                            endAction.run();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                animation.setStartOffset(startOffset);

                // The same Animation object is started on every non-null view.
                for (View view : views) {
                    if (view != null) {
                        view.startAnimation(animation);
                    }
                }
            } else {
                // With animations off, the actions still run, synchronously and in order, start
                // then end.
                if (startAction != null) {
                    startAction.run();
                }

                if (endAction != null) {
                    endAction.run();
                }
            }
        }
        return this;
    }


    /**
     * Alpha 0 is transparent and 1 opaque; a later call replaces the earlier fade.
     */
    public ViewAnimator fade(float fromAlpha, float toAlpha) {
        this.alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
       return this;
    }



    /**
     * End-point counterpart of translate, with its own type: translate(0, 0, Animation.ABSOLUTE)
     * then translateTo(0, 1, Animation.RELATIVE_TO_SELF) moves the view down by its own height.
     */
    public ViewAnimator translateTo(
            final float toX, final float toY, int translateType) {

        if (translateParams == null) {
            translateParams = new TranslateParams();
        }

        translateParams.toXType = translateType;
        translateParams.toXValue = toX;

        translateParams.toYType = translateType;
        translateParams.toYValue = toY;

       return this;
    }

    public ViewAnimator translateToWithFlags(
            final float toX, final float toY, int translateType, int flags) {

        if (translateParams == null) {
            translateParams = new TranslateParams();
        }

        translateParams.toXType = translateType;
        translateParams.toXValue = toX;

        translateParams.toYType = translateType;
        translateParams.toYValue = toY;
        return this;
    }

    public ViewAnimator setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator setStartAction(Runnable startAction) {
        this.startAction = startAction;
        return this;
    }

    public ViewAnimator setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
        return this;
    }

    public ViewAnimator setAnimationResource(int animationResourceId) {
        this.animationResId = animationResourceId;
        return this;
    }

    /**
     * Holds the eight TranslateAnimation constructor arguments: each int is an Animation type
     * constant qualifying the float after it, and zero defaults mean absolute 0.
     */
    private class TranslateParams {
        int fromXType;
        float fromXValue;

        int toXType;
        float toXValue;

        int fromYType;
        float fromYValue;

        int toYType;
        float toYValue;


        TranslateParams(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
            this.fromXType = fromXType;
            this.fromXValue = fromXValue;
            this.toXType = toXType;
            this.toXValue = toXValue;
            this.fromYType = fromYType;
            this.fromYValue = fromYValue;
            this.toYType = toYType;
            this.toYValue = toYValue;
        }

        TranslateParams() {
        }


        TranslateAnimation toTranslateAnimation() {
            return new TranslateAnimation(
                fromXType, fromXValue, toXType, toXValue,
                fromYType, fromYValue, toYType, toYValue);
        }
    }

}
