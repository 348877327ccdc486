package com.jeremyfeinstein.slidingmenu.lib;

// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu:library, not served here): the
// activity's content lies above a menu on the left and a secondary menu on the right; a
// horizontal drag on the content slides it aside by the behind width to show the menu on that
// side, a tap on the content that stays visible (or showContent) slides it back. The opened and
// closed listeners hear of each change once the slide has ended.

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_MENU = 1;
    private static final int SHOWING_SECONDARY = 2;
    private static final long SLIDE_DURATION = 250;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout menuView;
    private final FrameLayout secondaryMenuView;
    private final FrameLayout aboveView;
    private final int touchSlop;
    private final int touchMargin;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindWidth;
    private int showing = SHOWING_CONTENT;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;
    private Runnable slideEnd;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
        behindWidth = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        menuView = new FrameLayout(context);
        secondaryMenuView = new FrameLayout(context);
        aboveView = new FrameLayout(context);
        addView(menuView, new LayoutParams(behindWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        addView(secondaryMenuView, new LayoutParams(behindWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        addView(aboveView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The content covers the menus, so it takes the window's background.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        aboveView.setBackground(a.getDrawable(0));
        a.recycle();
        showBehind(0);
    }

    /** LEFT, RIGHT or LEFT_RIGHT: which menus the content may be slid away from. */
    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        this.mode = mode;
    }

    /** TOUCHMODE_MARGIN (drags from the edges), TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE. */
    public void setTouchModeAbove(int touchMode) {
        // Any value is stored here without a check, while SlidingMenu's setTouchModeAbove throws
        // IllegalStateException for anything but the three TOUCHMODE constants.
        this.touchModeAbove = touchMode;
    }

    /** Moves the activity's content (SLIDING_CONTENT) or its whole window (SLIDING_WINDOW) above the menus. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Any style other than SLIDING_WINDOW is taken as SLIDING_CONTENT here, while SlidingMenu
        // throws IllegalArgumentException for a value that is neither.
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        parent.removeView(content);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (content != null) {
            aboveView.addView(content);
        }
    }

    public void setMenu(int layoutRes) {
        menuView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menuView, true);
    }

    public void setSecondaryMenu(int layoutRes) {
        secondaryMenuView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, secondaryMenuView, true);
    }

    /** The width of each menu, which is how far the content slides aside. */
    public void setBehindWidth(int width) {
        behindWidth = width;
        menuView.getLayoutParams().width = width;
        secondaryMenuView.getLayoutParams().width = width;
        requestLayout();
        if (showing != SHOWING_CONTENT) {
            aboveView.setTranslationX(targetOf(showing));
        }
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        this.closedListener = listener;
    }

    /** True while either menu is shown. */
    public boolean isMenuShowing() {
        return showing != SHOWING_CONTENT;
    }

    public boolean isSecondaryMenuShowing() {
        return showing == SHOWING_SECONDARY;
    }

    /** Slides the content back over the menus. */
    public void showContent() {
        slideTo(SHOWING_CONTENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // With a menu shown, a touch on the visible part of the content is the menu's to
                // handle (a tap closes it); touches on the menu itself go to the menu.
                return showing != SHOWING_CONTENT && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || startsDrag(ev);
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || startsDrag(ev);
                if (dragging) {
                    float translation = clamp(downTranslation + ev.getX() - downX);
                    aboveView.setTranslationX(translation);
                    showBehind(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float translation = aboveView.getTranslationX();
                    slideTo(translation > behindWidth / 2f ? SHOWING_MENU
                            : translation < -behindWidth / 2f ? SHOWING_SECONDARY : SHOWING_CONTENT);
                } else if (showing != SHOWING_CONTENT && isOnContent(ev.getX())) {
                    slideTo(SHOWING_CONTENT);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        endSlide();
        downX = ev.getX();
        downY = ev.getY();
        downTranslation = aboveView.getTranslationX();
        dragging = false;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        if (showing != SHOWING_CONTENT) {
            return isOnContent(downX);
        }
        if (touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN && downX > touchMargin && downX < getWidth() - touchMargin) {
            return false;
        }
        return clamp(dx) != 0;
    }

    private boolean isOnContent(float x) {
        float translation = aboveView.getTranslationX();
        return x >= aboveView.getLeft() + translation && x < aboveView.getRight() + translation;
    }

    private float clamp(float translation) {
        float max = mode == RIGHT ? 0 : behindWidth;
        float min = mode == LEFT ? 0 : -behindWidth;
        return Math.max(min, Math.min(max, translation));
    }

    private int targetOf(int state) {
        return state == SHOWING_MENU ? behindWidth : state == SHOWING_SECONDARY ? -behindWidth : 0;
    }

    private void showBehind(float translation) {
        menuView.setVisibility(translation > 0 ? View.VISIBLE : View.INVISIBLE);
        secondaryMenuView.setVisibility(translation < 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void slideTo(final int state) {
        endSlide();
        final int previous = showing;
        showing = state;
        final int target = targetOf(state);
        if (target != 0) {
            showBehind(target);
        }
        slideEnd = new Runnable() {
            @Override
            public void run() {
                slideEnd = null;
                showBehind(target);
                if (state == previous) {
                    return;
                }
                if (state == SHOWING_CONTENT) {
                    if (closedListener != null) {
                        closedListener.onClosed();
                    }
                } else if (openedListener != null) {
                    openedListener.onOpened();
                }
            }
        };
        aboveView.animate().translationX(target).setDuration(SLIDE_DURATION).withEndAction(slideEnd);
    }

    /** Stops a slide under way; its listeners still hear of the change it was making. */
    private void endSlide() {
        aboveView.animate().cancel();
        if (slideEnd != null) {
            slideEnd.run();
        }
    }
}
