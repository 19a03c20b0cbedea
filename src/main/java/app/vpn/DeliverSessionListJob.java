package app.vpn;

import java.util.List;

import kotlin.Unit;

/**
 * Delivers a list to the pending result
 */
public final class DeliverSessionListJob extends V8.i_2 implements c9.p_2 {
    public final j8.o_2 sink;
    public final Object items;

    public DeliverSessionListJob(j8.o_2 sink, List items, T8.c_2 completion) {
        super(2, completion);
        this.sink = sink;
        this.items = items;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 continuation) {
        // items is typed Object, but only a List can reach it through the constructor, so this
        // cast holds. The value argument is ignored.
        return new DeliverSessionListJob(this.sink, (List) this.items, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DeliverSessionListJob) create((n9.y_2) p1, (T8.c_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        U8.a_2 coroutineSuspended = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // Hands over the list captured at construction; the resumed result is not passed on.
        this.sink.b(this.items);
        return Unit.INSTANCE;
    }
}
