package ad.bridge;

/** Once an event is kept, lets the controller's reporter send what is kept. */
public final class ReportCallback implements EventCallback {
    public final Controller host;

    public ReportCallback(Controller host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.reporter != null) {
            TaskExecutor.submit(new RetryTask(host.reporter));
        }
    }
}
