package com.cmic.sso.sdk.utils.codec;

import java.io.IOException;

/**
 * Thrown by a codec to mark the end of the stream; AbstractStreamCodec catches it to stop reading.
 */
public class StreamEndException extends IOException
{
    /**
     * No message or cause is set; only the exception type marks the end of the stream.
     */
    public StreamEndException()
    {
        super();
    }
}
