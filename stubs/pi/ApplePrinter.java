// Stand-in for the gomobile binding of the Xray-core library "pi": the engine's log output.
package pi;

public interface ApplePrinter {
    void applePrint(String message);
}
