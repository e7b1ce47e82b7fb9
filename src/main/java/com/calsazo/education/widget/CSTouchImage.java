/*
 * Keeps one Matrix as the image's only transform. fitToView resets it to the fitted scale whenever
 * the drawable or the view size changes. Pinches multiply it through the ScaleGestureDetector, and
 * one-finger moves translate it. After each step, keepInside moves the image back into place
 * before setImageMatrix. baseScale bounds every zoom, so a new image or a resize drops any zoom
 * and pan.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An image that starts fitted to the view and can be zoomed with two fingers (1x to 4x of the
 * fitted size) and dragged with one.
 */
public class CSTouchImage extends ImageView {

    /**
     * A multiple of baseScale, not of the image's pixels: with baseScale 0.5 the image reaches at
     * most 2x its own size.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Target for ImageLoader.displayImage.
     */
    public final ImageAware imageAware = new ImageViewAware(this);

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Stays 1 until fitToView has run with a drawable and a measured size.
     */
    private float baseScale = 1f;
    private float lastX;
    private float lastY;

    public CSTouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the view draws through the matrix set here instead of fitting
        // the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Reads only the X scale. Only uniform scales and translations are applied, so it
                // equals the Y scale.
                float current = currentScale();
                float target = current * detector.getScaleFactor();
                // With current 2, baseScale 1 and a gesture factor of 3, the target of 6 is
                // clamped to 4, so the image is scaled by 2.
                target = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, target));
                float factor = target / current;
                // Scales about the fingers' focus, so the point under them stays in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor may set a drawable before this class's fields exist.
        if (matrix != null) {
            fitToView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fitted scale, so any zoom and pan are reset.
        fitToView();
    }

    /**
     * Scales the image to fit the view and centres it.
     */
    private void fitToView() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // There is nothing to fit without a drawable, a measured view and a positive intrinsic
        // size; some drawables report -1.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Takes the smaller ratio so the whole image shows: a 2000x1000 image in a 1000x1000 view
        // gives 0.5.
        baseScale = Math.min((float) viewWidth / width, (float) viewHeight / height);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        // Centres the scaled image. In that example it is 1000x500, so it moves down 250 and not
        // at all sideways.
        matrix.postTranslate((viewWidth - width * baseScale) / 2f, (viewHeight - height * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Centres a side smaller than the view, otherwise keeps the view covered.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the image's own bounds through the matrix to find where it is drawn now.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // A side no larger than the view is centred. A larger side is moved only when an edge has
        // left the view's edge: a left edge at 30 moves by -30.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so its pinch state is current before moves are
        // judged.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch in progress, so a pinch never pans as
                // well.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                    setImageMatrix(matrix);
                }
                // The origin is updated even when nothing is dragged, so the first drag after a
                // pinch doesn't jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen becomes the drag origin.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
