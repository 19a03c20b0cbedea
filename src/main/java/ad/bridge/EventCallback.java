package ad.bridge;

/** Runs once an event is kept. */
public interface EventCallback extends Runnable {
}
