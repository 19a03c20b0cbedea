package app.vpn;

import kotlin.Unit;

public final class PostMessagesErrorJob extends V8.i_2 implements c9.p_2 {
    public final j8.o_2 sink;
    public final Exception error;

    public PostMessagesErrorJob(j8.o_2 sink, Exception error, T8.c_2 completion) {
        super(2, completion);
        this.sink = sink;
        this.error = error;
    }

    @Override
    public final T8.c_2 create(Object value, T8.c_2 continuation) {
        return new PostMessagesErrorJob(this.sink, this.error, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PostMessagesErrorJob) create((n9.y_2) p1, (T8.c_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        U8.a_2 coroutineSuspended = U8.a_2.COROUTINE_SUSPENDED;
        K4.o_2.b(result);
        // getMessage() can be null for exceptions built without a message; it is passed on
        // unchanged.
        String message = this.error.getMessage();
        // The code "MESSAGES_ERROR" is fixed and the third argument is always null; only the
        // message varies.
        this.sink.c("MESSAGES_ERROR", message, null);
        return Unit.INSTANCE;
    }
}
