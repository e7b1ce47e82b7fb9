package com.melravan.canvas;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with libgdx's classes loaded as they are: instrumented, their native methods would
 * no longer reach the gdx natives the game's textures, batches and pixmaps run on.
 */
public class GdxTestRunner extends RobolectricTestRunner {
    public GdxTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotInstrumentPackage("com.badlogic.gdx")
                .build();
    }
}
