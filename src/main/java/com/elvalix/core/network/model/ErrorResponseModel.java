package com.elvalix.core.network.model;

/**
 * A failed server call, posted on the EventBus: the command number, the error body or message
 * and the exception behind it.
 */
public class ErrorResponseModel {

    private int cmd;
    private String message;
    private Exception e;

    /**
     * @param cmd     command number of the failed call, 0 when not known
     * @param message error body or message text, may be null
     * @param e       the Volley error or other exception, may be null
     */
    public ErrorResponseModel(int cmd, String message, Exception e) {
        this.cmd = cmd;
        this.message = message;
        this.e = e;
    }

    public int getCmd() {
        return cmd;
    }

    public String getMessage() {
        return message;
    }

    public Exception getE() {
        return e;
    }
}
