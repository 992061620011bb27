/*
 * Reads a ZIP stream one entry at a time. getNextEntry parses each local header through the header
 * reader, then limits read to that entry's size, and first drains any data left unread from the
 * previous entry. The eof and endOfEntries flags stop further parsing once input runs out or an
 * end marker is seen.
 */
package app.oblanex;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ZipEntryStream extends FilterInputStream {
    public final ZipHeaderReader headerBuffer;
    public boolean eof;
    public boolean endOfEntries;
    public long remaining;
    public byte[] buffer;

    public ZipEntryStream(InputStream inputStream) {
        super(inputStream);
        this.headerBuffer = new ZipHeaderReader();
        this.buffer = new byte[4096];
        this.eof = false;
        this.endOfEntries = false;
    }

    /**
     * Makes up to two reads to fill count bytes; if they still come up short, only the first
     * read's bytes go to the header reader and false is returned.
     */
    public final boolean fillBuffer(int count) throws IOException {
        int firstRead = Math.max(0, super.read(this.buffer, 0, count));
        if (firstRead != count) {
            int rest = count - firstRead;
            if (Math.max(0, super.read(this.buffer, firstRead, rest)) != rest) {
                this.headerBuffer.update(this.buffer, 0, firstRead);
                return false;
            }
        }
        this.headerBuffer.update(this.buffer, 0, count);
        return true;
    }

    public final ZipEntryHeader getNextEntry() throws IOException {
        // Skipping the unread data of the previous entry keeps the stream lined up on the next
        // header.
        if (this.remaining > 0) {
            do {
            } while (read(this.buffer, 0, this.buffer.length) != -1);
        }
        if (this.eof || this.endOfEntries) {
            return new ZipEntryHeader(-1, -1L, null, false, false, null);
        }
        // 30 bytes is the fixed part of a ZIP local file header, and a short read sets eof and
        // returns whatever was parsed so far.
        if (!fillBuffer(30)) {
            this.eof = true;
            return this.headerBuffer.build();
        }
        ZipEntryHeader header = this.headerBuffer.build();
        if (header.isEndMarker) {
            this.endOfEntries = true;
            return header;
        }
        if (header.size == 4294967295L) {
            throw new PackFormatException("Files bigger than 4GiB are not supported.");
        }
        int length = this.headerBuffer.headerLength - 30;
        // The buffer doubles until it fits the variable part, e.g. 4096 with length 10000 grows to
        // 8192 and then to 16384.
        if (length > this.buffer.length) {
            int newLength = this.buffer.length;
            do {
                newLength += newLength;
            } while (newLength < length);
            this.buffer = Arrays.copyOf(this.buffer, newLength);
        }
        if (!fillBuffer(length)) {
            this.eof = true;
            return this.headerBuffer.build();
        }
        ZipEntryHeader entry = this.headerBuffer.build();
        this.remaining = entry.size;
        return entry;
    }

    @Override
    public final int read(byte[] bytes) throws IOException {
        return read(bytes, 0, bytes.length);
    }

    @Override
    public final int read(byte[] bytes, int offset, int len) throws IOException {
        if (this.remaining <= 0 || this.eof) {
            return -1;
        }
        int count = Math.max(0, super.read(bytes, offset, (int) Math.min(this.remaining, len)));
        this.remaining -= count;
        if (count != 0) {
            return count;
        }
        // A zero-byte read while data is still expected is treated as the end of input, and it
        // marks eof for later calls.
        this.eof = true;
        return 0;
    }
}
