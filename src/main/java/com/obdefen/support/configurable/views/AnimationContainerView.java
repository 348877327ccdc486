/*
 * Plays an entry and exit transition built from screen snapshots. On the leaving screen,
 * captureBackground crops an outer view's drawing cache into strips above and below a chosen view,
 * copies that view, and parks the three bitmaps in ImageCache temporaries. It returns a bundle
 * holding the main top offset. On the new screen, setUpAnimation waits for a layout that gives the
 * tagged background a height. handleLayoutChange then stores that height in parallaxOffset and
 * calls restoreFromBundle once, which wraps the strips in views and starts translations, fades and
 * a 400 ms parallax shrink. animateOut runs the same motions back and then presses back.
 */
package com.obdefen.support.configurable.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdefen.support.zip.ImageCache;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.media.image.MediaViewLoader;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

import java.util.ArrayList;
import java.util.List;

public class AnimationContainerView extends RelativeLayout implements ParallaxImageView.ParallaxListener {
	
	private static final String		LOG_TAG					= AnimationContainerView.class.getSimpleName();
	
	private View					backgroundView;
	private Bitmap					mainBitmap;
	private Bitmap					topBitmap;
	private Bitmap					bottomBitmap;

	/**
	 * Views tagged "animation_alpha" and "animation_top", found at any depth by
	 * collectAnimatedViews and moved or faded as groups.
	 */
	private List<View>				alphaViews				= new ArrayList<View>();
	private List<View>				topViews				= new ArrayList<View>();
	/**
	 * The container's own children from before the strip views were added; they slide in and out
	 * together.
	 */
	List<View>						childViews				= new ArrayList<View>();

	private View					topView;
	private View					bottomView;
	/**
	 * Negated top padding, added to each vertical translation so offsets line up with the padded
	 * content.
	 */
	private int						scrollOffset;
	private int						mainTop;
	private ImageView				parallaxImage;
	private RelativeLayout			container;
	private ImageView				backgroundImage;
	/**
	 * -1 until the first layout with a positive background height; it then holds that height,
	 * which is the parallax target, and blocks a second restore.
	 */
	int								parallaxOffset			= -1;

	public AnimationContainerView(Context context) {
		super(context);
	}

	public AnimationContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimationContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Needs all three views laid out, since drawing caches and screen positions are read. The
	 * on-screen position of context splits act's snapshot into a top strip, the view itself and an
	 * optional bottom strip.
	 */
	public static Bundle captureBackground(View context, View root, View act) {
		Bundle b = new Bundle();

		int[] loc = new int[2];
		int[] actLoc = new int[2];
		int[] rootLoc = new int[2];

		act.buildDrawingCache();
		context.buildDrawingCache();
		Bitmap bitmap = act.getDrawingCache();
		context.getLocationOnScreen(loc);
		act.getLocationOnScreen(actLoc);
		int x = loc[0];
		int y = loc[1];
		int width = context.getWidth();
		int height = context.getHeight();

		root.getLocationOnScreen(rootLoc);
		// Clips the part of context hidden above root: if context starts 50 px above root, height
		// shrinks by 50 and y moves to root's top.
		if (y < rootLoc[1]) {
			height -= (rootLoc[1] - y);
			y = rootLoc[1];
		}
		// initialTop is context's top inside act's snapshot and becomes the top strip's height;
		// height is then cut so the view never runs past the snapshot's bottom.
		int initialTop = y - actLoc[1];
		if (initialTop + height > bitmap.getHeight()) {
			height = bitmap.getHeight() - initialTop;
		}

		if (x < 0) {
			x = 0;
		}

		Bitmap topBitmap = Bitmap.createBitmap(bitmap, x, 0, width, initialTop);
		context.buildDrawingCache();
		// The main image copies context's own drawing cache, not a crop of act's.
		Bitmap mainBitmap = Bitmap.createBitmap(context.getDrawingCache(), 0, 0, context.getDrawingCache().getWidth(),
				context.getDrawingCache().getHeight());

		// A bottom strip is stored only when snapshot rows remain below context.
		if (bitmap.getHeight() - (initialTop + height) > 0) {
			Bitmap bottomBitmap = Bitmap.createBitmap(bitmap, x, initialTop + height, width, bitmap.getHeight()
					- (height + initialTop));
			ImageCache.getInstance().putTemporary(LOG_TAG + "bottom", bottomBitmap);
		}

		ImageCache.getInstance().putTemporary(LOG_TAG + "top", topBitmap);
		ImageCache.getInstance().putTemporary(LOG_TAG + "main", mainBitmap);
		// When context is scrolled partly off its parent, its negative top is added to the strip
		// height: a 300 px strip with getTop -40 gives main_top 260.
		final int adjustedTop = context.getTop() < 0 ? context.getTop() + topBitmap.getHeight() : topBitmap.getHeight();
		b.putInt("main_top", adjustedTop);

		b.putBoolean("isAnimationEnabled", true);

		return b;

	}

	/**
	 * Moves from the snapshot's height toward parallaxOffset as progress goes from 0 to 1. With a
	 * 600 px snapshot and a parallaxOffset of 400, progress 0.5 gives a container height of 500
	 * and an image bottom padding of -100.
	 */
	private void applyParallax(float progress) {
		((ParallaxImageView) parallaxImage).updateParallax();
		parallaxImage.setPadding(0, 0, 0, (int) ((-mainBitmap.getHeight() + parallaxOffset) * progress));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (mainBitmap.getHeight() - ((mainBitmap.getHeight() - parallaxOffset) * progress)));
		container.setLayoutParams(llp);
	}

	private void restoreFromBundle(Bundle b) {
		boolean animateOn = b.getBoolean("isAnimationEnabled");
		// Removing the flag means the same bundle, if restored again, reads it as false.
		b.remove("isAnimationEnabled");

		scrollOffset = -getPaddingTop();

		bottomBitmap = ImageCache.getInstance().getTemporary(LOG_TAG + "bottom");
		topBitmap = ImageCache.getInstance().getTemporary(LOG_TAG + "top");
		mainBitmap = ImageCache.getInstance().getTemporary(LOG_TAG + "main");
		// Nulling the temporaries keeps a later capture without a bottom strip from reusing this
		// one, and stops setUpAnimation from treating old snapshots as new.
		ImageCache.getInstance().putTemporary(LOG_TAG + "bottom", null);
		ImageCache.getInstance().putTemporary(LOG_TAG + "top", null);
		ImageCache.getInstance().putTemporary(LOG_TAG + "main", null);

		String mainImageUrl = b.getString("BACKGROUND_IMAGE_VALUE");
		mainTop = b.getInt("main_top");
		topView = new View(getContext());
		bottomView = new View(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
			topBitmap.getHeight());

		addView(topView);
		// A negative top margin equal to its height puts the top strip just above this view's top
		// edge.
		layoutParams.setMargins(0, -topBitmap.getHeight(), 0, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topView.setLayoutParams(layoutParams);
		setViewDrawable(topView, new BitmapDrawable(topBitmap));

		int offset = 1; // we subtract this from the childCount to ignore the
		// top/bottom views

		if (bottomBitmap != null) {
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomBitmap.getHeight());
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The mirrored negative bottom margin hangs the bottom strip just below this view.
			layoutParams.setMargins(0, 0, 0, -bottomBitmap.getHeight());
			bottomView.setLayoutParams(layoutParams);
			setViewDrawable(bottomView, new BitmapDrawable(bottomBitmap));
			addView(bottomView);
			offset++;
			if (animateOn) {
				new ViewAnimator().translateWithFlags(0, -scrollOffset - bottomBitmap.getHeight(), 0, 0)
						.start(bottomView);
			}
		} else {
			// With no bottom strip this view is never added, so offset stays 1.
			bottomView.setVisibility(View.GONE);
		}

		// topView and bottomView were appended last, so stopping offset short of the count leaves
		// only the original children.
		for (int i = 0; i < getChildCount() - offset; i++) {
			childViews.add(getChildAt(i));
			collectAnimatedViews(getChildAt(i));
		}

		if (animateOn) {

			new ViewAnimator().translateWithFlags(0, scrollOffset + mainTop, 0, 1).start(
					childViews.toArray(new View[childViews.size()]));

			new ViewAnimator().fade(0, 1).start(alphaViews.toArray(new View[alphaViews.size()]));

			new ViewAnimator().translateWithFlags(0, scrollOffset + topBitmap.getHeight(), 0, 1).start(
					topView);

			new ViewAnimator().translate(0, -0.5f, 2).fade(0, 1)
					.start(topViews.toArray(new View[topViews.size()]));

		}
		if (animateOn) {

			// The background view is swapped, at its own index, for a container that also holds
			// the main snapshot, so applyParallax can resize the container around both.
			backgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ViewGroup parent = (ViewGroup) backgroundView.getParent();

			int indexOfChild = parent.indexOfChild(backgroundView);
			parent.removeView(backgroundView);

			container = new RelativeLayout(getContext());
			backgroundImage = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					mainBitmap.getHeight());
			container.setLayoutParams(params);
			backgroundImage.setLayoutParams(params);
			container.addView(backgroundImage);
			container.addView(backgroundView);

			parent.addView(container, indexOfChild);
			
			backgroundView.setMinimumHeight(parallaxOffset);

			// The view tagged "animation_image" must be a ParallaxImageView, since it is cast to
			// one.
			parallaxImage = (ImageView) findViewWithTag("animation_image");

			// Image source order is a cached bitmap for BACKGROUND_IMAGE_VALUE, then IMAGE_VALUE
			// loaded through MediaViewLoader, then no image.
			if (mainImageUrl != null) {
				parallaxImage.setImageDrawable(new BitmapDrawable(ImageCache.getInstance().get(mainImageUrl)));
			} else {
				String url = b.getString("IMAGE_VALUE");
				if (url != null) {
					MediaViewLoader.forView(parallaxImage).setMediaUrl(url);
				} else {
					parallaxImage.setImageDrawable(null);
				}
			}

			parallaxImage.setBackgroundColor(Color.WHITE);
			backgroundView.setBackgroundColor(Color.WHITE);

			((ParallaxImageView) parallaxImage).setListener(this);

			backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			backgroundImage.setImageDrawable(new BitmapDrawable(mainBitmap));

			new ViewAnimator().fade(0, 1).start(backgroundView);
			Animation an = new Animation() {

				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					applyParallax(interpolatedTime);
				}
			};
			an.setDuration(400);
			backgroundImage.startAnimation(an);

		}
		
	}
	
	private void collectAnimatedViews(View view) {
		if ("animation_alpha".equals(view.getTag())) {
			alphaViews.add(view);
		}
		if ("animation_top".equals(view.getTag())) {
			topViews.add(view);
			// setZ exists only from Lollipop; z -1 sorts these views behind siblings at the
			// default z.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				view.setZ(-1);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectAnimatedViews(((ViewGroup) view).getChildAt(i));
			}
		}

	}

	private void setViewDrawable(View view, Drawable drawable) {
		ConfigurationManager2.setBackgroundCompat(view, drawable);
	}

	/**
	 * The context must be an Activity. Without a top strip no restore happened, so the screen
	 * closes at once. Otherwise each entry motion is reversed, and back is pressed when the
	 * children's motion ends.
	 */
	public void animateOut() {
		if (topBitmap == null) {
			((Activity) getContext()).onBackPressed();
		} else {
			new ViewAnimator().fade(1, 0).start(backgroundView);
			// backgroundImage exists only when the entry animations ran.
			if (backgroundImage != null) {
				Animation an = new Animation() {

					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						applyParallax(1 - interpolatedTime);
					}
				};
				an.setDuration(400);
				backgroundImage.startAnimation(an);
			}

			new ViewAnimator().translateToWithFlags(0, scrollOffset + topBitmap.getHeight(), 0, 1)
					.start(topView);

			new ViewAnimator().fade(1, 0).start(alphaViews.toArray(new View[alphaViews.size()]));

			// Only this animation carries the end action, so back is pressed a single time.
			new ViewAnimator().translateToWithFlags(0, scrollOffset + mainTop, 0, 1)
					.setEndAction(() -> ((Activity) getContext()).onBackPressed())
					.start(childViews.toArray(new View[childViews.size()]));

			if (bottomBitmap != null) {
				new ViewAnimator().translateToWithFlags(0, -scrollOffset - bottomBitmap.getHeight(), 0, 0)
						.start(bottomView);
			}
		}
	}

	/**
	 * Returns the image's measured height, the image's screen y, the parent's measured height and
	 * the parent's screen y, or null once the image has no parent.
	 */
	@Override
	public int[] getParallaxBounds() {
		if (parallaxImage.getParent() == null) {
			return null;
		}
		int[] imageLoc = new int[2];
		parallaxImage.getLocationOnScreen(imageLoc);
		int[] parentLoc = new int[2];
		((View) parallaxImage.getParent()).getLocationOnScreen(parentLoc);

		return new int[] { parallaxImage.getMeasuredHeight(), imageLoc[1], ((View) parallaxImage.getParent()).getMeasuredHeight(),
				parentLoc[1]

		};
	}

	@Override
	public void onParallaxChanged() {
	}

	/**
	 * parallaxOffset is set before restoreFromBundle, which reads it, and its non-negative value
	 * keeps later layout changes from restoring again.
	 */
	static void handleLayoutChange(AnimationContainerView container, Bundle b, View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (container.parallaxOffset < 0 && bottom - top > 0) {
			container.parallaxOffset = bottom - top;
			container.restoreFromBundle(b);
		}
	}

	/**
	 * The entry runs only when a bundle is given and a main snapshot is waiting. Otherwise, given
	 * a BACKGROUND_IMAGE_VALUE and a tagged background, only that image is loaded into the
	 * background.
	 */
	public void setUpAnimation(Bundle b) {
		backgroundView = findViewWithTag("animation_background");

		if (b != null && ImageCache.getInstance().getTemporary(LOG_TAG + "main") != null) {

			// the entry animation starts on the first layout pass that gives the background a height
			backgroundView.addOnLayoutChangeListener(LayoutChangeHandler.create(this, b));
		} else if (b != null && b.containsKey("BACKGROUND_IMAGE_VALUE") && backgroundView != null) {

			ConfigurationManager2.getInstance().loadImage(backgroundView, (String) b.get("BACKGROUND_IMAGE_VALUE"), false);

		}
	}

}
