/*
 * Builds a full-size ImageView in code, loads the gallery item's image into it on the task
 * dispatcher, and feeds every touch to a pinch detector and a gesture detector. The image starts
 * in FIT_CENTER. The first pinch copies the fitted matrix into the shared matrix and switches to
 * MATRIX mode; after that, pinches scale and drags translate that matrix. A double tap returns to
 * FIT_CENTER, and drags are then ignored until the next pinch.
 */
package com.brarera.iqos.main.fragments.gallery;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.imageloader.FadeInImageTask;
import com.obdefen.support.task.Tasks;

/**
 * Gallery page of an image: fitted to the screen, pinch to zoom, drag to move, double tap to fit
 * again.
 */
public class ZoomableImageFragment extends ImageGalleryBaseFragment {

    /**
     * The one transform shared by the pinch and drag handlers. It only has an effect while the
     * scale type is MATRIX.
     */
    private final Matrix matrix = new Matrix();
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(inflater.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Called before every scale step, but only the first step in FIT_CENTER
                        // copies the fitted matrix, so later steps build on the zoom already
                        // applied.
                        startZoom();
                        // Scaling around the focus point keeps the spot between the fingers still.
                        // For example, a factor of 1.1 at focus (200, 300) enlarges the image by
                        // 10% about that point.
                        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        imageView.setImageMatrix(matrix);
                        return true;
                    }
                });
        final GestureDetector gestureDetector = new GestureDetector(inflater.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        if (imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
                            // Scroll distances point opposite to the finger's movement, so they
                            // are negated to move the image with the finger.
                            matrix.postTranslate(-dx, -dy);
                            imageView.setImageMatrix(matrix);
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event, and the listener always returns true, so the
                // view keeps receiving the whole gesture.
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        if (gallerySource != null && gallerySource.getImage() != null) {
            Tasks.getDispatcher().execute(new FadeInImageTask(imageView, gallerySource.getImage()));
        }
        if (uiState.isFullscreen()) {
            hideSystemUi();
        }
        return imageView;
    }

    /**
     * Zooming starts from the fitted image: its matrix is taken over.
     */
    private void startZoom() {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }
}
