package com.c.a.j;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that limits how many bytes can be read to the number of bytes set using
 * {@link #mark(int)}, until {@link #reset()} is called.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class g_2 extends FilterInputStream {
    private static final int EOF = -1;
    // Marks that no mark is active, so nothing is capped; kept apart from 0, which means the
    // marked budget is spent.
    private static final int UNSET = Integer.MIN_VALUE;

    private int limit = UNSET;

    public g_2(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        final int result;
        // Checked before reading, so a spent budget reports end of stream without taking a byte
        // from the wrapped stream.
        if (clampToLimit(1) == EOF) {
            result = EOF;
        } else {
            result = super.read();
            decrementLimit(1);
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result = EOF;
        // Example: after mark(10), a request for 25 bytes is cut to 10, and the next request
        // returns -1 if all 10 were read.
        length = (int) clampToLimit(length);
        if (length != EOF) {
            result = super.read(buffer, offset, length);
            // A result of -1 is not subtracted, so it never raises the limit.
            decrementLimit(result);
        }

        return result;
    }

    @Override
    public void mark(int readLimit) {
        super.mark(readLimit);
        limit = readLimit;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // Lifts the cap until the next mark().
        limit = UNSET;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long result = EOF;
        byteCount = clampToLimit(byteCount);
        if (byteCount != EOF) {
            result = super.skip(byteCount);
            decrementLimit(result);
        }

        return result;
    }

    @Override
    public int available() throws IOException {
        if (limit == UNSET) {
            return super.available();
        } else {
            // Never reports more than the budget left.
            return Math.min(limit, super.available());
        }
    }

    private long clampToLimit(long byteCount) {
        if (limit == 0) {
            return EOF;
        }

        if (limit == UNSET) {
            return byteCount;
        }

        return byteCount > limit ? limit : byteCount;
    }

    private void decrementLimit(long byteCount) {
        if (limit == UNSET || byteCount == EOF) {
            return;
        }

        limit -= byteCount;
    }
}
