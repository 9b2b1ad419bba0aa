package com.elvalix.android.app.models;

/**
 * A failed request as posted on the EventBus: the command code of the request, the message to
 * show and the exception or Volley error behind it. id names the entity the request was about
 * and statusCode the HTTP status, where known.
 */
public class ErrorEventModel {
    private int cmd;
    private String message;
    private Exception e;
    private int id;
    private int statusCode;

    public ErrorEventModel(int cmd, String message, Exception e) {
        this.cmd = cmd;
        this.message = message;
        this.e = e;
    }

    /**
     * Returns the command code of the failed request.
     */
    public int getCmd() {
        return cmd;
    }

    /**
     * Returns the error message, which may be null or empty.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns the exception or Volley error, which may be null.
     */
    public Exception getE() {
        return e;
    }

    /**
     * Returns the id of the entity the request was about.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the HTTP status code, or 0 when no response came back.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
