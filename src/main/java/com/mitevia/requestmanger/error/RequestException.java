package com.mitevia.requestmanger.error;

/**
 * A failed request, with what kind of failure it was.
 */
public class RequestException extends RuntimeException {

    public enum ErrorType {
        TIMEOUT, NETWORK, SERVER, PARSE, UNKNOWN
    }

    public final ErrorType type;

    public RequestException(ErrorType type, String message) {
        super(message);
        this.type = type;
    }

    public RequestException(ErrorType type, Throwable cause) {
        super(cause);
        this.type = type;
    }
}
