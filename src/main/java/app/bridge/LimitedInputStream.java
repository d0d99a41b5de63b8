package app.bridge;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper stream that skips a number of bytes and then limits how many can be read.
 */
public class LimitedInputStream extends InputStream {

    /**
     * byte stream proxy.
     */
    public InputStream source;

    /**
     *  amount of bytes we allow to read.
     */
    public int         remaining;

    /**
     * @param sourceIn  byte stream.
     * @param skip      bytes to offset.
     * @param length    maximum read.
     *
     * @throws IOException  in case of runtime error.
     */
    public LimitedInputStream(final InputStream sourceIn, final int skip,
                       final int length) throws IOException {
        source              = sourceIn;
        // skip may skip fewer bytes than requested, so repeat until done or the source ends
        int toIgnore        = skip;
        while(toIgnore > 0){
            final long skipped = source.skip(toIgnore);
            if(skipped > 0){ toIgnore -= skipped; }
            else if(source.read() == -1){ break; }
            else { toIgnore--; }
        }
        remaining           = length;
    }

    public int available() throws IOException {
        // Never reports more bytes than the remaining limit.
        return Math.min(source.available(), remaining);
    }

    @Override
    public void close() throws IOException {
        // Closing also closes the wrapped source.
        source.close();
    }

    public int read() throws IOException {
        if(remaining == 0){ return -1; }
        remaining--;
        return source.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if(remaining == 0) { return -1; }
        // Reads are capped at remaining; e.g. with remaining 5, a len of 10 reads at most 5.
        if(len > remaining){
            len = remaining;
        }
        final int readBytes = source.read(b, off, len);
        if(readBytes == -1){ return -1; }
        remaining  -= readBytes;
        return readBytes;
    }

    public long skip(long n) throws IOException {
        // n is cast to int, so values above Integer.MAX_VALUE wrap; zero or negative requests skip
        // nothing.
        int numSkipped = (int) n;
        if((int) n <= 0){ return 0;}
        // The request is capped at remaining and subtracted up front; the return value is the
        // capped count, less what the source lacked when it ended first.
        numSkipped = Math.min(numSkipped, remaining);
        remaining -= numSkipped;
        int totalSkipped = numSkipped;
        // skip may skip fewer bytes than requested, so repeat until done or the source ends
        while(numSkipped > 0){
            final long skipped = source.skip(numSkipped);
            if(skipped > 0){ numSkipped -= skipped; }
            else if(source.read() == -1){ break; }
            else { numSkipped--; }
        }
        return totalSkipped - numSkipped;
    }
}
