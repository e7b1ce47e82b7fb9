/*
 * Base libGDX screen for one whiteboard page. The constructor borrows the shared batches,
 * renderer, sprite, textures and shader from the WhiteBoardGame, then allocates a full-screen RGBA
 * framebuffer with a matching projection and texture region. Key, mouse-move and scroll input are
 * final and return false. The three touch callbacks delegate to onTouch hooks that subclasses
 * override. render only calls draw(), which is empty here, so subclasses supply both drawing and
 * touch handling.
 */
package com.melravan.canvas;

import android.util.Log;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.xxb2.protobuf.WBProtocol.WBCmdPoint;

public class DrawScreen implements InputProcessor, Screen{
    /**
     * Copied from the static WhiteBoardGame sizes at construction. Later changes there are not
     * seen here, and resize does nothing.
     */
    protected int screenWidth;
    protected int screenHeight;

    protected ShapeRenderer shapeRenderer;
    protected SpriteBatch spriteBatch;
    protected WhiteBoardGame game;
    protected TextureRegion textureRegion;
    protected FrameBuffer frameBuffer;
    protected ResourceHolder resources;
    protected StrokeData currentStroke;
    protected int pageIndex;
    protected SpriteBatch batch;
    protected Sprite sprite;
    protected Texture particleTexture;
    protected Texture backgroundTexture;
    protected ShaderProgram shader;
    protected StrokeData finishedStroke;
    protected StrokeData previewStroke;

    protected WBCmdPoint startPoint, endPoint;
    protected final Matrix4 projection = new Matrix4();


    public DrawScreen(WhiteBoardGame whiteboard, int page){
        this.game = whiteboard;
        spriteBatch = game.spriteBatch;
        shapeRenderer = game.shapeRenderer;
        // A reference copy taken at construction; if game.currentStroke is reassigned later, this
        // field keeps the old stroke.
        currentStroke = game.currentStroke;

        screenWidth = WhiteBoardGame.screenWidth;
        screenHeight = WhiteBoardGame.screenHeight;

        // One framebuffer per page, with no depth buffer. It is freed by releaseFrameBuffer, not
        // by dispose, which is empty.
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, screenWidth, screenHeight, false);
        // The projection matches the framebuffer size, so one unit equals one framebuffer pixel.
        projection.setToOrtho2D(0, 0, screenWidth, screenHeight);
        resources = new ResourceHolder();
        this.pageIndex = page;
        // The region spans the whole color buffer from the origin, and it depends on frameBuffer
        // not having been released.
        textureRegion = new TextureRegion(frameBuffer.getColorBufferTexture(), 0, 0, screenWidth, screenHeight);

        batch = game.batch;
        sprite = game.sprite;
        particleTexture = game.particleTexture;
        backgroundTexture = game.backgroundTexture;
        shader = game.shader;
    }

    @Override
    public final boolean keyDown(int value) {
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean keyUp(int value) {
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Subclasses override the onTouch hooks instead of these methods; under libGDX, returning
        // true marks the event as handled.
        return onTouchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return onTouchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return onTouchUp(screenX, screenY, pointer, button);
    }

    public boolean onTouchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public boolean onTouchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    public boolean onTouchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public void show() {
        Log.d("mainScreen", pageIndex + "show");
    }

    @Override
    public void hide() {
        Log.d("mainScreen", pageIndex + "hide");
    }

    @Override
    public void pause() {
        Log.d("mainScreen", pageIndex + "pause");
    }

    @Override
    public final void resume() {
        Log.d("mainScreen", pageIndex + "resume");
    }

    @Override
    public void dispose() {    }

    @Override
    public void render(float delta) {
        draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    public void draw() {
    }

    public void releaseFrameBuffer(){
        if(frameBuffer != null){
            frameBuffer.dispose();
        }
        // Nulling the field after dispose makes a second call skip the dispose.
        frameBuffer = null;
    }

    public final ResourceHolder getResources(){
        return resources;
    }

    public final int getPageIndex(){
        return pageIndex;
    }

}
