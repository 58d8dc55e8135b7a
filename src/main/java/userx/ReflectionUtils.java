package userx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for the hidden framework and library fields the recorder reads. Every
 * failure gives null (0 for ints) instead of an exception.
 */
public class ReflectionUtils {

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Method getMethod(String name, Class cls) {
        try {
            Method method = cls.getDeclaredMethod(name);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads a field, private ones too, declared in the object's class or any superclass.
     */
    public static Object getField(String name, Object obj) {
        if (obj == null) {
            return null;
        }
        for (Class cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    public static int getIntField(String name, Object obj) {
        Object value = getField(name, obj);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * Calls a public no-argument method.
     */
    public static Object invokeMethod(Object obj, String name) {
        try {
            return obj.getClass().getMethod(name).invoke(obj);
        } catch (Throwable e) {
            return null;
        }
    }
}
