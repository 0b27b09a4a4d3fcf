/*
 * An IOException raised when a stream is reset, keeping the ErrorCode both in a public field and
 * in the message text.
 */
package net.lorralin;

import g1.k_2;

import java.io.IOException;

public final class StreamResetException extends IOException {
    public final ErrorCode errorCode;

    public StreamResetException(ErrorCode errorCode) {
        super("stream was reset: " + errorCode);
        k_2.e(errorCode, "errorCode");
        this.errorCode = errorCode;
    }
}
