// Stand-in for the SDK's HTTP failure: a failed answer's error code and message from the server.
package com.tds.common.net;

public class ServerException extends RuntimeException {

    public final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
