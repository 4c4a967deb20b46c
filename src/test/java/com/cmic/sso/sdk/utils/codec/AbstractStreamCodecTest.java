/*
 * Tests AbstractStreamCodec through two small subclasses: an encoder that writes each byte as hex
 * between header and trailer marks, and a decoder that reads two hex characters per block. Both
 * end the input by throwing StreamEndException from writeBlock. The expected outputs show the
 * codec's loop treats that as a normal stop.
 */
package com.cmic.sso.sdk.utils.codec;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The codec's block loop, through a hex encoder and decoder as the SDK's codecs subclass it. */
public class AbstractStreamCodecTest {

    /** Bytes to hex, one byte a block, between "<" and ">". */
    static class HexEncoder extends AbstractStreamCodec {
        @Override
        protected void writeHeader(PushbackInputStream in, OutputStream out) {
            write(out, '<');
        }

        @Override
        protected void writeTrailer(PushbackInputStream in, OutputStream out) {
            write(out, '>');
        }

        @Override
        protected void writeBlock(PushbackInputStream in, OutputStream out, int length) throws IOException {
            byte[] b = new byte[length];
            // readBytes gives -1 at the end of input. The exception ends the block loop, and the
            // trailer is still written after it, as the closing '>' in the first test shows.
            if (readBytes(in, b, 0, length) == -1) {
                throw new StreamEndException();
            }
            // Masking gives 0 to 255, so a negative byte prints as two hex digits, for example ff,
            // not a sign-extended value.
            out.write(String.format("%02x", b[0] & 0xff).getBytes());
        }

        @Override
        protected int getBlockSize() {
            return 1;
        }

        @Override
        protected int getLastBlockSize() {
            return 1;
        }

        private static void write(OutputStream out, char c) {
            try {
                out.write(c);
            } catch (IOException e) {
                // These method signatures declare no IOException, so a failed write surfaces as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
    }

    /** Hex back to bytes, two characters a block; a short last block ends the stream. */
    static class HexDecoder extends AbstractStreamCodec {
        @Override
        protected void writeBlock(PushbackInputStream in, OutputStream out, int length) throws IOException {
            byte[] b = new byte[length];
            // A partial block counts as the end. With "31f", "31" decodes to '1' and the lone "f"
            // stops the loop.
            if (readBytes(in, b, 0, length) < length) {
                throw new StreamEndException();
            }
            // Two hex characters make one byte; for example "41" gives 65, which is 'A'.
            out.write(Integer.parseInt(new String(b), 16));
        }

        @Override
        protected int getBlockSize() {
            return 2;
        }

        @Override
        protected int getLastBlockSize() {
            return 2;
        }
    }

    @Test
    public void aStringRoundTrips() throws IOException {
        byte[] encoded = new HexEncoder().processString("Az 9");
        assertEquals("<417a2039>", new String(encoded));
        assertEquals("Az 9", new String(new HexDecoder().processString("417a2039")));
    }

    @Test
    public void theDefaultBlockEndsTheStreamAtOnce() throws IOException {
        // Only the sizes are overridden, so the inherited block step ends the stream at once and
        // nothing is written.
        AbstractStreamCodec nothing = new AbstractStreamCodec() {
            @Override
            protected int getBlockSize() {
                return 4;
            }

            @Override
            protected int getLastBlockSize() {
                return 4;
            }
        };
        assertArrayEquals(new byte[0], nothing.processString("abcdef"));
        // Empty input still gets the header and the trailer.
        assertEquals("<>", new String(new HexEncoder().processString("")));
        assertEquals("1", new String(new HexDecoder().processString("31f")));
    }
}
