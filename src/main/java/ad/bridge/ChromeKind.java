package ad.bridge;

/** Marks a probe chrome client. */
public final class ChromeKind {
}
