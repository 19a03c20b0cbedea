/*
 * Routes a view click to one of five static handlers chosen by the kind fixed at construction,
 * casting the two stored objects to that handler's parameter types and passing them with the
 * clicked view.
 */
package app.click;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.divs.DivActionBinder;
import com.yandex.div.json.expressions.Expression;

import ir.tapsell.mediation.billboard.ad.element.Element;

import yads.e72;
import yads.n0_2;
import yads.p90;
import yads.pb;
import yads.s90;

/**
 * A View.OnClickListener that dispatches to one of several click handlers, selected by kind.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public DispatchingClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Kinds outside 0 to 3 take the default branch; stored objects of the wrong type for the
        // kind throw ClassCastException only when clicked, not at construction.
        switch (kind) {
            case 0 -> Element.tpsla((Element) first, (Context) second, view);
            case 1 -> e72.a((e72) first, (CheckBox) second, view);
            case 2 -> n0_2.a((n0_2) first, (s90) second, view);
            case 3 -> pb.a((pb) first, (p90) second, view);
            default -> DivActionBinder.a((Expression)first, (BindingContext)second, view);
        }
    }
}
