package ad.bridge;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Reads objects by reflection: a static method or field by name, or a breadth-first search of an
 * object's fields for a value a filter accepts.
 */
public final class RequestDispatcher {
    public static String invokeStatic(Object target, Class type, String name) throws Exception {
        Method method = type.getDeclaredMethod(name);
        method.setAccessible(true);
        Object value = method.invoke(target);
        return value != null ? value.toString() : null;
    }

    public static String getFieldValue(Object target, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(target);
        return value != null ? value.toString() : null;
    }

    /** The first value under the object that the search's filter accepts, or null. */
    public ItemInfo dispatchRequest(Object target, RequestBuilder builder) {
        ArrayList found = search(target, builder, true);
        return found.isEmpty() ? null : (ItemInfo) found.get(0);
    }

    public void dispatchWithOptions(Object target, RequestWrapper request, int start, Object options) {
        ((HashSet) request.results).addAll(search(target, request.builder, false));
    }

    private ArrayList search(Object target, RequestBuilder builder, boolean firstOnly) {
        RequestConfig config = (RequestConfig) builder.config;
        ArrayList found = new ArrayList();
        Map seen = new IdentityHashMap();
        ArrayList level = new ArrayList();
        level.add(new ReflectedFieldAccessor((Field) null, target, null));
        int levels = config.count > 0 ? config.count : builder.limit;
        for (int depth = 0; depth < levels && !level.isEmpty(); depth++) {
            ArrayList next = new ArrayList();
            for (Object parentItem : level) {
                ReflectedFieldAccessor parent = (ReflectedFieldAccessor) parentItem;
                Object value = parent.field != null ? parent.getFieldValue() : parent.target;
                if (value == null || seen.put(value, Boolean.TRUE) != null) {
                    continue;
                }
                for (Class type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                    for (Field field : type.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                            continue;
                        }
                        try {
                            field.setAccessible(true);
                        } catch (RuntimeException denied) {
                            continue;
                        }
                        ReflectedFieldAccessor item = new ReflectedFieldAccessor(field, value, parent);
                        if (builder.source != null && builder.source.accept(item)) {
                            found.add(item);
                            if (firstOnly) {
                                return found;
                            }
                        }
                        if (builder.fallback == null || builder.fallback.accept(item)) {
                            Object child = item.getFieldValue();
                            if (child instanceof Collection) {
                                next.add(new ReflectedFieldAccessor((Collection) child, child, item));
                            } else {
                                next.add(item);
                            }
                        }
                    }
                }
            }
            level = next;
        }
        return found;
    }
}
