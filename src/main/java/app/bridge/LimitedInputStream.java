/*
 * Wraps a stream so that reads, skips and available() together never go past 1048577 bytes. It
 * does this by counting down a remaining budget. mark and reset save and restore that budget
 * alongside the wrapped stream's own mark.
 */
package app.bridge;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Caps the number of bytes that can be read from the wrapped stream at 1048577.
public final class LimitedInputStream extends FilterInputStream {
    /**
     * Budget saved by mark; -1 means no mark has been set, which makes reset throw.
     */
    public long markedLimit;
    public long remaining;

    @Override
    public final int read() throws IOException {
        // Once the budget is spent, end of stream is reported without touching the wrapped stream.
        if (this.remaining == 0) {
            return -1;
        }
        int read = this.in.read();
        if (read != -1) {
            this.remaining--;
        }
        return read;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        long j = this.remaining;
        if (j == 0) {
            return -1;
        }
        // The request is clamped to the budget, e.g. a 4096-byte request with 100 left asks for at
        // most 100; the cast cannot overflow because the minimum is at most i2.
        int read = this.in.read(bArr, i, (int) Math.min((long) i2, j));
        if (read != -1) {
            this.remaining -= (long) read;
        }
        return read;
    }

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
        this.markedLimit = -1;
        this.remaining = 1048577;
    }

    @Override
    public final int available() throws IOException {
        return (int) Math.min((long) this.in.available(), this.remaining);
    }

    @Override
    public final synchronized void mark(int i) {
        this.in.mark(i);
        this.markedLimit = this.remaining;
    }

    @Override
    public final synchronized void reset() throws IOException {
        if (!this.in.markSupported()) {
            throw new IOException("Mark not supported");
        } else if (this.markedLimit != -1) {
            this.in.reset();
            this.remaining = this.markedLimit;
        } else {
            throw new IOException("Mark not set");
        }
    }

    @Override
    public final long skip(long j) throws IOException {
        long min = Math.min(j, this.remaining);
        long skip = this.in.skip(min);
        // Only bytes actually skipped are charged, since the wrapped skip may skip fewer than
        // asked.
        this.remaining -= skip;
        return skip;
    }
}
