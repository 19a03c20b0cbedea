package com.gartenix.android.ssh;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A {@link Socket} whose I/O goes through a separate transport supplied by subclasses.
 *
 * <p>{@link #close()} closes the transport and then releases this socket's own platform
 * implementation. {@link #isClosed()} is overridden so subclasses report whether the underlying
 * transport has been closed.
 */
public abstract class WrapperSocket extends Socket {

    /**
     * Socket.close returns at once when isClosed() is true. Because the transport is closed first,
     * this flag must switch isClosed to platform state, or the impl would never be released.
     */
    private volatile boolean releasingOwnImpl;

    /**
     * Close only the underlying transport.
     */
    public abstract void closeTransport() throws IOException;

    /**
     * Whether the underlying transport has been closed.
     */
    public abstract boolean transportClosed();

    @Override
    public abstract OutputStream getOutputStream();

    @Override
    public abstract InputStream getInputStream();

    /**
     * Whether this wrapper has closed its platform {@link Socket} implementation.
     */
    public final boolean getOwnImplReleased$app_release() {
        // Calls Socket.isClosed directly, bypassing the override, so this reflects only the
        // platform impl.
        return super.isClosed();
    }

    /**
     * Reports the wrapped transport state, except while the platform implementation is being
     * released, when the platform state is reported.
     */
    @Override
    public final boolean isClosed() {
        return releasingOwnImpl ? super.isClosed() : transportClosed();
    }

    /**
     * Release the platform socket implementation through {@link Socket#close()}.
     */
    private void releaseOwnImpl() throws IOException {
        releasingOwnImpl = true;
        try {
            super.close();
        } finally {
            // Cleared even if super.close throws, so isClosed goes back to reporting the
            // transport.
            releasingOwnImpl = false;
        }
    }

    /**
     * Close the transport, then always release the platform socket implementation.
     */
    @Override
    public final void close() throws IOException {
        try {
            closeTransport();
        } finally {
            // Runs even when closeTransport throws; an exception thrown here then replaces the
            // transport's one.
            releaseOwnImpl();
        }
    }
}
