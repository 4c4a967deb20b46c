/*
 * Drives a block-based transform from an InputStream to an OutputStream, and subclasses supply the
 * hooks. process wraps the input in a PushbackInputStream, which lets hooks unread bytes, and
 * writes a header. It then repeatedly asks readBlockLength for a group length and splits that
 * group into writeBlock calls of at most getBlockSize bytes, calling onBlockEnd after each group.
 * The loop ends only when a hook throws StreamEndException, after which the trailer is written.
 * processString feeds a string through the same path and returns the output bytes.
 */
package com.cmic.sso.sdk.utils.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class AbstractStreamCodec
{
    protected void writeHeader(PushbackInputStream in,
                               OutputStream out)
    {
    }

    protected void writeTrailer(PushbackInputStream in,
                                OutputStream out)
    {
    }

    protected void onBlockEnd(PushbackInputStream in,
                              OutputStream out)
    {
    }

    protected void writeBlock(PushbackInputStream in,
                              OutputStream out,
                              int length)
            throws IOException
    {
        // With this default, processing stops at the first block, so a subclass that keeps it
        // writes only its header and trailer.
        throw new StreamEndException();
    }

    protected int readBlockLength(PushbackInputStream in,
                                  OutputStream out)
    {
        // By default every group has the last-block size.
        return this.getLastBlockSize();
    }

    protected int readBytes(InputStream in,
                            byte[] b, int off, int len)
            throws IOException
    {
        // Reads one byte at a time and returns -1 only when the stream is already at its end;
        // otherwise it returns the count filled. For example, len 4 with 2 bytes left stores them
        // at off and off+1 and returns 2.
        for (int count = 0; count < len; count++)
        {
            int code = in.read();

            if (code == -1)
            {
                if (count == 0)
                {
                    return -1;
                }
                return count;
            }

            b[off + count] = (byte) code;
        }

        return len;
    }

    protected abstract int getBlockSize();

    protected abstract int getLastBlockSize();

    public void process(InputStream in,
                        OutputStream out)
            throws IOException
    {
        PushbackInputStream pb = new PushbackInputStream(in);

        this.writeHeader(pb, out);

        try
        {
            while (true)
            {
                int n = this.readBlockLength(pb, out);
                int i = 0;

                // Worked example with block size 4: n=10 writes 4, then 4, then 2, and n=8 writes
                // 4, then 4 through the equality branch. n=0 still makes one writeBlock call, of
                // length 0.
                while (i + this.getBlockSize() < n)
                {
                    this.writeBlock(pb, out, this.getBlockSize());
                    i += this.getBlockSize();
                }

                if (i + this.getBlockSize() == n)
                {
                    this.writeBlock(pb, out, this.getBlockSize());
                }
                else
                {
                    this.writeBlock(pb, out, n - i);
                }

                this.onBlockEnd(pb, out);
            }
        }
        catch (StreamEndException e)
        {
        }

        this.writeTrailer(pb, out);
    }

    public byte[] processString(String source)
            throws IOException
    {
        byte[] inputBytes = new byte[source.length()];

        // This getBytes overload copies the low eight bits of each char, one byte per char, so
        // characters above 0xFF lose their high bits.
        source.getBytes(0, source.length(), inputBytes, 0);

        ByteArrayInputStream in = new ByteArrayInputStream(inputBytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        this.process(in, out);

        return out.toByteArray();
    }

}
