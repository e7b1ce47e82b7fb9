/*
 * Renders the whiteboard page and turns touches into strokes. A touch down starts a current stroke
 * and a preview stroke; drags add raw points and fill gaps in the preview, and draw() paints both
 * as particles every frame. On touch up a stroke is simplified and smoothed, and with more than
 * two points it is sampled along a Catmull-Rom spline. The samples are painted once into the frame
 * buffer, while the smoothed points are stored in the shared resources and sent to the game's
 * recorder. Color.CLEAR strokes instead write zero-alpha shapes into the frame buffer on each drag
 * and are stored as they are.
 */
package com.melravan.canvas;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.melravan.utils.WhiteboardUtils;
import com.melravan.wb20.geometry.PathSimplifier;
import com.xxb2.protobuf.WBProtocol;

import java.util.ArrayList;

public final class WhiteboardScreen extends DrawScreen {
    /**
     * When true, draw() hides the pen or eraser icon even while a touch is active.
     */
    public boolean paused = false;
    private Texture eraserTexture;
    private Texture penTexture;
    /**
     * Used only by clearFrameBuffer; drawStrokeShape uses the parent's renderer instead.
     */
    private ShapeRenderer shapeRenderer = new ShapeRenderer();
    /**
     * Multiplies the background's drawn size and its texture coordinates in draw().
     */
    private int scale = 0;
    /**
     * This class's own batch, which paints finished strokes into the frame buffer; draw() uses the
     * parent's batches.
     */
    private SpriteBatch spriteBatch;
    /**
     * -1 in either coordinate means there is no active touch; onTouchUp resets both.
     */
    public int touchX = -1;
    public int touchY = -1;

    public WhiteboardScreen(WhiteBoardGame game) {
        super(game, 0);
        // Screen area divided by backgroundTexture.getWidth(), plus one, then truncated, e.g.
        // 720*1280/1000 + 1 = 922.6, stored as 922.
        this.scale = (int) ((((float) screenWidth) * ((float) screenHeight)) / ((float) this.backgroundTexture.getWidth()) + 1.0f);
        this.penTexture = new Texture("pen.png");
        this.eraserTexture = new Texture("eraser.png");
        this.spriteBatch = new SpriteBatch();
        this.spriteBatch.setProjectionMatrix(projection);
    }

    @Override
    public final void hide() {
        Log.d("drawScreen", this.pageIndex + "hide");
    }

    @Override
    public final void pause() {
        Log.d("drawScreen", this.pageIndex + "pause");
    }

    @Override
    public final void show() {
        Log.d("show", this.pageIndex + "show");
    }

    @Override
    public final void releaseFrameBuffer() {
        // Disposes this class's own renderer, icon textures and batch, then lets the parent
        // release the rest.
        this.shapeRenderer.dispose();
        this.penTexture.dispose();
        this.eraserTexture.dispose();
        this.spriteBatch.dispose();
        super.releaseFrameBuffer();
    }

    @Override
    public final void draw() {
        // Clears to fully transparent black, so nothing from the previous frame remains.
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.spriteBatch.begin();
        // With this overload the last four values are texture coordinates u, v, u2, v2 running
        // from 0 to scale, with v flipped, so under a repeat wrap mode the texture tiles scale
        // times each way across the quad.
        super.spriteBatch.draw(this.backgroundTexture, 0.0f, 0.0f, (float) (this.backgroundTexture.getWidth() * this.scale), (float) (this.backgroundTexture.getHeight() * this.scale), 0.0f, (float) this.scale, (float) this.scale, 0.0f);
        super.spriteBatch.end();
        super.spriteBatch.begin();
        if (this.pageIndex == 0) {
            // Iterates the page-0 textures under the resources lock; each entry is cast to
            // ScaledTexture, so only such textures may be added there, and null entries are
            // skipped.
            synchronized (this.resources.lock) {
                for (Object disposable : this.resources.getDisposables()) {
                    if (disposable != null) {
                        ScaledTexture texture = (ScaledTexture) disposable;
                        super.spriteBatch.draw(texture, texture.getOffsetX(), texture.getOffsetY(), (int) texture.getScaledWidth(), (int) texture.getScaledHeight());
                    }
                }
            }
        }
        // Drawn full screen after the background and the page-0 textures, so it covers both.
        super.spriteBatch.draw(this.textureRegion, 0.0f, 0.0f, (float) screenWidth, (float) screenHeight);
        // The icon is centred on the touch, with Y flipped because touches count down from the
        // top. E.g. screenHeight 1280, touchY 100 and icon height 32 give y = 1280 - 116 = 1164.
        if (!(this.touchX < 0 || this.touchY < 0 || this.paused)) {
            if (this.game.penColor == Color.CLEAR) {
                super.spriteBatch.draw(this.eraserTexture, (float) (this.touchX - (this.eraserTexture.getWidth() / 2)), (float) (screenHeight - (this.touchY + (this.eraserTexture.getHeight() / 2))));
            } else {
                super.spriteBatch.draw(this.penTexture, (float) (this.touchX - (this.penTexture.getWidth() / 2)), (float) (screenHeight - (this.touchY + (this.penTexture.getHeight() / 2))));
            }
        }
        super.spriteBatch.end();
        // Every frame, the in-progress stroke and its interpolated preview are drawn as particles
        // with Y flipped. The Color.CLEAR branch is skipped here because it draws into the frame
        // buffer while dragging.
        if (this.currentStroke != null && this.currentStroke.getColor() != Color.CLEAR) {
            this.batch.begin();
            int strokeSize = this.currentStroke.size();
            for (int i = 0; i < strokeSize; i++) {
                this.batch.draw(this.particleTexture, this.currentStroke.getPoint(i).getX() - (this.currentStroke.getRadius() / 2.0f), ((float) screenHeight) - (this.currentStroke.getPoint(i).getY() + (this.currentStroke.getRadius() / 2.0f)), this.currentStroke.getRadius(), this.currentStroke.getRadius());
            }
            if (!(this.previewStroke == null || this.previewStroke.getPoints() == null || this.previewStroke.size() <= 0)) {
                for (int i2 = 0; i2 < this.previewStroke.size(); i2++) {
                    this.batch.draw(this.particleTexture, this.previewStroke.getPoint(i2).getX() - (this.previewStroke.getRadius() / 2.0f), ((float) screenHeight) - (this.previewStroke.getPoint(i2).getY() + (this.previewStroke.getRadius() / 2.0f)), this.previewStroke.getRadius(), this.previewStroke.getRadius());
                }
            }
            this.batch.end();
        }
    }

    /**
     * Paints the finished stroke's particles into the frame buffer with this class's batch, using
     * raw Y values without the flip draw() applies to live strokes. The parent batch is begun and
     * flushed first, so its pending draws land before the buffer is bound. Its blending is left
     * disabled afterwards, and unbinding sends later drawing back to the screen.
     */
    private void drawStrokeBuffer() {
        if (this.finishedStroke != null) {
            super.spriteBatch.begin();
            super.spriteBatch.flush();
            this.frameBuffer.begin();
            this.spriteBatch.begin();
            this.spriteBatch.disableBlending();
            this.spriteBatch.enableBlending();
            for (int i = 0; i < this.finishedStroke.size(); i++) {
                this.spriteBatch.draw(this.particleTexture, this.finishedStroke.getPoint(i).getX() - (this.finishedStroke.getRadius() / 2.0f), this.finishedStroke.getPoint(i).getY() - (this.finishedStroke.getRadius() / 2.0f), this.finishedStroke.getRadius(), this.finishedStroke.getRadius());
            }
            this.spriteBatch.flush();
            this.spriteBatch.end();
            FrameBuffer.unbind();
            super.spriteBatch.disableBlending();
            super.spriteBatch.end();
        }
    }

    /**
     * Fills the whole frame buffer with a zero-alpha color.
     */
    public final void clearFrameBuffer() {
        this.frameBuffer.begin();
        this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        this.shapeRenderer.setColor(new Color(0.0f, 0.0f, 0.0f, 0.0f));
        this.shapeRenderer.rect(0.0f, 0.0f, (float) screenWidth, (float) screenHeight);
        this.shapeRenderer.end();
        FrameBuffer.unbind();
    }

    /**
     * Draws a Color.CLEAR stroke into the frame buffer with the parent's shape renderer. Each pair
     * of neighbouring points gets a circle of half the stroke radius at the later point and a bar
     * of full width joining the two, which rounds the joints. For example, three points give
     * circles at points 1 and 2 and two bars, and point 0 is covered by the end of the first bar.
     */
    private void drawStrokeShape() {
        int strokeSize = this.finishedStroke.size();
        this.frameBuffer.begin();
        super.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        if (strokeSize > 1) {
            for (int i = 1; i < strokeSize; i++) {
                super.shapeRenderer.setColor(new Color(0.0f, 0.0f, 0.0f, 0.0f));
                WBProtocol.WBCmdPoint currentPoint = this.finishedStroke.getPoint(i);
                WBProtocol.WBCmdPoint previousPoint = this.finishedStroke.getPoint(i - 1);
                super.shapeRenderer.circle(currentPoint.getX(), currentPoint.getY(), this.finishedStroke.getRadius() / 2.0f);
                super.shapeRenderer.rectLine(previousPoint.getX(), previousPoint.getY(), currentPoint.getX(), currentPoint.getY(), this.finishedStroke.getRadius());
            }
        } else if (strokeSize == 1) {
            WBProtocol.WBCmdPoint point = this.finishedStroke.getPoint(0);
            super.shapeRenderer.circle(point.getX(), point.getY(), this.finishedStroke.getRadius() / 2.0f);
        }
        super.shapeRenderer.end();
        FrameBuffer.unbind();
    }

    /**
     * Does nothing when no stroke is in progress.
     */
    private void addPoint(float x, float y, int time) {
        WBProtocol.WBCmdPoint point = WBProtocol.WBCmdPoint.newBuilder().setX(x).setY(y).setTimestamp(time).build();
        if (this.currentStroke != null) {
            this.currentStroke.addPoint(point);
        }
    }

    @Override
    public final boolean onTouchDown(int x, int y, int pointer, int button) {
        // Rejects only pointer index 1 and touches outside 0..screenWidth by 0..screenHeight; the
        // bounds are inclusive.
        if (pointer == 1 || x > screenWidth || x < 0 || y > screenHeight || y < 0) {
            return false;
        }
        if (!WhiteBoardGame.isWriting()) {
            return false;
        }
        this.touchX = x;
        this.touchY = y;
        // Timestamps count milliseconds from the game's start time and are cast to int.
        int time = (int) (TimeUtils.millis() - this.game.startTime);
        // A touch down while a stroke is active replaces that stroke without recording it.
        this.currentStroke = new StrokeData(this.game.penColor, this.game.strokeWidth);
        this.previewStroke = new StrokeData(this.game.penColor, this.game.strokeWidth);
        addPoint((float) x, (float) y, time);
        // Returns false, so the event is not marked as handled.
        return false;
    }

    @Override
    public final boolean onTouchUp(int x, int y, int pointer, int button) {
        Log.d("tag", "touchUp " + x + " " + y + " " + pointer + " " + button);
        // Clearing the touch position hides the icon in draw().
        this.touchX = -1;
        this.touchY = -1;
        // For pointer 1, or when writing is off, the current stroke is left untouched.
        if (pointer != 1 && WhiteBoardGame.isWriting()) {
            float x1 = (float) x;
            float y1 = (float) y;
            int time = (int) (TimeUtils.millis() - this.game.startTime);
            if (this.currentStroke != null) {
                // Color.CLEAR strokes skip simplification and smoothing and are recorded as they are.
                if (this.currentStroke.getColor() == Color.CLEAR) {
                    this.resources.addStroke(this.currentStroke);
                    this.game.recorder.onStrokeFinished(this.currentStroke);
                    this.previewStroke = null;
                    this.currentStroke = null;
                    this.finishedStroke = null;
                } else {
                    ArrayList<WBProtocol.WBCmdPoint> points = new ArrayList<>();
                    ArrayList<WBProtocol.WBCmdPoint> fewPoints = new ArrayList<>();
                    ArrayList<WBProtocol.WBCmdPoint> drawPoints = new ArrayList<>();
                    ArrayList<WBProtocol.WBCmdPoint> strokePoints;
                    // Two or more points go through simplification and smoothing; a single point
                    // takes the else branch.
                    if (this.currentStroke.size() >= 2) {
                        try {
                            // If the simplifier throws anything, including errors,
                            // WhiteboardUtils.simplifyPoints fills the same list, which is still
                            // empty.
                            points = PathSimplifier.simplify(this.currentStroke.getPoints(), 1.1);
                        } catch (Throwable e) {
                            WhiteboardUtils.simplifyPoints(this.currentStroke.getPoints(), points);
                        }
                        strokePoints = new ArrayList<>();
                        WhiteboardUtils.smoothPoints(points, strokePoints);
                        if (strokePoints.size() > 2) {
                            // For example, smoothed points (0,0), (30,40) and (60,80) have a
                            // length of 100, giving 200 samples; their ends are 100 apart, so the
                            // spline is open.
                            int sampleCount = calcSampleCount(strokePoints);
                            if (sampleCount > 10000) {
                                sampleCount = 10000;
                            }
                            Vector2[] samples = new Vector2[sampleCount];
                            // spline control points, with the first and last point repeated at the ends
                            Vector2[] controlPoints = new Vector2[strokePoints.size() + 2];
                            controlPoints[0] = new Vector2(strokePoints.get(0).getX(), strokePoints.get(0).getY());
                            for (int i = 1; i < strokePoints.size() + 1; i++) {
                                WBProtocol.WBCmdPoint point = strokePoints.get(i - 1);
                                controlPoints[i] = new Vector2(point.getX(), point.getY());
                            }
                            int last = strokePoints.size() - 1;
                            controlPoints[strokePoints.size() + 1] = new Vector2(strokePoints.get(last).getX(), strokePoints.get(last).getY());
                            // a stroke that ends close to its start is drawn as a closed curve
                            CatmullRomSpline spline = Math.sqrt(WhiteboardUtils.squaredDistance(strokePoints.get(0), strokePoints.get(strokePoints.size() - 1)))
                                    < 50.0f ? new CatmullRomSpline<>(controlPoints, true)
                                    : new CatmullRomSpline<>(controlPoints, false);
                            for (int i = 0; i < sampleCount; i++) {
                                // The parameter runs evenly from 0 at the first sample to 1 at the
                                // last, covering the whole spline.
                                samples[i] = (Vector2) spline.valueAt(new Vector2(), i / (sampleCount - 1.0f));
                            }
                            for (Vector2 sample : samples) {
                                // Samples carry timestamp 0; only the drawn copy uses them,
                                // because the recorded stroke takes the smoothed points.
                                drawPoints.add(WBProtocol.WBCmdPoint.newBuilder().setX(sample.x).setY(sample.y)
                                        .setTimestamp(0).build());
                            }
                        } else {
                            // With two or fewer smoothed points there is nothing to interpolate,
                            // so they are drawn as they are.
                            fewPoints.clear();
                            fewPoints.addAll(strokePoints);
                            drawPoints = fewPoints;
                        }
                    } else {
                        // A one-point stroke is recorded as the start point plus the touch-up
                        // position, but drawn as the start point alone.
                        points.add(this.currentStroke.getPoint(0));
                        points.add(WBProtocol.WBCmdPoint.newBuilder().setX(x1).setY(y1).setTimestamp(time).build());
                        drawPoints.add(this.currentStroke.getPoint(0));
                        strokePoints = points;
                    }
                    // The current stroke object is reused for drawing: its points are replaced by
                    // the draw points before drawStrokeBuffer reads finishedStroke.
                    this.finishedStroke = this.currentStroke;
                    this.finishedStroke.setPoints(drawPoints);
                    drawStrokeBuffer();
                    // A separate stroke built from strokePoints is what the recorder and the
                    // resources keep, so the stored points differ from the drawn samples.
                    StrokeData stroke = new StrokeData(this.currentStroke.getColor(), this.currentStroke.getRadius());
                    stroke.setPoints(strokePoints);
                    this.game.recorder.onStrokeFinished(stroke);
                    this.resources.addStroke(stroke);
                    // All three references are cleared, so the next frame draws no live stroke and
                    // the next touch down starts afresh.
                    this.previewStroke = null;
                    this.currentStroke = null;
                    this.finishedStroke = null;
                }
            }
        }
        return false;
    }

    /**
     * Returns twice the polyline length, truncated; for example, two segments of 50 give 200. A
     * length under 0.5 returns 3.
     */
    private static int calcSampleCount(ArrayList<WBProtocol.WBCmdPoint> origin) {
        double sum = 0.0d;
        for (int i = 0; i < origin.size() - 1; i++) {
            WBProtocol.WBCmdPoint p1 = (WBProtocol.WBCmdPoint) origin.get(i);
            WBProtocol.WBCmdPoint p2 = (WBProtocol.WBCmdPoint) origin.get(i + 1);
            sum += Math.sqrt((double) (((p1.getX() - p2.getX()) * (p1.getX() - p2.getX())) + ((p1.getY() - p2.getY()) * (p1.getY() - p2.getY()))));
        }
        int result = (int) (2.0d * sum);
        if (result <= 0) {
            return 3;
        }
        return result;
    }

    @Override
    public final boolean onTouchDragged(int x, int y, int pointer) {
        // Uses the same pointer and bounds checks as onTouchDown; in game mode 4 a drag also needs
        // writing to be active, while in other modes it does not.
        if (pointer != 1 && x <= screenWidth && x >= 0 && y <= screenHeight && y >= 0 && (this.game.mode != 4 || WhiteBoardGame.isWriting())) {
            float x1 = (float) x;
            float y1 = (float) y;
            // The icon follows every accepted drag, even when no stroke is in progress.
            this.touchX = x;
            this.touchY = y;
            Log.d("penData", "touch x = " + x1 + " y= " + y1);
            int time = (int) (TimeUtils.millis() - this.game.startTime);
            if (this.currentStroke != null) {
                int size = this.currentStroke.size();
                // Color.CLEAR strokes add every point and redraw the whole stroke into the frame
                // buffer on each move.
                if (this.currentStroke.getColor() == Color.CLEAR) {
                    addPoint(x1, y1, (int) (TimeUtils.millis() - this.game.startTime));
                    this.finishedStroke = this.currentStroke;
                    drawStrokeShape();
                } else if (size > 0) {
                    // Gaps are measured from the last raw point, not from the last preview point.
                    float preX = this.currentStroke.getPoint(size - 1).getX();
                    float preY = this.currentStroke.getPoint(size - 1).getY();
                    int lastTime = this.currentStroke.getPoint(size - 1).getTimestamp();
                    double distance = Math.sqrt(Math.pow((double) (x1 - preX), 2.0d) + Math.pow((double) (y1 - preY), 2.0d));
                    if (distance > 1.0d) {
                        // fill the gap to the previous point with interpolated preview points
                        int distancei = (int) distance;
                        // For example, a last point (10,10) and a new point (13,14) are 5 apart,
                        // so i runs 0..4 from (10,10) in steps of (0.6,0.8), with timestamps
                        // interpolated the same way; the new point itself is not included.
                        for (int i = 0; i < distancei; i++) {
                            WBProtocol.WBCmdPoint p = WBProtocol.WBCmdPoint.newBuilder().setX(preX + ((x1 - preX) * ((float) i)) / ((float) distancei)).setY(preY + ((y1 - preY) * ((float) i)) / ((float) distancei)).setTimestamp((int) (lastTime + (time - lastTime) * i * 1.0f / distancei)).build();
                            if (this.previewStroke != null) {
                                this.previewStroke.addPoint(p);
                            }
                        }
                        addPoint(x1, y1, time);
                    } else {
                        // A move of 1 pixel or less adds the raw point with no preview points.
                        addPoint(x1, y1, time);
                    }
                    // split long strokes into a new stroke
                    if (this.currentStroke.size() > 500) {
                        // Ends the stroke here, starts a new one at the same spot and runs the
                        // drag again, so the new stroke begins with the touch point twice.
                        onTouchUp(x, y, pointer, 0);
                        onTouchDown(x, y, pointer, 0);
                        onTouchDragged(x, y, pointer);
                    }
                }
            }
        }
        return false;
    }
}
