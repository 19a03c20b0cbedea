/*
 * Represents one step in a chain of reflected accesses: a Field, Collection or Map reached from a
 * target object, with a parent link back toward the root. execute routes each decrypted method
 * name to a getter, a setter or a presence check. Unknown names are reported through
 * UnknownMethodReport, and any exception is logged through ErrorLogger with the method name. Both
 * cases return null.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class ReflectedFieldAccessor extends AdLog implements ItemInfo, AdAction {
    public static final String LOG_TAG = StringFog.decrypt("", "");
    public static final String GET_FIELD_VALUE = StringFog.decrypt("", "");
    public static final String SET_FIELD_VALUE = StringFog.decrypt("", "");
    public static final String HAS_FIELD = StringFog.decrypt("", "");
    public static final String FIELD = StringFog.decrypt("", "");
    public static final String HAS_COLLECTION = StringFog.decrypt("", "");
    public static final String COLLECTION = StringFog.decrypt("", "");
    public static final String HAS_MAP = StringFog.decrypt("", "");
    public static final String MAP = StringFog.decrypt("", "");
    public static final String PARENT = StringFog.decrypt("", "");
    public static final String TARGET = StringFog.decrypt("", "");
    /**
     * Only the matching constructor sets field, collection or map, so each node holds one of them
     * and the other two stay null.
     */
    public Field field;
    public final Object target;
    /**
     * Null for a root node; otherwise it is the node this one was reached from.
     */
    public final ReflectedFieldAccessor parent;
    public Collection collection;
    public Map map;

    public ReflectedFieldAccessor(Field field, Object target, ReflectedFieldAccessor parent) {
        super(13);
        this.field = field;
        this.target = target;
        this.parent = parent;
    }

    public ReflectedFieldAccessor(Collection collection, Object target, ReflectedFieldAccessor parent) {
        super(13);
        this.collection = collection;
        this.target = target;
        this.parent = parent;
    }

    public ReflectedFieldAccessor(Map map, Object target, ReflectedFieldAccessor parent) {
        super(13);
        this.map = map;
        this.target = target;
        this.parent = parent;
    }

    @Override
    public final Object execute(AdSession host, String methodName, ArrayList args,
            PurchaseCallbackHandler callbackHandler, ChainLink chain) {
        try {
            // The names are compared in a fixed order and the first match wins.
            if (methodName.equals(GET_FIELD_VALUE)) {
                return getFieldValue();
            } else if (methodName.equals(SET_FIELD_VALUE)) {
                // The argument is fetched before the null-field check, so a failure from getArg
                // reaches the outer catch even on collection or map nodes.
                Object value = AdLog.getArg(args, 0, Object.class);
                if (field == null) {
                    return null;
                }
                // failures while setting the field are ignored without logging
                try {
                    // With a null target this succeeds only for a static field. Any reflection or
                    // access failure is swallowed and null is returned.
                    field.set(target, value);
                } catch (Exception ignored) {
                }
                return null;
            } else if (methodName.equals(HAS_FIELD)) {
                // These presence checks return boxed Booleans that tell which of the three
                // constructors built the node.
                return field != null;
            } else if (methodName.equals(FIELD)) {
                return field;
            } else if (methodName.equals(HAS_COLLECTION)) {
                return collection != null;
            } else if (methodName.equals(COLLECTION)) {
                return collection;
            } else if (methodName.equals(HAS_MAP)) {
                return map != null;
            } else if (methodName.equals(MAP)) {
                return map;
            } else if (methodName.equals(PARENT)) {
                return parent;
            } else if (methodName.equals(TARGET)) {
                return target;
            } else {
                new UnknownMethodReport(host, chain, LOG_TAG, methodName, 0).send(host.getId());
                return null;
            }
        } catch (Exception e) {
            String hostId = host.getId();
            StringBuilder builder = new StringBuilder();
            AdLog.appendDecrypted("", "", methodName, builder);
            ErrorLogger.logError(hostId, AdLog.buildDecrypted("", "", builder), e, null);
            return null;
        }
    }

    /**
     * For a field node this reads the field from target and returns null if reflection fails. For
     * a collection or map node the target itself is returned. A node with none of the three
     * returns null.
     */
    public final Object getFieldValue() {
        Field f = field;
        if (f != null) {
            try {
                return f.get(target);
            } catch (Exception e) {
                return null;
            }
        }
        return (collection != null || map != null) ? target : null;
    }
}
