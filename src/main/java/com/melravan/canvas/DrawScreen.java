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
import com.xxb2.protobuf.WBProtocol.WBCmdPoint;

/**
 * One whiteboard page. Batches, renderer, sprite, textures and shader are taken from the game and
 * shared by every page; only the frame buffer and the resource holder are created for each page.
 */
public class DrawScreen implements InputProcessor, Screen{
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
    protected StrokeData strokeBuffer;
    protected StrokeData lastStroke;

    protected WBCmdPoint startPoint, endPoint;


    public DrawScreen(WhiteBoardGame whiteboard, int page){
        this.game = whiteboard;
        spriteBatch = game.spriteBatch;
        shapeRenderer = game.shapeRenderer;
        currentStroke = game.currentStroke;

        // The size comes from WhiteBoardGame's static fields, so they must be set before any page
        // is built; the frame buffer is allocated at that size.
        screenWidth = WhiteBoardGame.screenWidth;
        screenHeight = WhiteBoardGame.screenHeight;

        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, screenWidth, screenHeight);
        resources = new ResourceHolder();
        this.pageIndex = page;
        // The region covers the full screenWidth by screenHeight area starting at 0,0.
        textureRegion = new TextureRegion(frameBuffer.d(), 0, 0, screenWidth, screenHeight);

        // These are the game's own instances, so disposing them here would affect every page.
        batch = game.batch;
        sprite = game.sprite;
        particleTexture = game.particleTexture;
        backgroundTexture = game.backgroundTexture;
        shader = game.shader;
    }

    /**
     * Returning false reports the call as not handled.
     */
    @Override
    public final boolean a(int value) {
        return false;
    }

    @Override
    public final boolean a(char character) {
        return false;
    }

    @Override
    public final boolean b(int value) {
        return false;
    }

    @Override
    public final boolean a(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean c(int value) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * These overrides only log the page index followed by the state name, so page 2 logs "2show".
     */
    @Override
    public void a() {
        Log.d("mainScreen", pageIndex + "show");
    }

    @Override
    public void e() {
        Log.d("mainScreen", pageIndex + "hide");
    }

    @Override
    public void c() {
        Log.d("mainScreen", pageIndex + "pause");
    }

    @Override
    public final void d() {
        Log.d("mainScreen", pageIndex + "resume");
    }

    @Override
    public void b() {    }

    /**
     * Can be called more than once: the field is nulled after dispose, so a second call skips
     * disposal.
     */
    public void releaseFrameBuffer(){
        if(frameBuffer != null){
            frameBuffer.dispose();
        }
        frameBuffer = null;
    }

    public final ResourceHolder getResources(){
        return resources;
    }

    public final int getPageIndex(){
        return pageIndex;
    }

}
