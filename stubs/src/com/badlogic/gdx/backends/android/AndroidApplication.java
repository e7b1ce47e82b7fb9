// Stand-in for libgdx's Android backend (gdx-backend-android): an Activity that runs the app's Game on the
// main thread over a GL stand-in (AndroidGL20) with the real gdx core and its desktop natives, so screens,
// strokes, pages and files are computed for real while nothing is drawn. The view's first layout creates
// the game; each posted runnable, touch and size change runs one frame (runnables, then render).
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AndroidApplication extends Activity implements Application {
    protected final Array<Runnable> runnables = new Array<Runnable>();
    protected final Array<Runnable> executedRunnables = new Array<Runnable>();
    protected final Array<LifecycleListener> lifecycleListeners = new Array<LifecycleListener>();
    protected ApplicationListener listener;
    protected boolean created;
    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            framePosted = false;
            renderFrame();
        }
    };
    private boolean framePosted;
    private GraphicsView view;
    private ViewGraphics graphics;
    private ViewInput input;
    private ApplicationLogger logger;
    private int logLevel = LOG_INFO;

    /**
     * The configuration is never read in this stub, unlike libgdx's Android backend, which applies
     * its settings.
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        view = new GraphicsView(this);
        graphics = new ViewGraphics(view);
        input = new ViewInput();
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.gl = Gdx.gl20 = graphics.gl;
        Gdx.input = input;
        Gdx.files = new AssetFiles(getAssets());
        return view;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
        requestFrame();
    }

    public Array<Runnable> getRunnables() {
        return runnables;
    }

    private void requestFrame() {
        if (!framePosted) {
            framePosted = true;
            frameHandler.post(frame);
        }
    }

    private void renderFrame() {
        if (!created) {
            return;
        }
        synchronized (runnables) {
            executedRunnables.clear();
            executedRunnables.addAll(runnables);
            runnables.clear();
        }
        for (Runnable runnable : executedRunnables) {
            runnable.run();
        }
        graphics.updateTime();
        listener.render();
        graphics.incrementFrameId();
    }

    private void surfaceChanged(int width, int height) {
        if (!created) {
            created = true;
            listener.create();
        }
        listener.resize(width, height);
        requestFrame();
    }

    @Override
    protected void onPause() {
        // Only the game listener is paused or resumed here; registered lifecycle listeners are
        // never told, unlike libgdx, which calls theirs too.
        if (created && listener != null) {
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created && listener != null) {
            listener.resume();
        }
    }

    @Override
    protected void onDestroy() {
        frameHandler.removeCallbacks(frame);
        if (created && listener != null) {
            created = false;
            listener.dispose();
        }
        super.onDestroy();
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        // Null in this stub, and Gdx.audio is never set; libgdx's backend returns a working
        // Android audio.
        return null;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return Gdx.files;
    }

    @Override
    public Net getNet() {
        // Null in this stub; libgdx's backend returns a working Net.
        return null;
    }

    @Override
    public void log(String tag, String message) {
        // Messages go straight to android.util.Log; the logger given to setApplicationLogger is
        // stored but never used, unlike libgdx, which logs through it.
        if (logLevel >= LOG_INFO) {
            Log.i(tag, message);
        }
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) {
            Log.i(tag, message, exception);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) {
            Log.e(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) {
            Log.e(tag, message, exception);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) {
            Log.d(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) {
            Log.d(tag, message, exception);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger logger) {
        this.logger = logger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        // Always 0 here; libgdx reports the native heap's allocated size.
        return 0;
    }

    @Override
    public Preferences getPreferences(String name) {
        // Null in this stub, unlike libgdx, which returns preferences kept in Android's
        // SharedPreferences under that name.
        return null;
    }

    @Override
    public Clipboard getClipboard() {
        // Null in this stub; libgdx returns an Android clipboard.
        return null;
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.removeValue(listener, true);
    }

    /** The GL surface: its size is the game's screen size; touches go to the game's input processor. */
    private final class GraphicsView extends View {
        GraphicsView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            if (width > 0 && height > 0) {
                surfaceChanged(width, height);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int action = event.getActionMasked();
            final int index = event.getActionIndex();
            final int x = (int) event.getX(index);
            final int y = (int) event.getY(index);
            final int pointer = event.getPointerId(index);
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    InputProcessor processor = input.getInputProcessor();
                    if (processor == null) {
                        return;
                    }
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                        processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        processor.touchDragged(x, y, pointer);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                            || action == MotionEvent.ACTION_CANCEL) {
                        processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
                    }
                }
            });
            return true;
        }
    }

    private static final class ViewGraphics extends MockGraphics {
        final GL20 gl = AndroidGL20.create();
        private final View view;

        ViewGraphics(View view) {
            this.view = view;
        }

        @Override
        public GL20 getGL20() {
            return gl;
        }

        @Override
        public int getWidth() {
            return view.getWidth();
        }

        @Override
        public int getHeight() {
            return view.getHeight();
        }

        @Override
        public int getBackBufferWidth() {
            return view.getWidth();
        }

        @Override
        public int getBackBufferHeight() {
            return view.getHeight();
        }
    }

    private static final class ViewInput extends MockInput {
        private InputProcessor processor;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }
    }

    /** Internal files are the app's assets; external ones lie under the device's external storage. */
    private static final class AssetFiles implements Files {
        private final AssetManager assets;

        AssetFiles(AssetManager assets) {
            this.assets = assets;
        }

        @Override
        public FileHandle getFileHandle(String path, FileType type) {
            return new AndroidFileHandle(assets, path, type);
        }

        @Override
        public FileHandle classpath(String path) {
            return getFileHandle(path, FileType.Classpath);
        }

        @Override
        public FileHandle internal(String path) {
            return getFileHandle(path, FileType.Internal);
        }

        @Override
        public FileHandle external(String path) {
            return getFileHandle(path, FileType.External);
        }

        @Override
        public FileHandle absolute(String path) {
            return getFileHandle(path, FileType.Absolute);
        }

        @Override
        public FileHandle local(String path) {
            return getFileHandle(path, FileType.Local);
        }

        @Override
        public String getExternalStoragePath() {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }

        @Override
        public boolean isExternalStorageAvailable() {
            // Always true here; libgdx checks that external storage is mounted.
            return true;
        }

        @Override
        public String getLocalStoragePath() {
            // The JVM's working directory here, unlike libgdx, which uses the app's private files
            // directory.
            return new File("").getAbsolutePath() + "/";
        }

        @Override
        public boolean isLocalStorageAvailable() {
            return true;
        }
    }

    private static final class AndroidFileHandle extends FileHandle {
        private final AssetManager assets;

        AndroidFileHandle(AssetManager assets, String path, FileType type) {
            super(path.replace('\\', '/'), type);
            this.assets = assets;
        }

        @Override
        public FileHandle child(String name) {
            return new AndroidFileHandle(assets, file.getPath().isEmpty() ? name : file.getPath() + "/" + name, type);
        }

        @Override
        public FileHandle sibling(String name) {
            return new AndroidFileHandle(assets, new File(file.getParent() == null ? "" : file.getParent(), name).getPath(), type);
        }

        @Override
        public FileHandle parent() {
            File parent = file.getParentFile();
            return new AndroidFileHandle(assets, parent == null ? "" : parent.getPath(), type);
        }

        @Override
        public File file() {
            if (type == FileType.External) {
                return new File(Gdx.files.getExternalStoragePath(), file.getPath());
            }
            return file;
        }

        @Override
        public InputStream read() {
            if (type == FileType.Internal) {
                try {
                    return assets.open(file.getPath());
                } catch (IOException e) {
                    throw new GdxRuntimeException("Error reading file: " + file + " (" + type + ")", e);
                }
            }
            return super.read();
        }

        @Override
        public boolean exists() {
            if (type == FileType.Internal) {
                try {
                    assets.open(file.getPath()).close();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
            return super.exists();
        }

        @Override
        public long length() {
            // Every internal file reports length 0 here, whereas libgdx reads an asset's length
            // from its file descriptor where it can.
            return type == FileType.Internal ? 0 : super.length();
        }
    }
}
