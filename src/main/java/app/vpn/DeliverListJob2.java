package app.vpn;

import java.util.List;

/**
 * Delivers a list to the pending result
 */
public final class DeliverListJob2 extends V8.i_2 implements c9.p_2 {
    public final j8.o_2 sink;
    public final Object items;

    /**
     * items is stored as Object, but only a List can reach it through the constructor.
     */
    public DeliverListJob2(j8.o_2 sink, List items, T8.c_2 completion) {
        super(2, completion);
        this.sink = sink;
        this.items = items;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 continuation) {
        return new DeliverListJob2(this.sink, (List) this.items, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // invoke runs the job but returns Unit itself, discarding whatever invokeSuspend returns.
        DeliverListJob2 job = (DeliverListJob2) create((n9.y_2) p1, (T8.c_2) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        U8.a_2 coroutineSuspended = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // Hands over the captured list; the resumed result is not forwarded.
        this.sink.b(this.items);
        return kotlin.Unit.INSTANCE;
    }
}
