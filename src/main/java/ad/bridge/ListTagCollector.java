/*
 * Runs a list of conditions in order against a chain link and session. Before each one runs, the
 * name of any condition that is a NameCondition, or a StreamCopier wrapping one, is declared in
 * the chain's variables. Execution always ends with a Result built from null. Equality and hash
 * code follow the item list.
 */
package ad.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ListTagCollector extends ItemVisitorBase {

    public final ArrayList items;

    public ListTagCollector(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final Result execute(ChainLink chainLink, AdSession session) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Condition condition = (Condition) it.next();
            // A StreamCopier contributes its inner condition's name; any other condition type
            // declares nothing but is still evaluated.
            NameCondition nameCondition = condition instanceof NameCondition ? (NameCondition) condition : condition instanceof StreamCopier ? ((StreamCopier) condition).condition : null;
            if (nameCondition != null) {
                List names = Arrays.asList(new String[]{nameCondition.name});
                if (names != null) {
                    Iterator it2 = names.iterator();
                    while (it2.hasNext()) {
                        // Declare each name in the chain's variables
                        chainLink.variables.put((String) it2.next(), null);
                    }
                }
            }
            // Evaluation comes after the declaration, so a matching condition runs with its name
            // already present, mapped to null.
            condition.evaluate(chainLink, session);
        }
        return new Result(null);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        return this.items.equals(((ListTagCollector) obj).items);
    }

    public final int hashCode() {
        return this.items.hashCode() + (ListTagCollector.class.hashCode() * 31);
    }

    public final String toString() {
        return ImageBrowserCallback.buildString("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(TextUtils.join(StringFog.decrypt("", ""), this.items)));
    }
}
