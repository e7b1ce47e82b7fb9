/*
 * libGDX entry point that builds the shared GL resources (shape renderers, two sprite batches,
 * particle and tiled background textures and a custom shader) and then, by mode, creates five
 * DrawingScreen pages (mode 5) or one WhiteboardScreen (mode 4). It holds the pen state that
 * screens read when starting strokes, remembering the last non-eraser colour and width so resetPen
 * can restore them. In mode 4, style and page changes are reported to the WriteListener with times
 * measured from startTime. Page flips in playback draw the current page, save it to a cache file,
 * clear the buffer and load the target page's file.
 */
package com.melravan.canvas;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.TimeUtils;
import com.melravan.utils.WhiteboardUtils;
import com.melravan.wb20.callback.WriteListener;
import com.melravan.wb20.service.WBReadingFileService20;
import com.melravan.wb20.service.WBWritingFileService20;
import com.xxb2.protobuf.WBProtocol;
import com.xxb2.protobuf.WBProtocol.WBCmdPen.Type;

public final class WhiteBoardGame extends Game {
   /**
    * Set from Gdx.graphics in create and read by screens; 0 until create runs.
    */
   public static int screenWidth = 0;
   public static int screenHeight = 0;
   ShapeRenderer shapeRenderer;
   ShapeRenderer overlayRenderer;
   /**
    * Filled only in mode 5; in other modes every entry stays null.
    */
   public DrawingScreen[] drawingScreens = new DrawingScreen[5];
   Texture backgroundTexture;
   SpriteBatch batch;
   public SpriteBatch spriteBatch;
   Texture particleTexture;
   ShaderProgram shader;
   /**
    * Set by setPenStyle; drawPendingStroke compares it with Color.CLEAR by identity to choose
    * erasing.
    */
   public Color backgroundColor;
   /**
    * Line and dot width used by the erase branch of drawPendingStroke.
    */
   public float defaultWidth;
   private final Context context;
   public WhiteboardScreen playbackScreen;
   public StrokeData currentStroke;
   Sprite sprite;
   public float strokeWidth;
   /**
    * Width restored by resetPen; not updated while penColor is Color.CLEAR.
    */
   public float lastStrokeWidth;
   public Color penColor;
   public Color lastColor;
   public int mode;
   /**
    * Selects the shader colour uniform in applyPenColor.
    */
   public int penIndex;
   public WriteListener recorder;
   /**
    * Base for every elapsed time reported or stamped: TimeUtils.millis() minus this value.
    */
   public long startTime;

   public WhiteBoardGame(WriteListener listener, int mode, Context context) {
      this.backgroundColor = Color.BLACK;
      this.defaultWidth = 6.0F;
      this.recorder = listener;
      this.mode = mode;
      this.context = context;
   }

   @Override
   public final void create() {
      // Screen size is stored first because the DrawingScreen constructors read it.
      WhiteBoardGame.screenWidth = Gdx.graphics.getWidth();
      WhiteBoardGame.screenHeight = Gdx.graphics.getHeight();
      WhiteboardUtils.setBoardWidth((float)screenWidth);
      WhiteboardUtils.setBoardHeight((float)screenHeight);
      WhiteboardUtils.updateDensityScale(this.context);
      this.shapeRenderer = new ShapeRenderer();
      this.overlayRenderer = new ShapeRenderer();
      this.spriteBatch = new SpriteBatch();
      this.particleTexture = new Texture("Particle.png");
      this.backgroundTexture = new Texture("bg_tile.png");
      // Repeat wrap lets DrawingScreen.draw use texture coordinates above 1 to tile the
      // background.
      this.backgroundTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
      this.sprite = new Sprite(this.particleTexture);
      this.batch = new SpriteBatch();
      String vertexSource = Gdx.files.internal("vertex.glsl").readString();
      String fragmentSource = Gdx.files.internal("fragment.glsl").readString();
      this.shader = new ShaderProgram(vertexSource, fragmentSource);
      this.shader.setUniformf("a_set_color", 0.0F, 0.0F, 1.0F);
      // A failed compile throws before any screen is created.
      if(!this.shader.isCompiled()) {
         throw new GdxRuntimeException("Couldn't compile shader: " + this.shader.getLog());
      } else {
         this.batch.setShader(this.shader);
         // Pen and pending style start with the same colour value, index 0 and width 6.
         this.applyPenColor(new Color(858993663), 0);
         this.setPenStyle(new Color(858993663), 6.0F);
         // Any mode other than 5 or 4 creates and activates no screen.
         if(this.mode == 5) {
            for(int index = 0; index < 5; ++index) {
               this.drawingScreens[index] = new DrawingScreen(this, index);
            }

            this.activateScreen(this.drawingScreens[0]);
         } else if(this.mode == 4) {
            this.playbackScreen = new WhiteboardScreen(this);
            this.activateScreen(this.playbackScreen);
         }

      }
   }

   /**
    * Order matters: setStrokeWidth reads penColor, so the colour is applied first. Only the
    * Color.CLEAR instance is reported as Eraser.
    */
   public final void setPen(Color color, float width, int colorIndex) {
      // Unlike in mode 4, no change is reported in other modes.
      this.applyPenColor(color, colorIndex);
      this.setStrokeWidth(width);
      if(this.mode == 4) {
         if(color == Color.CLEAR) {
            this.recorder.onStyleChanged(WhiteboardUtils.colorToCode(Color.CLEAR), width, TimeUtils.millis() - this.startTime, Type.Eraser, TimeUtils.millis() - this.startTime);
         } else {
            this.recorder.onStyleChanged(WhiteboardUtils.colorToCode(color), width, TimeUtils.millis() - this.startTime, Type.InkPen, TimeUtils.millis() - this.startTime);
         }
      }

   }

   /**
    * Restores the last colour and width that were not set under Color.CLEAR, and always reports
    * InkPen.
    */
   public final void resetPen() {
      this.applyPenColor(this.lastColor, this.penIndex);
      this.setStrokeWidth(this.lastStrokeWidth);
      if(this.mode == 4) {
         this.recorder.onStyleChanged(WhiteboardUtils.colorToCode(this.lastColor), this.lastStrokeWidth, TimeUtils.millis() - this.startTime, Type.InkPen, TimeUtils.millis() - this.startTime);
      }

   }

   private void setStrokeWidth(float width) {
      this.strokeWidth = width;
      // A width set while the pen is Color.CLEAR is not remembered, so resetPen returns to the width
      // used before it.
      if(this.penColor != Color.CLEAR) {
         this.lastStrokeWidth = width;
      }

   }

   /**
    * Returns false when no writing service instance exists, otherwise whether that service reports
    * paused.
    */
   public static boolean isWriting() {
      WBWritingFileService20 service = WBWritingFileService20.getInstance();
      return service == null?false:service.isPaused();
   }

   /**
    * Color.CLEAR changes only penColor and the renderer; lastColor, penIndex and the shader uniform
    * keep their previous values. An index outside -1 to 2 leaves the uniform as it was.
    */
   private void applyPenColor(Color color, int colorIndex) {
      this.penColor = color;
      if(color != Color.CLEAR) {
         this.lastColor = color;
         this.penIndex = colorIndex;
         switch(this.penIndex) {
         case -1:
            this.shader.setUniformf("a_set_color", 0.0F, 0.0F, 0.0F);
            break;
         case 0:
            this.shader.setUniformf("a_set_color", 0.0F, 0.0F, 1.0F);
            break;
         case 1:
            this.shader.setUniformf("a_set_color", 1.0F, 0.0F, 1.0F);
            break;
         case 2:
            this.shader.setUniformf("a_set_color", 0.0F, 1.0F, 1.0F);
         }
      }

      // Skipped before create; the begin and end pair only carries the colour change to the
      // renderer.
      if(this.shapeRenderer != null) {
         this.shapeRenderer.begin(ShapeType.Filled);
         this.shapeRenderer.setColor(color);
         this.shapeRenderer.end();
      }

   }

   @Override
   public final void dispose() {
      this.shapeRenderer.dispose();
      this.overlayRenderer.dispose();
      // Mode 5 releases every non-null page and mode 4 the playback screen before the shared
      // textures, batches and shader are disposed.
      if(this.mode == 5) {
         if(this.drawingScreens == null) {
            return;
         }

         for(int index = 0; index < this.drawingScreens.length; ++index) {
            if(this.drawingScreens[index] != null) {
               this.drawingScreens[index].releaseFrameBuffer();
            }
         }
      } else if(this.mode == 4 && this.playbackScreen != null) {
         this.playbackScreen.releaseFrameBuffer();
      }

      this.particleTexture.dispose();
      this.backgroundTexture.dispose();
      this.batch.dispose();
      this.spriteBatch.dispose();
      this.shader.dispose();
      super.dispose();
   }

   /**
    * Order matters: playback is paused and the touch position reset, the current page is drawn and
    * saved under its old index, the buffer is cleared, the target page is loaded, the change is
    * reported as old to new, and only then are pageIndex and paused updated. Backward flips stop
    * at index 0; forward flips have no upper bound.
    */
   public final void flipPage(boolean forward) {
      if(forward) {
         int nextIndex = this.playbackScreen.pageIndex + 1;
         this.playbackScreen.paused = true;
         this.playbackScreen.touchX = -1;
         this.playbackScreen.touchY = -1;
         WhiteboardScreen screen = this.playbackScreen;
         Gdx.graphics.getDeltaTime();
         screen.draw();
         this.savePageImage();
         this.resetPlayback();
         this.loadPageImage(nextIndex);
         this.recorder.onPageChanged(this.playbackScreen.pageIndex, nextIndex, TimeUtils.millis() - this.startTime);
         this.playbackScreen.pageIndex = nextIndex;
         this.playbackScreen.paused = false;
         Log.d("index", "" + this.playbackScreen.pageIndex);
      } else {
         int previousIndex = this.playbackScreen.pageIndex - 1;
         if(previousIndex >= 0) {
            this.playbackScreen.paused = true;
            this.playbackScreen.touchX = -1;
            this.playbackScreen.touchY = -1;
            WhiteboardScreen screen = this.playbackScreen;
            Gdx.graphics.getDeltaTime();
            screen.draw();
            this.savePageImage();
            this.resetPlayback();
            this.loadPageImage(previousIndex);
            this.recorder.onPageChanged(this.playbackScreen.pageIndex, previousIndex, TimeUtils.millis() - this.startTime);
            this.playbackScreen.pageIndex = previousIndex;
            this.playbackScreen.paused = false;
            Log.d("index", "" + this.playbackScreen.pageIndex);
         }
      }

   }

   /**
    * Routes input to the screen as well as showing it.
    */
   private void activateScreen(DrawScreen screen) {
      Gdx.input.setInputProcessor(screen);
      this.setScreen((Screen)screen);
   }

   /**
    * In drawing mode this switches to the page at index without changing the input processor. In
    * playback it sets pageIndex to 0 and reports a change from 0 to index at time 0, without
    * loading any page.
    */
   public final void showScreen(int index) {
      Screen screen = this.getScreen();
      if(screen instanceof DrawingScreen) {
         this.setScreen((Screen)this.drawingScreens[index]);
      } else if(screen instanceof WhiteboardScreen) {
         this.playbackScreen.pageIndex = 0;
         this.recorder.onPageChanged(0, index, 0L);
      }

   }

   public static void takeScreenshot() {
      ScreenCapture.saveScreenshot();
   }

   /**
    * A page holds one image, so any earlier one is disposed and the list emptied before the new
    * texture is added. The scale is width over texture.getWidth(), for example 400 / 800 = 0.5. height is
    * only logged.
    */
   public final void addImage(float x, float y, float width, float height, String path) {
      DrawScreen screen = (DrawScreen)this.getScreen();
      Log.d("addbitmap", " x: " + x + " y: " + y + "width" + width + " height: " + height + "index: " + screen.pageIndex);
      ScaledTexture texture = new ScaledTexture(Gdx.files.absolute(path));
      texture.setOffsetX(x);
      texture.setOffsetY(y);
      texture.setUniformScale(width / (float)texture.getWidth());
      ResourceHolder resources = screen.getResources();
      if(resources.getDisposables().size() > 0) {
         ((ScaledTexture)resources.getDisposables().get(0)).dispose();
         resources.getDisposables().clear();
      }

      resources.addDisposable(texture);
   }

   /**
    * Needs every entry of drawingScreens to be non-null, which holds only in mode 5.
    */
   public final void clearAll() {
      this.showScreen(0);

      for(int index = 0; index < this.drawingScreens.length; ++index) {
         this.drawingScreens[index].clearBuffer();
      }

   }

   /**
    * The current screen must be a DrawingScreen. Action 0 starts a stroke, 2 appends a point and 1
    * finishes it; any other value is ignored. refresh redraws after 0 and 2 and drops the stroke
    * after 1.
    */
   public final void loadData(float x, float y, int action, boolean refresh) {
      DrawingScreen screen = (DrawingScreen)this.getScreen();
      Log.d("loadData", "calX" + x + "calY" + y + "action" + action);
      StrokeData stroke;
      WBProtocol.WBCmdPoint.Builder builder;
      if(action == 0) {
         stroke = new StrokeData(this.penColor, this.strokeWidth);
         builder = WBProtocol.WBCmdPoint.newBuilder();
         builder.setX(x);
         builder.setY(y);
         stroke.addPoint(builder.build());
         // The start point is added twice, so a stroke has two points at once; after one action 2
         // point it has three and passes the spline's more-than-two check.
         stroke.addPoint(builder.build());
         screen.setCurrentStroke(stroke);
         if(refresh) {
            screen.redraw();
         }
      } else if(2 == action) {
         builder = WBProtocol.WBCmdPoint.newBuilder();
         builder.setX(x);
         builder.setY(y);
         screen.addCmdPoint(builder.build());
         if(refresh) {
            screen.redraw();
         }
      } else if(1 == action) {
         try {
            // Repeats the last point; with no current stroke the exception is swallowed and
            // drawStroke then draws nothing.
            screen.addCmdPoint(screen.getCurrentStroke().getPoint(screen.getCurrentStroke().size() - 1));
         } catch (Exception e) {
            ;
         }

         screen.drawStroke(1);
         if(refresh) {
            screen.setCurrentStroke((StrokeData)null);
         }
      }

   }

   /**
    * Sets the style used by pending strokes; passing the Color.CLEAR instance makes
    * drawPendingStroke erase.
    */
   public final void setPenStyle(Color color, float width) {
      this.backgroundColor = color;
      if(this.overlayRenderer != null) {
         this.overlayRenderer.begin(ShapeType.Filled);
         this.overlayRenderer.setColor(color);
         this.overlayRenderer.end();
      }

      this.defaultWidth = width;
   }

   public final int getCurrentScreenIndex() {
      Screen screen = this.getScreen();
      // Returns -1 when the active screen is not a DrawScreen.
      return screen instanceof DrawScreen?((DrawScreen)screen).getPageIndex():-1;
   }

   public static void flushReading() {
      WBReadingFileService20 service = WBReadingFileService20.getInstance();
      if(service != null) {
         service.flush();
      }

   }

   /**
    * Acts only while the playback screen is active.
    */
   private void resetPlayback() {
      Screen screen = this.getScreen();
      if(screen instanceof WhiteboardScreen) {
         WhiteboardScreen playback = (WhiteboardScreen)screen;
         playback.clearFrameBuffer();
      }

   }

   /**
    * Captures the whole window as it is now; savePixmap disposes the pixmap after writing it.
    */
   private void savePageImage() {
      Screen screen = this.getScreen();
      if(screen instanceof WhiteboardScreen) {
         WhiteboardScreen playback = (WhiteboardScreen)screen;
         Pixmap pixmap = ScreenCapture.captureScreen(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
         ScreenCapture.savePixmap(playback.pageIndex, pixmap);
      }

   }

   /**
    * The current screen must be a WhiteboardScreen; when the page file is missing, the cleared
    * buffer stays empty.
    */
   private void loadPageImage(int index) {
      WhiteboardScreen playback = (WhiteboardScreen)this.getScreen();
      FileHandle pageFile = new FileHandle(Gdx.files.getExternalStoragePath() + "/Android/data/boardapp/cache" + "/index" + index + ".cim");
      if(pageFile.exists()) {
         // The saved image is drawn at the origin into the playback frame buffer, then the texture
         // and pixmap are disposed after unbinding.
         playback.frameBuffer.begin();
         Pixmap pixmap = ScreenCapture.loadPixmap(index);
         Texture texture = new Texture(pixmap);
         ((DrawScreen) playback).spriteBatch.begin();
         ((DrawScreen) playback).spriteBatch.draw(texture, 0.0F, 0.0F);
         ((DrawScreen) playback).spriteBatch.end();
         FrameBuffer.unbind();
         texture.dispose();
         pixmap.dispose();
      }

   }
}
