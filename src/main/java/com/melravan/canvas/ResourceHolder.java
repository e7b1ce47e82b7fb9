/*
 * Every method takes the same public lock object before touching either list, so strokes and
 * textures change under one monitor.
 */
package com.melravan.canvas;

import java.util.ArrayList;

//本类用于动态管理每一笔绘出的笔迹和纹理
public final class ResourceHolder {
    /**
     * Public, so outside code can synchronize on the same monitor that guards both lists.
     */
    public  Object lock = new Object();
    private ArrayList<ScaledTexture> disposables = new ArrayList<ScaledTexture>();
    private ArrayList<StrokeData> strokes = new ArrayList<StrokeData>();

    public final void addStroke(StrokeData stroke){
        synchronized (lock){
            strokes.add(stroke);
        }
    }

    public final void addDisposable(ScaledTexture texture){
        synchronized (lock){
            disposables.add(texture);
        }
    }

    public final ArrayList<ScaledTexture> getDisposables(){
        synchronized (lock){
            return disposables;
        }
    }

    /**
     * Strokes are only cleared, not disposed. Each non-null texture is disposed, and null entries
     * are dropped by the final clear.
     */
    public final void disposeAll(){
        synchronized (lock){
            strokes.clear();
            for(ScaledTexture texture : disposables){
                if(texture != null){
                    texture.dispose();
                }
            }
            disposables.clear();
        }
    }
}
