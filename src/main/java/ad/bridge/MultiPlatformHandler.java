package ad.bridge;

import java.lang.reflect.Field;
import java.util.List;

/** Lets a field search go into the fields named in its list (all of them when the list is empty). */
public final class MultiPlatformHandler implements ItemFilter {
    public final List names;
    public final int kind;

    public MultiPlatformHandler(List names, int kind) {
        this.names = names;
        this.kind = kind;
    }

    @Override
    public boolean accept(ItemInfo item) {
        Field field = ((ReflectedFieldAccessor) item).field;
        return names == null || names.isEmpty() || (field != null && names.contains(field.getName()));
    }
}
