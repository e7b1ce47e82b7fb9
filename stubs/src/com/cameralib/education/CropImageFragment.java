// Stand-in for the camera library com.cameralib: the crop screen. Shows the photo of the argument
// "image-path" with a crop frame the finger moves (inside) or resizes (at a corner); "确定" cuts
// the framed part out of the photo and hands it to the CropCallback, "取消" leaves.
package com.cameralib.education;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cameralib.education.util.BitmapUtils;

public class CropImageFragment extends Fragment {

    private CropCallback cropListener;
    private String imagePath;
    private Bitmap bitmap;
    private CropView cropView;

    public void setCropListener(CropCallback listener) {
        cropListener = listener;
    }

    /** Takes the photo's path from the arguments. */
    public void prepare() {
        Bundle args = getArguments();
        imagePath = (args != null) ? args.getString("image-path") : null;
    }

    public void loadImage(String path) {
        imagePath = path;
        bitmap = BitmapUtils.decodeFile(path);
        if (cropView != null) {
            cropView.setBitmap(bitmap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        cropView = new CropView(context);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        if (bitmap == null && imagePath != null) {
            loadImage(imagePath);
        } else {
            cropView.setBitmap(bitmap);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cropView = null;
    }

    private void crop() {
        if (bitmap == null || cropView == null) {
            return;
        }
        RectF frame = cropView.frame;
        Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top),
                Math.max(1, Math.round(frame.width())), Math.max(1, Math.round(frame.height())));
        if (cropListener != null) {
            cropListener.onCropped(cropped, imagePath);
        }
        getActivity().finish();
    }

    /** The photo fitted into the view, with the crop frame kept in the photo's own pixels. */
    static final class CropView extends View {
        /** Smallest frame side, in photo pixels. */
        static final float MIN_SIDE = 16f;

        final RectF frame = new RectF();
        private final Paint framePaint = new Paint();
        private final Paint shadePaint = new Paint();
        private final Matrix toView = new Matrix();
        private final Matrix toPhoto = new Matrix();
        private Bitmap photo;
        /** -1 moves the frame; 0..3 drag the corner left-top, right-top, right-bottom, left-bottom. */
        private int dragged = -2;
        private float lastX;
        private float lastY;

        CropView(Context context) {
            super(context);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            shadePaint.setColor(0x88000000);
        }

        void setBitmap(Bitmap bitmap) {
            photo = bitmap;
            if (bitmap != null) {
                // the middle four fifths of the photo
                frame.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f,
                        bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
            }
            fit();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        private void fit() {
            toView.reset();
            if (photo != null && getWidth() > 0 && getHeight() > 0) {
                toView.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
            toView.invert(toPhoto);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (photo == null) {
                return;
            }
            canvas.drawBitmap(photo, toView, null);
            RectF shown = new RectF();
            toView.mapRect(shown, frame);
            RectF all = new RectF();
            toView.mapRect(all, new RectF(0, 0, photo.getWidth(), photo.getHeight()));
            canvas.drawRect(all.left, all.top, all.right, shown.top, shadePaint);
            canvas.drawRect(all.left, shown.bottom, all.right, all.bottom, shadePaint);
            canvas.drawRect(all.left, shown.top, shown.left, shown.bottom, shadePaint);
            canvas.drawRect(shown.right, shown.top, all.right, shown.bottom, shadePaint);
            canvas.drawRect(shown, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (photo == null) {
                return false;
            }
            float[] point = {event.getX(), event.getY()};
            toPhoto.mapPoints(point);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = pick(point[0], point[1]);
                    lastX = point[0];
                    lastY = point[1];
                    return dragged != -2;
                case MotionEvent.ACTION_MOVE:
                    drag(point[0] - lastX, point[1] - lastY);
                    lastX = point[0];
                    lastY = point[1];
                    invalidate();
                    return true;
                default:
                    dragged = -2;
                    return true;
            }
        }

        /** The corner under the finger (within a fifth of the frame's smaller side), -1 inside, -2 outside. */
        private int pick(float x, float y) {
            float reach = Math.max(MIN_SIDE, Math.min(frame.width(), frame.height()) / 5f);
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                    {frame.right, frame.bottom}, {frame.left, frame.bottom}};
            for (int i = 0; i < corners.length; i++) {
                if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                    return i;
                }
            }
            return frame.contains(x, y) ? -1 : -2;
        }

        private void drag(float dx, float dy) {
            float width = photo.getWidth();
            float height = photo.getHeight();
            if (dragged == -1) {
                dx = Math.max(-frame.left, Math.min(width - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(height - frame.bottom, dy));
                frame.offset(dx, dy);
                return;
            }
            if (dragged == 0 || dragged == 3) {
                frame.left = Math.max(0, Math.min(frame.right - MIN_SIDE, frame.left + dx));
            } else if (dragged == 1 || dragged == 2) {
                frame.right = Math.min(width, Math.max(frame.left + MIN_SIDE, frame.right + dx));
            }
            if (dragged == 0 || dragged == 1) {
                frame.top = Math.max(0, Math.min(frame.bottom - MIN_SIDE, frame.top + dy));
            } else if (dragged == 2 || dragged == 3) {
                frame.bottom = Math.min(height, Math.max(frame.top + MIN_SIDE, frame.bottom + dy));
            }
        }
    }
}
