// Stand-in for libgdx's Android backend (gdx-backend-android): OpenGL ES 2.0 without a GPU. Calls draw
// nothing; objects get fresh names, shaders compile and link, frame buffers are complete, queries read 0.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * libgdx's AndroidGL20 is a class whose GL20 methods call the device's OpenGL ES. Here nothing
 * implements GL20 directly: create() builds a dynamic proxy, and invoke() answers every GL20 call
 * by method name and return type.
 */
final class AndroidGL20 implements InvocationHandler {
    private int nextName = 1;

    static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, new AndroidGL20());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.startsWith("glGen")
                && method.getReturnType() == int.class) {
            return nextName++;
        }
        if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
            IntBuffer names = (IntBuffer) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                names.put(names.position() + i, nextName++);
            }
            return null;
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
            ((IntBuffer) args[2]).put(0, ok ? 1 : 0);
            return null;
        }
        if (name.equals("glCheckFramebufferStatus")) {
            return GL20.GL_FRAMEBUFFER_COMPLETE;
        }
        if (name.equals("glGetError")) {
            return GL20.GL_NO_ERROR;
        }
        if (name.equals("toString")) {
            return "AndroidGL20";
        }
        if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        if (name.equals("equals")) {
            return proxy == args[0];
        }
        Class<?> type = method.getReturnType();
        if (type == String.class) {
            return "";
        }
        if (type == int.class) {
            return 0;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == float.class) {
            return 0f;
        }
        return null;
    }
}
