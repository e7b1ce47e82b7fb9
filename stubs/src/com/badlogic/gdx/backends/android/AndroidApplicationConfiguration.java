// Stand-in for libgdx's Android backend (gdx-backend-android): the settings of an AndroidApplication's view.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public int r = 8, g = 8, b = 8, a = 0;
    public int depth = 16, stencil = 0;
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
    public boolean useWakelock = false;
}
