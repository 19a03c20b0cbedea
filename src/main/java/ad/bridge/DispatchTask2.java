package ad.bridge;

public final class DispatchTask2 extends BaseTask {
    public final HostAdapter host;

    public DispatchTask2(HostAdapter hostAdapter) {
        this.host = hostAdapter;
    }

    @Override
    public final void execute() {
        TaskExecutor.runOnMain(new ResponseRunnable(((HandlerPostTask) host.target).handlerHolder));
    }
}
