/*
 * Shows a question image and finger-drawn strokes on a SurfaceView, and records each finished
 * stroke. Touch events build a BrushStroke in page coordinates by mapping screen points through
 * the inverse of transformMatrix. On lift, the stroke is added to PageStore, converted to dp and
 * handed to WBWritingFileService. A two-finger move shifts transformMatrix vertically, and onDraw
 * draws page bitmaps and stored strokes through that matrix. Touch handling and onDraw share lock,
 * and onDraw also holds the page's own lock while iterating; inverseMatrix is set to null whenever
 * transformMatrix changes and is rebuilt lazily.
 */
package com.nordato;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.Iterator;

import com.melravan.protobuf.Whiteboard;
import com.melravan.service.FileToWrite;
import com.melravan.service.WBWritingFileService;
import com.melravan.utils.ImageUtils;
import com.melravan.utils.WhiteboardGeometry;
import com.melravan.utils.WhiteboardUtils;

public class DrawingCanvas
  extends SurfaceView
  implements SurfaceHolder.Callback
{
  /**
   * Created and started in surfaceCreated, then stopped with quitLooper and dropped in
   * surfaceDestroyed, so each new surface gets a new thread.
   */
  private DrawThread renderThread;
  /**
   * Created in surfaceCreated only when still null, or replaced outright by restoreState.
   */
  PageStore page;
  /**
   * Screen y of the previous pan event; the difference to the current event gives the vertical
   * step.
   */
  private float lastTouchY;
  /**
   * Maps page coordinates to screen coordinates; panning only changes its vertical translation.
   */
  private Matrix transformMatrix = new Matrix();
  /**
   * Cached inverse of transformMatrix; null marks it stale, and ensureInverseMatrix rebuilds it on
   * the next use.
   */
  private Matrix inverseMatrix = new Matrix();
  /**
   * Makes the first two-finger move only clear this flag without translating; ACTION_DOWN and
   * ACTION_UP set it back to true.
   */
  private boolean firstMove = true;
  public final int STATE_IDLE = 0;
  public final int STATE_DRAW = 1;
  public final int STATE_PAN = 2;
  public final int STATE_ZOOM = 3;
  /**
   * Holds one of the STATE_ values: DRAW after a first touch, PAN after a second pointer, IDLE
   * after lift.
   */
  private int touchMode;
  private int activePointer;
  /**
   * Stroke being drawn; each accepted ACTION_DOWN replaces it with a new stroke using
   * currentPaint.
   */
  private BrushStroke currentStroke;
  /**
   * Always one of the four preset paints once initPaints has run; setPenColor switches between
   * them.
   */
  private Paint currentPaint = null;
  private Paint textPaint = null;
  private Paint darkPaint = new Paint();
  private Paint grayPaint = new Paint();
  private Paint redPaint = new Paint();
  private Paint eraserPaint = new Paint();
  public float zoomScale = 0.2F;
  /**
   * Guards touchMode, currentStroke and both matrices between touch handling and drawing.
   */
  public Object lock = new Object();
  public int maxTouchPoints = 2;
  /**
   * Base for point timestamps; markStartTime sets it, and surfaceCreated moves it forward by the
   * service's elapsed time.
   */
  private long startTime = 0L;
  Paint extraPaint = null;
  int extraCount = 0;
  
  public DrawingCanvas(Context context)
  {
    super(context);
    initPaints();
  }
  
  public DrawingCanvas(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initPaints();
  }
  
  public DrawingCanvas(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initPaints();
  }
  
  /**
   * Shared setup for all constructors; registering the callback is what routes surface lifecycle
   * events to this view. The eraser paint is 48 wide against 6 for the others, and its colour
   * equals the background onDraw fills with, so its strokes paint over ink.
   */
  private void initPaints()
  {
    this.currentStroke = null;
    this.touchMode = STATE_IDLE;
    this.activePointer = 0;
    getHolder().setFormat(-2);
    getHolder().addCallback(this);
    setFocusable(true);
    this.redPaint.setColor(-236701);
    this.redPaint.setStrokeWidth(6.0F);
    this.redPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.darkPaint.setColor(-13421773);
    this.darkPaint.setStrokeWidth(6.0F);
    this.darkPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.darkPaint.setTextSize(14.0F);
    this.grayPaint.setColor(-9190658);
    this.grayPaint.setStrokeWidth(6.0F);
    this.grayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.eraserPaint.setColor(-526345);
    this.eraserPaint.setStrokeWidth(48.0F);
    this.eraserPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.currentPaint = this.darkPaint;
  }
  
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
  
  /**
   * Records the view size in dp as the board size, builds a BitmapStroke for the question file at
   * its scaled size, and starts loading it with a callback given this view. It then shifts
   * startTime by the service's elapsed time and starts the render thread.
   */
  public void surfaceCreated(SurfaceHolder holder)
  {
    if (this.page == null)
    {
      getWidth();
      getHeight();
      this.page = new PageStore(getContext());
    }
    if (this.currentPaint == null)
    {
      this.currentPaint = this.darkPaint;
      if (this.currentPaint == null)
      {
        this.currentPaint = new Paint();
        this.currentPaint.setColor(-13421773);
        this.currentPaint.setStrokeWidth(6.0F);
        this.currentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      }
    }
    if (this.textPaint == null)
    {
      this.textPaint = new Paint();
      this.textPaint.setTextSize(20.0F);
      this.textPaint.setColor(-13421773);
    }
    float width = getWidth();
    float height = getHeight();
    WhiteboardUtils.setBoardWidth(ImageUtils.pxToDp(getContext(), width));
    WhiteboardUtils.setBoardHeight(ImageUtils.pxToDp(getContext(), height));
    String questionFile = WhiteboardUtils.getQuestionFile();
    int[] imageSize = ImageUtils.getScaledImageSize(getContext(), questionFile);
    String url = "file://" + questionFile;
    int imageWidth = imageSize[0];
    int imageHeight = imageSize[1];
    BitmapStroke pageBitmap = new BitmapStroke(getContext(), url, imageWidth, imageHeight, this.currentPaint);
    pageBitmap.loadBitmap(new BitmapLoadCallback(this, pageBitmap));
    WBWritingFileService service = WBWritingFileService.getInstance();
    if (service != null)
    {
      long pausedDuration = service.getElapsedTime();
      // A negative elapsed time leaves startTime unchanged and only shows a toast.
      if (pausedDuration >= 0L) {
        this.startTime += pausedDuration;
      } else {
        Toast.makeText(getContext(), "计算时间间隔出错", Toast.LENGTH_LONG).show();
      }
    }
    if (this.renderThread == null)
    {
      this.renderThread = new DrawThread("456");
      this.renderThread.setTarget(getHolder(), this);
    }
    this.renderThread.start();
  }
  
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    WBWritingFileService service = WBWritingFileService.getInstance();
    if (service != null)
    {
      service.pause();
    }
    // Stopping the looper and clearing the field lets the next surfaceCreated build a fresh
    // thread.
    this.renderThread.quitLooper();
    this.renderThread = null;
  }
  
  /**
   * Inverts only when the cache is null. Matrix.invert leaves the new identity matrix untouched if
   * inversion fails, but pure translations can always be inverted.
   */
  private void ensureInverseMatrix()
  {
    if (this.inverseMatrix == null)
    {
      this.inverseMatrix = new Matrix();
      this.transformMatrix.invert(this.inverseMatrix);
    }
  }
  
  /**
   * Example: if transformMatrix translates y by -300, its inverse adds 300, so screen (100, 50)
   * becomes page (100, 350).
   */
  private PointF toCanvasPoint(PointF point)
  {
    ensureInverseMatrix();
    float[] coords = { point.x, point.y };
    this.inverseMatrix.mapPoints(coords);
    return new PointF(coords[0], coords[1]);
  }
  
  /**
   * Always returns true, so the view keeps receiving the rest of each gesture.
   */
  public boolean onTouchEvent(MotionEvent ev)
  {
    int action = ev.getActionMasked();
    int points = ev.getPointerCount();
    switch (action)
    {
    case MotionEvent.ACTION_DOWN: 
      synchronized (this.lock)
      {
        float x = ev.getX();
        float y = ev.getY();
        // Touches inside the left band as wide as the close icon are ignored; page bitmaps are
        // drawn shifted right by the same width.
        if (x < PageStore.getCloseIconWidth()) {
          break;
        }
        // Nothing starts unless the service instance exists and its isPaused() returns true.
        if (!isServiceReady()) {
          break;
        }
        ensureInverseMatrix();
        toCanvasPoint(new PointF(x, y));
        // The stroke starts empty; its points come from the following ACTION_MOVE events and the
        // final ACTION_UP.
        this.currentStroke = new BrushStroke(this.currentPaint);
        this.touchMode = STATE_DRAW;
        this.lastTouchY = ev.getY();
        this.firstMove = true;
      }
      break;
    case MotionEvent.ACTION_UP: 
      synchronized (this.lock)
      {
        ensureInverseMatrix();
        float x = ev.getX();
        float y = ev.getY();
        // On lift outside the left band, and only in DRAW mode, the last point is added, and the
        // stroke is stored in the page and saved.
        if (!(x < PageStore.getCloseIconWidth()) && isServiceReady())
        {
          if (this.touchMode == STATE_DRAW)
          {
            PointF p = toCanvasPoint(new PointF(x, y));
            Whiteboard.WBPoint.Builder builder = Whiteboard.WBPoint.newBuilder();
            builder.setX(p.x);
            builder.setY(p.y);
            Log.d("draw", new StringBuilder().append("p.x ").append(p.x).append(" p.y").append(p.y).toString());
            // Timestamp is milliseconds since startTime, narrowed to int.
            builder.setTimestamp((int)(System.currentTimeMillis() - this.startTime));
            this.currentStroke.addPoint(builder.build());
            this.page.addStroke(this.currentStroke);
            saveStroke(getContext(), this.currentStroke);
          }
          this.firstMove = true;
        }
      }
      // Runs outside the lock and on every lift, even one that was ignored above.
      this.touchMode = STATE_IDLE;
      break;
    case MotionEvent.ACTION_MOVE: 
      synchronized (this.lock)
      {
        float x = ev.getX();
        float y = ev.getY();
        if (x < PageStore.getCloseIconWidth()) {
          break;
        }
        if (!isServiceReady()) {
          break;
        }
        ensureInverseMatrix();
        if (this.touchMode == STATE_DRAW)
        {
          PointF p = toCanvasPoint(new PointF(x, y));
          Whiteboard.WBPoint.Builder builder = Whiteboard.WBPoint.newBuilder();
          builder.setX(p.x);
          builder.setY(p.y);
          builder.setTimestamp((int)(System.currentTimeMillis() - this.startTime));
          Log.d("draw", new StringBuilder().append("p.x ").append(p.x).append(" p.y").append(p.y).toString());
          this.currentStroke.addPoint(builder.build());
        }
        else if ((this.touchMode == STATE_PAN) && (points == 2))
        {
          if (this.firstMove)
          {
            this.firstMove = false;
          }
          else
          {
            // vertical pan, never moving past the top edge
            float gestureTranslateY = ev.getY() - this.lastTouchY;
            Matrix delta = new Matrix(this.transformMatrix);
            float[] matrix = new float[9];
            delta.getValues(matrix);
            // Index 5 is the vertical translation. With no scaling, a current value of -100 and a
            // step of +30 gives -70 and is applied; a step of +120 would give +20, so the whole
            // step is dropped.
            if (matrix[5] + gestureTranslateY < 0.0F) {
              this.transformMatrix.preTranslate(0.0F, gestureTranslateY);
            }
            this.lastTouchY = ev.getY();
            Log.d("_gesture Panning", "" + delta.toString());
          }
          // Any pan event invalidates the cached inverse, even when the step was skipped.
          this.inverseMatrix = null;
        }
      }
      break;
    // Switching to PAN abandons the stroke in progress, because ACTION_UP only saves in DRAW mode;
    // this case then falls through to the break.
    case MotionEvent.ACTION_POINTER_DOWN: 
      synchronized (this.lock)
      {
        ensureInverseMatrix();
        this.touchMode = STATE_PAN;
        this.lastTouchY = ev.getY();
      }
    case MotionEvent.ACTION_CANCEL: 
    case MotionEvent.ACTION_OUTSIDE: 
    default: 
      break;
    case MotionEvent.ACTION_POINTER_UP: 
      // The count still includes the lifting pointer, so going from two fingers to one leaves PAN
      // mode set until ACTION_UP.
      if (points < 2) {
        this.touchMode = STATE_IDLE;
      }
      break;
    }
    return true;
  }
  
  /**
   * Converts the stroke width and every point from pixels to dp, and keeps each timestamp. The
   * points are page coordinates from toCanvasPoint. Nothing is sent when no service instance
   * exists.
   */
  private void saveStroke(Context context, BrushStroke brushStroke) {
    FileToWrite saveInfo = new FileToWrite();
    saveInfo.width = ((int) ImageUtils.pxToDp(getContext(), brushStroke.getPaint().getStrokeWidth()));
    saveInfo.color = brushStroke.getPaint().getColor();
    for (Whiteboard.WBPoint p : brushStroke.getPoints()) {
      Whiteboard.WBPoint.Builder pointBuilder = Whiteboard.WBPoint.newBuilder();
      float x = ImageUtils.pxToDp(context, p.getX());
      float y = ImageUtils.pxToDp(context, p.getY());
      pointBuilder.setX(x);
      pointBuilder.setY(y);
      pointBuilder.setTimestamp(p.getTimestamp());
      saveInfo.points.add(pointBuilder.build());
    }
    WBWritingFileService service = WBWritingFileService.getInstance();
    if (service != null) {
      service.appendStroke(saveInfo);
    }
  }
  
  /**
   * Sets the zero point for the timestamps written by onTouchEvent.
   */
  public final void markStartTime()
  {
    this.startTime = System.currentTimeMillis();
  }
  
  /**
   * True only when a service instance exists and reports isPaused().
   */
  private static boolean isServiceReady() {
    WBWritingFileService service = WBWritingFileService.getInstance();
    if (service == null) {
      return false;
    }
    return service.isPaused();
  }
  
  /**
   * Draws only segments that the geometry test finds touching clipRect, after a cheaper bounds
   * test on the whole stroke. Both tests use page coordinates; only the drawn points are mapped to
   * the screen. A circle at each end of a segment rounds joins and ends. A single-point stroke is
   * drawn as a dot without any clip test.
   */
  private void drawStrokeClipped(Canvas canvas, BrushStroke stroke, RectF clipRect)
  {
    int pointCount = stroke.getPointCount();
    float radius = stroke.getPaint().getStrokeWidth() / 2.0F;
    if (pointCount < 2)
    {
      if (stroke.getPointCount() > 0)
      {
        Whiteboard.WBPoint point = stroke.getPoint(0);
        float[] coords = { point.getX(), point.getY() };
        this.transformMatrix.mapPoints(coords);
        canvas.drawCircle(coords[0], coords[1], radius, stroke.getPaint());
      }
    }
    else
    {
      RectF bounds = stroke.getBounds();
      if ((RectF.intersects(bounds, clipRect)) || (bounds.contains(clipRect)) || (clipRect.contains(bounds)))
      {
        int j = 0;
        while (j < stroke.getPointCount() - 1)
        {
          Whiteboard.WBPoint start = stroke.getPoint(j);
          Whiteboard.WBPoint end = stroke.getPoint(j + 1);
          if (WhiteboardGeometry.isRectIntersecting(start, end, clipRect))
          {
            float[] segment = { start.getX(), start.getY(), end.getX(), end.getY() };
            this.transformMatrix.mapPoints(segment);
            canvas.drawCircle(segment[0], segment[1], radius, stroke.getPaint());
            canvas.drawLine(segment[0], segment[1], segment[2], segment[3], stroke.getPaint());
            canvas.drawCircle(segment[2], segment[3], radius, stroke.getPaint());
          }
          j += 1;
        }
      }
    }
  }
  
  /**
   * Same drawing as drawStrokeClipped but without clipping, used for the stroke in progress.
   */
  private void drawStroke(Canvas canvas, BrushStroke stroke)
  {
    int pointCount = stroke.getPointCount();
    float radius = stroke.getPaint().getStrokeWidth() / 2.0F;
    if (pointCount < 2)
    {
      if (stroke.getPointCount() > 0)
      {
        Whiteboard.WBPoint point = stroke.getPoint(0);
        float[] coords = { point.getX(), point.getY() };
        this.transformMatrix.mapPoints(coords);
        canvas.drawCircle(coords[0], coords[1], radius, stroke.getPaint());
      }
    }
    else
    {
      int j = 0;
      while (j < stroke.getPointCount() - 1)
      {
        Whiteboard.WBPoint start = stroke.getPoint(j);
        Whiteboard.WBPoint end = stroke.getPoint(j + 1);
        float[] segment = { start.getX(), start.getY(), end.getX(), end.getY() };
        this.transformMatrix.mapPoints(segment);
        canvas.drawCircle(segment[0], segment[1], radius, stroke.getPaint());
        canvas.drawLine(segment[0], segment[1], segment[2], segment[3], stroke.getPaint());
        canvas.drawCircle(segment[2], segment[3], radius, stroke.getPaint());
        j += 1;
      }
    }
  }
  
  /**
   * Same as drawStrokeClipped, but stored coordinates are drawn unchanged, ignoring
   * transformMatrix; captureBitmap uses it.
   */
  private static void drawStrokeClippedNoMap(Canvas canvas, BrushStroke stroke, RectF clipRect)
  {
    int pointCount = stroke.getPointCount();
    float radius = stroke.getPaint().getStrokeWidth() / 2.0F;
    if (pointCount < 2)
    {
      if (stroke.getPointCount() > 0)
      {
        Whiteboard.WBPoint point = stroke.getPoint(0);
        float[] coords = { point.getX(), point.getY() };
        canvas.drawCircle(coords[0], coords[1], radius, stroke.getPaint());
      }
    }
    else
    {
      RectF bounds = stroke.getBounds();
      if ((RectF.intersects(bounds, clipRect)) || (bounds.contains(clipRect)) || (clipRect.contains(bounds)))
      {
        int j = 0;
        while (j < stroke.getPointCount() - 1)
        {
          Whiteboard.WBPoint start = stroke.getPoint(j);
          Whiteboard.WBPoint end = stroke.getPoint(j + 1);
          if (WhiteboardGeometry.isRectIntersecting(start, end, clipRect))
          {
            float[] segment = { start.getX(), start.getY(), end.getX(), end.getY() };
            canvas.drawCircle(segment[0], segment[1], radius, stroke.getPaint());
            canvas.drawLine(segment[0], segment[1], segment[2], segment[3], stroke.getPaint());
            canvas.drawCircle(segment[2], segment[3], radius, stroke.getPaint());
          }
          j += 1;
        }
      }
    }
  }
  
  /**
   * While touchMode is DRAW, the background, pages and stored strokes are not redrawn; only the
   * stroke in progress is drawn.
   */
  public void onDraw(Canvas canvas)
  {
    synchronized (this.lock)
    {
      ensureInverseMatrix();
      if (this.touchMode != STATE_DRAW)
      {
        // The visible page area comes from mapping the screen corners back through the inverse
        // matrix, so culling happens in page coordinates.
        PointF screenTopLeft = new PointF(0.0F, 0.0F);
        PointF screenBottomRight = new PointF(canvas.getWidth(), canvas.getHeight());
        PointF topLeft = toCanvasPoint(screenTopLeft);
        PointF bottomRight = toCanvasPoint(screenBottomRight);
        RectF visibleRect = new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
        canvas.drawColor(-526345);
        synchronized (this.page.lock)
        {
          Iterator pageIterator = this.page.getPages().iterator();
          while (pageIterator.hasNext())
          {
            BitmapStroke bitmapStroke = (BitmapStroke)pageIterator.next();
            RectF pageBounds = bitmapStroke.getBounds();
            if ((RectF.intersects(pageBounds, visibleRect)) || (pageBounds.contains(visibleRect)) || (visibleRect.contains(pageBounds)))
            {
              float[] edges = { bitmapStroke.getBounds().top, bitmapStroke.getBounds().left, bitmapStroke.getBounds().right, bitmapStroke.getBounds().bottom };
              this.transformMatrix.mapPoints(edges);
              Bitmap bitmap = bitmapStroke.getBitmap();
              // A page whose bitmap is not loaded yet or has been recycled is logged and skipped.
              if ((bitmap != null) && (!bitmap.isRecycled())) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(PageStore.getCloseIconWidth() + edges[0], edges[1], PageStore.getCloseIconWidth() + edges[2], edges[3]), bitmapStroke.getPaint());
              } else {
                Log.d("error drawBitmap", "" + bitmapStroke.getImageUrl());
              }
            }
          }
          // Stored strokes are drawn after the page bitmaps, so they appear on top.
          Iterator strokeIterator = this.page.getStrokes().iterator();
          while (strokeIterator.hasNext())
          {
            BrushStroke brushStroke = (BrushStroke)strokeIterator.next();
            drawStrokeClipped(canvas, brushStroke, visibleRect);
          }
        }
      }
      if ((this.currentStroke != null) && (this.touchMode == STATE_DRAW)) {
        drawStroke(canvas, this.currentStroke);
      }
      return;
    }
  }
  
  /**
   * Does nothing if the colour is already selected. Otherwise it picks the preset paint for a
   * known colour, and any other value selects the dark paint.
   */
  public final void setPenColor(int color)
  {
    if ((this.currentPaint != null) && (this.currentPaint.getColor() != color)) {
      switch (color)
      {
      case -9190658: 
        this.currentPaint = this.grayPaint;
        break;
      case -526345: 
        this.currentPaint = this.eraserPaint;
        break;
      case -236701: 
        this.currentPaint = this.redPaint;
        break;
      case -13421773: 
      default: 
        this.currentPaint = this.darkPaint;
      }
    }
  }
  
  public static void pauseHook() {}
  
  public static void resumeHook() {}
  
  /**
   * Renders pages and stored strokes into a new ARGB_8888 bitmap the size of the given view,
   * without transformMatrix or the locks. It fills the bitmap with the eraser paint first,
   * matching the onDraw background.
   */
  public final Bitmap captureBitmap(DrawingCanvas canvas)
  {
    Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
    RectF visibleRect = new RectF(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight());
    Canvas bitmapCanvas = new Canvas(bitmap);
    bitmapCanvas.drawRect(visibleRect, this.eraserPaint);
    Iterator bitmapIterator = this.page.getPages().iterator();
    while (bitmapIterator.hasNext())
    {
      BitmapStroke bitmapStroke = (BitmapStroke)bitmapIterator.next();
      RectF pageBounds = bitmapStroke.getBounds();
      if ((RectF.intersects(pageBounds, visibleRect)) 
              || (pageBounds.contains(visibleRect))
              || (visibleRect.contains(pageBounds))) {
          float[] edges = { bitmapStroke.getBounds().top, bitmapStroke.getBounds().left, bitmapStroke.getBounds().right, bitmapStroke.getBounds().bottom };
          Bitmap pageBitmap = bitmapStroke.getBitmap();
          if ((pageBitmap != null) && (!pageBitmap.isRecycled()))
          {
            bitmapCanvas.drawBitmap(pageBitmap, new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight()), new RectF(PageStore.getCloseIconWidth() + edges[0], edges[1], PageStore.getCloseIconWidth() + edges[2], edges[3]), bitmapStroke.getPaint());
            // Skips the error log below once the bitmap has been drawn.
            continue;
          }
          Log.d("error drawBitmap", "" + bitmapStroke.getImageUrl());
      }
    }
    bitmapIterator = this.page.getStrokes().iterator();
    while (bitmapIterator.hasNext())
    {
      BrushStroke brushStroke = (BrushStroke)bitmapIterator.next();
      DrawingCanvas.drawStrokeClippedNoMap(bitmapCanvas, brushStroke, visibleRect);
    }
    return bitmap;
  }
  
  /**
   * Expects the "page" and "transform" entries written by saveState. Clearing inverseMatrix makes
   * the next mapping invert the restored matrix.
   */
  public final void restoreState(Bundle bundle)
  {
    Bundle pageData = bundle.getBundle("page");
    getHeight();
    this.page = new PageStore(getContext(), pageData);
    float[] values = bundle.getFloatArray("transform");
    this.transformMatrix.setValues(values);
    this.inverseMatrix = null;
  }
  
  /**
   * Stores the page bundle and the nine matrix values that restoreState reads back.
   */
  public final void saveState(Bundle bundle)
  {
    bundle.putBundle("page", this.page.toBundle());
    float[] values = new float[9];
    this.transformMatrix.getValues(values);
    bundle.putFloatArray("transform", values);
  }
}
