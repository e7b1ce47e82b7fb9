package com.nordato;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melravan.protobuf.Whiteboard;
import com.melravan.service.WBReadingFileService;
import com.melravan.utils.ImageUtils;

/**
 * Surface view that replays a whiteboard: it draws page bitmaps, stored strokes and the stroke in
 * progress, and records single-finger touches as strokes in page coordinates.
 */
public class PlayerCanvas extends SurfaceView
implements SurfaceHolder.Callback {
	private Paint strokePaint = null;
	private Paint textPaint = null;

	private int mode;
	private int drawState;
	private BrushStroke currentStroke;


	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Parts are created only when null, so a surface recreated after surfaceDestroyed keeps its
	 * page store and paints but gets a new render thread.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (pageStore == null) {
			int w = getWidth();
			int h = getHeight();

			pageStore = new PageStore(this.getContext());
		}
		if (strokePaint == null) {
			setPenStyle(0xFF333333, 20);
		}
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setTextSize(20);
			textPaint.setColor(PlayerCanvas.PEN_DEFAULT_COLOR);
		}
		if (renderThread == null) {
			renderThread = new DrawThread2("123");
			renderThread.setDrawTarget(getHolder(), this);
		}

		renderThread.start();
	}

	/**
	 * Playback is paused before the render loop quits. The thread is set to null because a Java
	 * Thread cannot be started twice, so the next surfaceCreated must build a new one.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		WBReadingFileService instance = WBReadingFileService.getInstance();
		if (instance!=null){
			instance.pausePlayback();
		}
		renderThread.quitLooper();
		renderThread = null;
	}
	// Thread which runs the draw method.
	private DrawThread2 renderThread;

	private static final int PEN_DEFAULT_COLOR = 0xFF333333;
	PageStore pageStore;
	private Matrix transform=new Matrix();
	private Matrix inverseTransform=new Matrix();
	private float offsetX = 0;
	private float offsetY = 0;

	/* Instantiation Methods */

	public PlayerCanvas(Context context) {
		super(context);
		initView();
	}

	public PlayerCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PlayerCanvas(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		currentStroke = null;
		drawState=STATE_IDLE;
		mode=0;
		// A transparent format lets the views behind the surface show through.
		this.getHolder().setFormat(PixelFormat.TRANSPARENT);
		this.getHolder().addCallback(this);
		this.setFocusable(true);
	}

	/* Helper Methods */

	private void updateInverseMatrix() {
		// If the inverse matrix has not already been set to reflect
		// the current transform matrix, update it now.
		if(this.inverseTransform == null) {
			this.inverseTransform = new Matrix();
			this.transform.invert(this.inverseTransform);
		}
	}

	/**
	 * Maps a screen point into page space through the inverse transform. For example, with
	 * transform translate(0, -200), screen (10, 50) maps to page (10, 250).
	 */
	private PointF toPagePoint(PointF src)
	{
		// Take the screen point and invert the transform on it.
		// This gives the point's position on the page.
		updateInverseMatrix();

		float dstf[]=new float[2];
		dstf[0]=src.x;
		dstf[1]=src.y;

		this.inverseTransform.mapPoints(dstf);
		return new PointF(dstf[0],dstf[1]);
	}

	// Constant Defining drawState
	public final int STATE_IDLE = 0;
	public final int STATE_DRAWING = 1;
	public final int STATE_MULTI_TOUCH = 2;
	public final int STATE_PANNING = 3;

	/**
	 * Only one finger in drawing state records points, from DOWN to UP. A second pointer or a
	 * large contact switches to multi-touch and stops recording. Always returns true so the view
	 * keeps getting the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = true;

        int action = event.getActionMasked();
		int pointerCount=event.getPointerCount();

		//Check if the page being drawn on needs to be moved.
    	switch (action) {
    		case MotionEvent.ACTION_DOWN:
    			synchronized (lock) {

				float x = event.getX();
				float y = event.getY();
				PointF point1 = new PointF(0, 0);

				PointF point2 = new PointF(PlayerCanvas.this.getWidth(),PlayerCanvas.this.getHeight());
				//Get the coordinates of the page in screen space to
				//check if it needs to be moved.

				point1 = toPagePoint(point1);
				// point1 has now been transformed into page space

				point2 = toPagePoint(point2);
				// point2 has now been transformed into page space

				PointF touchPoint = toPagePoint(new PointF(x, y));
				RectF screenRect = new RectF(point1.x, point1.y, point2.x, point2.y);
				if (!screenRect.contains(touchPoint.x, touchPoint.y)) {
					//Touch is outside screenRect, center the page
					float yNew = PlayerCanvas.this.getHeight() / 2 - y;
					if (yNew > 0) {
						yNew = 0;
					}
					PlayerCanvas.this.transform.setTranslate(0, yNew);
					// updateInverseMatrix rebuilds the inverse only when it is null, so every
					// change to transform must clear it here.
					PlayerCanvas.this.inverseTransform = null;
				}

				PlayerCanvas.this.updateInverseMatrix();

				// A contact larger than 0.2 of the normalized size range starts no stroke and is
				// handled as multi-touch.
				float mpointersize =  event.getSize();
            	if(mpointersize>0.2f)
                {
                    drawState=STATE_MULTI_TOUCH;
                }
                else
                {
                    // The DOWN point carries no timestamp. MOVE and UP points do.
                    currentStroke = new BrushStroke(PlayerCanvas.this.strokePaint);
                    drawState=STATE_DRAWING;
                    Whiteboard.WBPoint.Builder builder = Whiteboard.WBPoint.newBuilder();
                    PointF pagePoint = toPagePoint(new PointF(x, y));
                    builder.setX(pagePoint.x);
                    builder.setY(pagePoint.y);
                    currentStroke.addPoint(builder.build());
                }
				}
    			break;
            case MotionEvent.ACTION_POINTER_DOWN:
            synchronized (lock) {
				// Enter multi-touch mode
				PlayerCanvas.this.updateInverseMatrix();
				drawState=STATE_MULTI_TOUCH;
				consumed = true;
			}

        	break;
            case MotionEvent.ACTION_POINTER_UP:
            {
            	if(pointerCount < 2)
            		drawState=STATE_IDLE;
            }
            break;
            case MotionEvent.ACTION_MOVE:
                synchronized (lock) {
					updateInverseMatrix();

					// Points are added only in drawing state, so multi-touch and idle moves record
					// nothing.
					if (drawState == STATE_DRAWING) {
						float x = event.getX();
						float y = event.getY();
						Whiteboard.WBPoint.Builder builder = Whiteboard.WBPoint.newBuilder();
						PointF pagePoint = toPagePoint(new PointF(x, y));
						builder.setX(pagePoint.x);
						builder.setY(pagePoint.y);
						// Event time is milliseconds since boot, narrowed to int.
						builder.setTimestamp((int) event.getEventTime());
						currentStroke.addPoint(builder.build());
					}
				}
            break;
            case MotionEvent.ACTION_UP:
                synchronized (lock) {
					PlayerCanvas.this.updateInverseMatrix();
					if (drawState == STATE_DRAWING) {
						float x = event.getX();
						float y = event.getY();

						Whiteboard.WBPoint.Builder builder = Whiteboard.WBPoint.newBuilder();
						PointF pagePoint = toPagePoint(new PointF(x, y));
						builder.setX(pagePoint.x);
						builder.setY(pagePoint.y);
						builder.setTimestamp((int) event.getEventTime());
						currentStroke.addPoint(builder.build());
						// Only gestures that stayed in drawing state until UP reach the page
						// store. addStroke takes the store's own lock.
						PlayerCanvas.this.pageStore.addStroke(currentStroke);
					}
				}
                drawState=STATE_IDLE;
            break;
        }
		return consumed;
	}

	/**
	 * A stroke with one point is drawn as a dot. Longer strokes are drawn segment by segment with
	 * a circle at each end so joints look round. Segments outside visibleRect are skipped; an
	 * empty stroke draws nothing.
	 */
	private void drawStroke(Canvas canvas, BrushStroke stroke, RectF visibleRect) {

		// Half the stroke width makes the dot's diameter match the line width, e.g. width 20 gives
		// radius 10.
		float circle_radius = stroke.getPaint().getStrokeWidth() / 2;

		int size = stroke.getPointCount();

		if (size < 2) {
			if (stroke.getPointCount() > 0) {
				// This stroke represents a point on the page.
				// As such, we should draw a circle.
				float rectF[] = new float[2];
				Whiteboard.WBPoint p = stroke.getPoint(0);
				rectF[0] = p.getX();
				rectF[1] = p.getY();
				this.transform.mapPoints(rectF);

				canvas.drawCircle(rectF[0], rectF[1], circle_radius,
						stroke.getPaint());
			}
		} else {
			float rectF[] = new float[4];
			for (int k = 0; k < stroke.getPointCount() - 1; k++) {
				// Get the coordinates on the page and transform them into
				// coordinates on the screen.
				Whiteboard.WBPoint p = stroke.getPoint(k);
				Whiteboard.WBPoint q = stroke.getPoint(k+1);
				if (!com.melravan.utils.WhiteboardGeometry.isRectIntersecting(p,q,visibleRect)) // The stroke is not in the visible portion of the page.
					continue;
				rectF[0] = p.getX();
				rectF[1] = p.getY();
				rectF[2] = q.getX();
				rectF[3] = q.getY();

				// Apply the transform matrix to the coordinates of the stroke
				// so that it appears in the right place on the screen.
				this.transform.mapPoints(rectF);

				canvas.drawCircle(rectF[0],rectF[1],circle_radius,stroke.getPaint());
				canvas.drawLine(rectF[0], rectF[1], rectF[2], rectF[3], stroke.getPaint());
				canvas.drawCircle(rectF[2],rectF[3],circle_radius,stroke.getPaint());
			}


		}

	}

	/**
	 * Runs on the render thread. It takes lock first and then pageStore.lock, so other code that
	 * holds both must take them in the same order.
	 */
	@Override
	public void onDraw(Canvas canvas) {
        synchronized (lock) {
			updateInverseMatrix();
			//Get the screen corners in page space to determine
			//which parts of the page need to be rendered.
			PointF point1 = new PointF(0, 0);
			PointF point2 = new PointF(canvas.getWidth(), canvas.getHeight());

			point1 = toPagePoint(point1);
			point2 = toPagePoint(point2);

			RectF screenRect = new RectF(point1.x, point1.y, point2.x, point2.y);

			// The whole background is repainted each frame because a locked surface canvas may
			// still hold the previous frame.
			canvas.drawColor(0xFFF7F7F7);

			// The following code implements Painters' Algorithm.
			// Strokes are drawn on top of the page bitmaps.
			synchronized (this.pageStore.lock) {
				// Draw pages first
				for (int n = 0; n < this.pageStore.getPages().size(); n++) {
					BitmapStroke page = this.pageStore.getPages().get(n);

					// If the page does not appear in the rect representing the screen area,
					// it will not be rendered.
					if (RectF.intersects(page.getBounds(), screenRect) || page.getBounds().contains(screenRect) || screenRect.contains(page.getBounds())) {


						float rectF[] = new float[4];

						rectF[0] = page.getBounds().left;
						rectF[1] = page.getBounds().top;
						rectF[2] = page.getBounds().right;
						rectF[3] = page.getBounds().bottom;

						// Apply the transform matrix to the coordinates of the bounding box of the page
						// so that it appears in the right place on the screen.
						this.transform.mapPoints(rectF);

						Bitmap pageBitmap = page.getBitmap();

						// Drawing a recycled bitmap throws, so such pages are logged and skipped
						// for this frame.
						if (pageBitmap==null || pageBitmap.isRecycled()) {
							Log.d("error drawBitmap",""+page.getImageUrl());
							continue;
						} else {
							Rect imgRect = new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight());
							// The offset moves page bitmaps only. Strokes are drawn without it.
							RectF canvasFRect = new RectF(rectF[0]+offsetX, rectF[1]+offsetY, rectF[2]+offsetX, rectF[3]+offsetY);
							canvas.drawBitmap(pageBitmap, imgRect, canvasFRect, page.getPaint());
						}
					}
				}

				// Next, draw all the strokes they have already made.
				for (int n = 0; n < this.pageStore.getStrokes().size(); n++) {
					BrushStroke stroke = this.pageStore.getStrokes().get(n);

					drawStroke(canvas, stroke,screenRect);
				}
			}
			// Finally, draw the current stroke.
			if (this.currentStroke != null)
			{
				drawStroke(canvas, this.currentStroke,screenRect);
			}
		}
	}
	/* Persistence Methods */

	public final void restoreState(Bundle savedInstanceState) {
		Bundle pageData=savedInstanceState.getBundle("page");

		int h = getHeight();

		this.pageStore = new PageStore(this.getContext(), pageData);

		// Expects the 9 matrix values that saveState stores under "transform".
		float[] values=savedInstanceState.getFloatArray("transform");
		this.transform.setValues(values);
		this.inverseTransform = null;
	}

	/**
	 * Saves the strokes through PageStore.toBundle and the transform as 9 floats.
	 */
	public final void saveState(Bundle outState) {
		outState.putBundle("page", this.pageStore.toBundle());
		float[] values=new float[9];
		this.transform.getValues(values);
		outState.putFloatArray("transform",values);
	}

	/**
	 * The page reaches the store only after its bitmap loads, through PagePreloadListener, so it
	 * appears on a later frame.
	 */
	public final void loadPage(String filePath) {
		int[] size = ImageUtils.getScaledImageSize(getContext(), filePath);
		BitmapStroke stroke = new BitmapStroke(getContext(), "file://" + filePath, size[0], size[1], strokePaint);
		stroke.loadBitmap(new PagePreloadListener(this, stroke));
	}

	/**
	 * Configure the drawing pen.
	 * */
	public final void setPenStyle(int color, float strokeWidth) {
		if (strokePaint == null)
			strokePaint = new Paint();

		if (strokePaint.getColor() == 0xFFF7F7F7) {
			strokePaint.setAlpha(0);
		}

		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(color);
	}

	public static void resumeRendering() {
	}

	public static void pauseRendering() {
	}

	/**
	 * Only strokes are cleared, and page bitmaps stay. The translation goes back to zero and the
	 * inverse is rebuilt right away.
	 */
	public final void clearPage() {
		this.pageStore.clearStrokes();
		this.currentStroke = null;
		this.transform.setTranslate(0f, 0f);
		this.inverseTransform = null;
		this.updateInverseMatrix();
	}

	/**
	 * Offsets are in screen pixels and are added to page bitmap positions in onDraw.
	 */
	public final void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Guards transform, drawState and currentStroke between the UI thread handling touches and the
	 * render thread.
	 */
	public Object lock = new Object();
	int pendingCount = 0;
}
