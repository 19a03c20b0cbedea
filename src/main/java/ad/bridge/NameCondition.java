/*
 * Condition that resolves a name. evaluate looks the name up in the scope chain first; if that
 * throws, it falls back to a MethodNode from the session registry. It raises AdException when
 * neither gives a value. Equality, hashing and toString all use the normalized name.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NameCondition extends Condition {
    public final String name;

    public NameCondition(String value) {
        // The name is normalized once here, so equal conditions compare the normalized forms.
        this.name = StringUtils.normalize(value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        return this.name.equals(((NameCondition) obj).name);
    }

    @Override
    public final int hashCode() {
        String str = this.name;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override // ad.bridge.Condition
    public final Result evaluate(ChainLink scope, AdSession session) {
        String str = this.name;
        try {
            // Any exception from scope.resolve triggers the registry fallback, whatever its cause.
            return new Result(scope.resolve(str));
        } catch (Exception e) {
            MethodNode find;
            // A null name skips the registry and goes straight to the error.
            if (str != null) {
                find = session.registry.find(str);
            } else {
                session.getClass();
                find = null;
            }
            if (find == null) {
                String message = BaseCommand.buildMessage("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(this));
                // The resolve failure is passed as the cause, and the message includes this
                // condition's name through toString.
                throw new AdException(session, scope, message, e);
            }
            return new Result(find);
        }
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
