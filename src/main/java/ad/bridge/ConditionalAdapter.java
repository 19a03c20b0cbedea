/*
 * Expression node for a three-part conditional. It evaluates the first child and, depending on
 * whether that result is truthy, evaluates and returns the second or the third child, so only one
 * branch ever runs. Equality and hashing compare the three children in order, and null children
 * are allowed.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ConditionalAdapter extends ExpressionNode {
    public final ExpressionNode first;
    public final ExpressionNode second;
    public final ExpressionNode third;

    public ConditionalAdapter(ExpressionNode predicate, ExpressionNode onTrue, ExpressionNode onFalse) {
        this.first = predicate;
        this.second = onTrue;
        this.third = onFalse;
    }

    @Override
    public final ExpressionResult evaluateNode(ChainLink chainState, AdSession queryState) {
        return this.first.evaluate(chainState, queryState).isTruthy() ? this.second.evaluate(chainState, queryState) : this.third.evaluate(chainState, queryState);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // super.equals is relied on to reject objects of another type before the cast below.
        if (!super.equals(other)) {
            return false;
        }
        ConditionalAdapter that = (ConditionalAdapter) other;
        ExpressionNode node = this.first;
        if (node != null ? !node.equals(that.first) : that.first != null) {
            return false;
        }
        ExpressionNode node2 = this.second;
        if (node2 != null ? !node2.equals(that.second) : that.second != null) {
            return false;
        }
        ExpressionNode node3 = this.third;
        return node3 != null ? node3.equals(that.third) : that.third == null;
    }

    @Override
    public final int hashCode() {
        ExpressionNode node = this.first;
        // Example: child hashes 1, 2 and 3 give (1*31 + 2)*31 + 3 = 1026; a null child contributes
        // 0.
        int hashCode = (node != null ? node.hashCode() : 0) * 31;
        ExpressionNode node2 = this.second;
        int hashCode2 = (hashCode + (node2 != null ? node2.hashCode() : 0)) * 31;
        ExpressionNode node3 = this.third;
        return hashCode2 + (node3 != null ? node3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Renders the three children in order, joined by fixed separator strings.
        return this.first + StringFog.decrypt("", "") + this.second + StringFog.decrypt("", "") + this.third;
    }
}
