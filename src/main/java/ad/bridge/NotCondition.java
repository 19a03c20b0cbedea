/*
 * Condition that negates another. evaluate applies the inner condition and wraps the inverse of
 * its truth value. Two NotConditions are equal when super.equals holds and their inners are equal
 * or both null. hashCode mixes the class hash with the inner's hash.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NotCondition extends Condition {
    public final Condition inner;

    public NotCondition(Condition condition) {
        this.inner = condition;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        Condition condition = this.inner;
        Condition otherCondition = ((NotCondition) obj).inner;
        if (condition != null) {
            return condition.equals(otherCondition);
        }
        if (otherCondition != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: an inner hash of 5 gives classHash*31 + 5. A null inner adds 0.
        int hashCode = NotCondition.class.hashCode() * 31;
        Condition condition = this.inner;
        return hashCode + (condition != null ? condition.hashCode() : 0);
    }

    @Override // ad.bridge.Condition
    public final Result evaluate(ChainLink scope, AdSession session) {
        // The inner condition must be non-null here. Unlike in equals and hashCode, a null inner
        // throws NullPointerException.
        return new Result(!this.inner.apply(scope, session).isTrue());
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "") + this.inner;
    }
}
