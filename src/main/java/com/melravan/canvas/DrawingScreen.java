/*
 * Page screen that turns touch input into a current stroke and renders strokes into its frame
 * buffer. Strokes whose colour is the Color.CLEAR instance are painted with transparent circles
 * and rect lines. Other strokes are stamped with particleTexture at points sampled along a
 * Catmull-Rom spline. draw() then composites the tiled background, grey margin bars, the page
 * images and the frame-buffer texture region onto the screen. Every drawn x and y is shifted by
 * PlayerFragment2.scaleFactor and maxScale, which are also the bar sizes, so content sits inside
 * the bars. Stroke state, startPoint, endPoint, frameBuffer, batches and textures come from
 * DrawScreen or the game, and each render call brackets its work between frameBuffer.begin and
 * FrameBuffer.unbind.
 */
package com.melravan.canvas;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.melravan.utils.WhiteboardUtils;
import com.xxb2.protobuf.WBProtocol;

import java.util.ArrayList;

public final class DrawingScreen extends DrawScreen {
   /**
    * Second stroke kept beside currentStroke, filled through setPendingStroke and addPendingPoint
    * and rendered by drawPendingStroke.
    */
   private StrokeData pendingStroke;
   /**
    * Fill colour for the margin bars drawn in draw().
    */
   private Color guideColor = new Color(0.756F, 0.756F, 0.756F, 1.0F);
   /**
    * Repeat count for the background tile, computed once in the constructor and used as both quad
    * scale and texture-coordinate range in draw().
    */
   private int bufferScale = 0;
   /**
    * The game's overlayRenderer, not owned here: releaseFrameBuffer disposes only the two
    * renderers created below, and WhiteBoardGame.dispose disposes this one.
    */
   private ShapeRenderer sharedRenderer;
   private ShapeRenderer bufferRenderer;
   private ShapeRenderer overlayRenderer;

   public DrawingScreen(WhiteBoardGame game, int index) {
      super(game, index);
      this.sharedRenderer = this.game.overlayRenderer;
      this.bufferRenderer = new ShapeRenderer();
      this.overlayRenderer = new ShapeRenderer();
      // Screen area is divided by pageTexture.getWidth() and truncated after adding 1, so any positive
      // quotient gives at least 1. For example, 1920 * 1080 / 1000 = 2073.6, plus 1, truncates to
      // 2074. A divisor of zero makes the float quotient infinite, and the cast then yields
      // Integer.MAX_VALUE.
      this.bufferScale = (int)((float)(screenWidth * screenHeight) / (float)this.backgroundTexture.getWidth() + 1.0F);
   }

   /**
    * Layers are drawn back to front in separate batch passes: background, bars, images, then the
    * stroke buffer, so strokes cover images and images cover the bars.
    */
   @Override
   public final void draw() {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      Gdx.gl.glClear(16384);
      this.spriteBatch.begin();
      // The quad is texture width times bufferScale wide, with u running 0 to bufferScale and v
      // running bufferScale to 0, so the Repeat-wrapped tile repeats bufferScale times each way
      // and is flipped vertically; for example a 64 pixel tile with bufferScale 3 fills 192 pixels
      // with three copies.
      this.spriteBatch.draw(this.backgroundTexture, 0.0F, 0.0F, (float)(this.backgroundTexture.getWidth() * this.bufferScale), (float)(this.backgroundTexture.getHeight() * this.bufferScale), 0.0F, (float)this.bufferScale, (float)this.bufferScale, 0.0F);
      this.spriteBatch.end();
      this.spriteBatch.begin();
      this.overlayRenderer.begin(ShapeType.Filled);
      this.overlayRenderer.setColor(this.guideColor);
      // scaleFactor is the width of the left and right bars and maxScale the height of the top and
      // bottom bars; a value of zero or less draws no bar on that axis.
      if(PlayerFragment2.scaleFactor > 0.0F) {
         this.overlayRenderer.rect(0.0F, 0.0F, PlayerFragment2.scaleFactor, (float)screenHeight);
         this.overlayRenderer.rect((float)screenWidth - PlayerFragment2.scaleFactor, 0.0F, PlayerFragment2.scaleFactor, (float)screenHeight);
      }

      if(PlayerFragment2.maxScale > 0.0F) {
         this.overlayRenderer.rect(0.0F, 0.0F, (float)screenWidth, PlayerFragment2.maxScale);
         this.overlayRenderer.rect(0.0F, (float)screenHeight - PlayerFragment2.maxScale, (float)screenWidth, PlayerFragment2.maxScale);
      }

      this.overlayRenderer.end();
      this.spriteBatch.end();
      this.spriteBatch.begin();
      // The image list is read while holding resources.lock; each image is offset by the bar sizes
      // and its scaled size is truncated to whole pixels.
      synchronized(this.resources.lock) {
         for(ScaledTexture texture : this.resources.getDisposables()) {
            if(texture != null) {
               this.spriteBatch.draw(texture, texture.getOffsetX() + PlayerFragment2.scaleFactor, texture.getOffsetY() + PlayerFragment2.maxScale, (float)((int)texture.getScaledWidth()), (float)((int)texture.getScaledHeight()));
            }
         }
      }

      // The stroke buffer is stretched over the full screen last, so it sits on top of every other
      // layer.
      this.spriteBatch.draw(this.textureRegion, 0.0F, 0.0F, (float)screenWidth, (float)screenHeight);
      this.spriteBatch.end();
   }

   // Sample count for the spline, derived from the polyline length of the stroke
   private static int estimateSampleCount(ArrayList<WBProtocol.WBCmdPoint> points, int mode) {
      // Mode 1 gives two samples per unit of length, any other mode one sample per two units, and
      // the cast binds before the division; for a length of 100.7 that is 201 for mode 1 and 100 /
      // 2 = 50 otherwise.
      double length = 0.0D;

      // Sums the straight distances between consecutive points; with fewer than two points the
      // loop does not run and length stays 0.
      for(int index = 0; index < points.size() - 1; ++index) {
         WBProtocol.WBCmdPoint point = (WBProtocol.WBCmdPoint)points.get(index);
         WBProtocol.WBCmdPoint next = (WBProtocol.WBCmdPoint)points.get(index + 1);
         length += Math.sqrt((double)((point.getX() - next.getX()) * (point.getX() - next.getX()) + (point.getY() - next.getY()) * (point.getY() - next.getY())));
      }

      int count = mode == 1?(int)(2.0D * length):(int)length / 2;
      // Zero length, such as a stroke of one point or repeated points, falls back to 3 samples, so
      // callers never divide by count - 1 = 0.
      if(count <= 0) {
         count = 3;
      }

      return count;
   }

   /**
    * mode only changes the sample density through estimateSampleCount; with no current stroke the
    * buffer is bound and unbound without drawing.
    */
   public final void drawStroke(int mode) {
      this.frameBuffer.begin();
      if(this.currentStroke != null) {
         int count;
         WBProtocol.WBCmdPoint point;
         // This is a reference comparison, so only the Color.CLEAR instance itself takes this branch,
         // not an equal colour. The branch paints with colour (0,0,0,0).
         if(this.currentStroke.getColor() == Color.CLEAR) {
            count = this.currentStroke.size();
            this.shapeRenderer.begin(ShapeType.Filled);
            // Each segment gets a line of width radius plus a circle of diameter radius at its end
            // point, so the erased band has round joins; one point gives a single dot and no
            // points draw nothing.
            if(count > 1) {
               for(int index = 1; index < count; ++index) {
                  this.shapeRenderer.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
                  point = this.currentStroke.getPoint(index);
                  WBProtocol.WBCmdPoint previous = this.currentStroke.getPoint(index - 1);
                  this.shapeRenderer.circle(point.getX() + PlayerFragment2.scaleFactor, point.getY() + PlayerFragment2.maxScale, this.currentStroke.getRadius() / 2.0F);
                  this.shapeRenderer.rectLine(previous.getX() + PlayerFragment2.scaleFactor, previous.getY() + PlayerFragment2.maxScale, point.getX() + PlayerFragment2.scaleFactor, point.getY() + PlayerFragment2.maxScale, this.currentStroke.getRadius());
               }
            } else if(count == 1) {
               this.shapeRenderer.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
               point = this.currentStroke.getPoint(0);
               this.shapeRenderer.circle(point.getX() + PlayerFragment2.scaleFactor, point.getY() + PlayerFragment2.maxScale, this.currentStroke.getRadius() / 2.0F);
            }
            this.shapeRenderer.end();
         } else {
            ArrayList points = this.currentStroke.getPoints();
            // Only strokes of three or more points are stamped; one or two points leave the buffer
            // unchanged here.
            if(points.size() > 2) {
               count = estimateSampleCount(points, mode);
               // The cap bounds both the sample array and the number of draw calls for very long
               // strokes.
               if(count > 10000) {
                  count = 10000;
               }

               Vector2[] samples = new Vector2[count];
               Vector2[] controlPoints = new Vector2[points.size()];

               for(int index = 0; index < points.size(); ++index) {
                  point = (WBProtocol.WBCmdPoint)points.get(index);
                  controlPoints[index] = new Vector2(point.getX(), point.getY());
               }

               CatmullRomSpline spline;
               // When first and last points are closer than 50 by squaredDistance, the spline is
               // built continuous, which joins the end back to the start; otherwise it is open.
               if(WhiteboardUtils.squaredDistance((WBProtocol.WBCmdPoint)points.get(0), (WBProtocol.WBCmdPoint)points.get(points.size() - 1)) < 50.0F) {
                  spline = new CatmullRomSpline(controlPoints, true);
               } else {
                  spline = new CatmullRomSpline(controlPoints, false);
               }

               this.batch.begin();
               this.batch.disableBlending();
               this.batch.enableBlending();
               this.batch.setColor(this.currentStroke.getColor());

               for(int index = 0; index < count; ++index) {
                  // t runs from 0 to 1 inclusive in count steps, and each stamp is radius by
                  // radius with its lower-left corner on the sample, not centred on it.
                  samples[index] = (Vector2)spline.valueAt(new Vector2(), (float)index / (float)(count - 1));
                  this.batch.draw(this.particleTexture, samples[index].x + PlayerFragment2.scaleFactor, samples[index].y + PlayerFragment2.maxScale, this.currentStroke.getRadius(), this.currentStroke.getRadius());
               }

               this.batch.flush();
               this.batch.end();
            }
         }
      }

      // Restores the default frame buffer so later drawing goes to the screen.
      FrameBuffer.unbind();
   }

   public final void redraw() {
      // Mode 0 samples half as densely per unit of length as the mode 1 used when loadData
      // finishes a stroke.
      this.drawStroke(0);
   }

   /**
    * Drops the page's images and current stroke, then paints the screenWidth by screenHeight area
    * from the origin with (0,0,0,0).
    */
   public final void clearBuffer() {
      Log.d("tag", "clearBuffer");
      this.resources.disposeAll();
      this.currentStroke = null;
      this.frameBuffer.begin();
      this.bufferRenderer.begin(ShapeType.Filled);
      this.bufferRenderer.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
      this.bufferRenderer.rect(0.0F, 0.0F, (float)screenWidth, (float)screenHeight);
      this.bufferRenderer.end();
      FrameBuffer.unbind();
   }

   /**
    * Builds an immutable point and drops it when no stroke is in progress.
    */
   private void addPoint(float x, float y, int timestamp) {
      WBProtocol.WBCmdPoint point = WBProtocol.WBCmdPoint.newBuilder().setX(x).setY(y).setTimestamp(timestamp).build();
      if(this.currentStroke != null) {
         this.currentStroke.addPoint(point);
      }

   }

   /**
    * Any pointer other than 1 starts a new stroke with the game's current pen, replacing
    * currentStroke. y is flipped to a bottom-left origin, so with screenHeight 1080 a touch at 100
    * becomes 980. The timestamp is milliseconds since game.startTime.
    */
   @Override
   public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
      if(pointer != 1) {
         float y = (float)(screenHeight - screenY);
         this.currentStroke = new StrokeData(this.game.penColor, this.game.strokeWidth);
         this.addPoint((float)screenX, y, (int)(TimeUtils.millis() - this.game.startTime));
      }

      // Returning false leaves the event unconsumed for other processors.
      return false;
   }

   @Override
   public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
      // Like down and drag, a release from pointer 1 is ignored.
      if(pointer != 1) {
         float x = (float)screenX;
         float y = (float)(screenHeight - screenY);
         int timestamp = (int)(TimeUtils.millis() - this.game.startTime);
         this.addPoint(x, y, timestamp);
      }

      return false;
   }

   @Override
   public final boolean touchDragged(int screenX, int screenY, int pointer) {
      if(pointer != 1) {
         float x = (float)screenX;
         int y = screenHeight - screenY;
         // Drag points carry the same flipped y and elapsed-time timestamp as touchDown.
         int timestamp = (int)(TimeUtils.millis() - this.game.startTime);
         if(this.currentStroke != null) {
            this.addPoint(x, (float)y, timestamp);
         }
      }

      return false;
   }

   public final void setCurrentStroke(StrokeData stroke) {
      this.currentStroke = stroke;
   }

   public final StrokeData getCurrentStroke() {
      return this.currentStroke;
   }

   /**
    * Used by WhiteBoardGame.loadData; the point is ignored while there is no current stroke.
    */
   public final void addCmdPoint(WBProtocol.WBCmdPoint point) {
      if(this.currentStroke != null) {
         this.currentStroke.addPoint(point);
      }

   }

   public final void setPendingStroke(StrokeData stroke) {
      this.pendingStroke = stroke;
   }

   public final StrokeData getPendingStroke() {
      return this.pendingStroke;
   }

   /**
    * Ignored while no pending stroke is set.
    */
   public final void addPendingPoint(WBProtocol.WBCmdPoint point) {
      if(this.pendingStroke != null) {
         this.pendingStroke.addPoint(point);
      }

   }

   /**
    * Keeps a two-point history: the previous newest point moves to endPoint, so
    * drawPendingStroke's erase branch joins endPoint to startPoint.
    */
   public final void pushPoint(WBProtocol.WBCmdPoint point) {
      this.endPoint = this.startPoint;
      this.startPoint = point;
   }

   /**
    * The branch depends on game.backgroundColor being the Color.CLEAR instance, as set through
    * setPenStyle. The other branch reads pendingStroke without a null check, so a pending stroke
    * must be set before it runs.
    */
   public final void drawPendingStroke(int mode) {
      this.frameBuffer.begin();
      if(this.game.backgroundColor == Color.CLEAR) {
         this.batch.begin();
         this.batch.disableBlending();
         this.batch.enableBlending();
         this.sharedRenderer.begin(ShapeType.Filled);
         this.sharedRenderer.setColor(Color.CLEAR);
         if(this.startPoint != null) {
            // A dot of diameter defaultWidth marks the newest point; the joining line needs both
            // points, so after a single pushPoint only the dot is drawn.
            this.sharedRenderer.circle(this.startPoint.getX() + PlayerFragment2.scaleFactor, this.startPoint.getY() + PlayerFragment2.maxScale, this.game.defaultWidth / 2.0F);
         }

         if(this.startPoint != null && this.endPoint != null) {
            this.sharedRenderer.rectLine(this.endPoint.getX() + PlayerFragment2.scaleFactor, this.endPoint.getY() + PlayerFragment2.maxScale, this.startPoint.getX() + PlayerFragment2.scaleFactor, this.startPoint.getY() + PlayerFragment2.maxScale, this.game.defaultWidth);
         }

         this.sharedRenderer.end();
         this.batch.end();
      } else {
         ArrayList points = this.pendingStroke.getPoints();
         if(points.size() > 2) {
            // Samples twice as densely as drawStroke for the same mode, for example 50 becoming
            // 100 for a length of 100.7 in mode 0, before the same cap.
            int count = estimateSampleCount(points, mode) * 2;
            if(count > 10000) {
               count = 10000;
            }

            Vector2[] samples = new Vector2[count];
            Vector2[] controlPoints = new Vector2[points.size()];

            for(int index = 0; index < points.size(); ++index) {
               WBProtocol.WBCmdPoint point = (WBProtocol.WBCmdPoint)points.get(index);
               controlPoints[index] = new Vector2(point.getX(), point.getY());
            }

            CatmullRomSpline spline;
            if(WhiteboardUtils.squaredDistance((WBProtocol.WBCmdPoint)points.get(0), (WBProtocol.WBCmdPoint)points.get(points.size() - 1)) < 50.0F) {
               spline = new CatmullRomSpline(controlPoints, true);
            } else {
               spline = new CatmullRomSpline(controlPoints, false);
            }

            this.batch.begin();
            this.batch.disableBlending();
            this.batch.enableBlending();
            this.batch.setColor(this.pendingStroke.getColor());

            for(int index = 0; index < count; ++index) {
               samples[index] = (Vector2)spline.valueAt(new Vector2(), (float)index / (float)(count - 1));
               this.batch.draw(this.particleTexture, samples[index].x + PlayerFragment2.scaleFactor, samples[index].y + PlayerFragment2.maxScale, this.pendingStroke.getRadius(), this.pendingStroke.getRadius());
            }

            this.batch.flush();
            this.batch.end();
         }
      }

      FrameBuffer.unbind();
   }

   /**
    * Uses mode 0, the sparser density.
    */
   public final void redrawPending() {
      this.drawPendingStroke(0);
   }

   /**
    * Disposes the renderers created in the constructor before the inherited release.
    */
   @Override
   public final void releaseFrameBuffer() {
      this.bufferRenderer.dispose();
      this.overlayRenderer.dispose();
      super.releaseFrameBuffer();
   }
}
