package com.elvalix.core.network;

/**
 * This is the event APIRequest posts. cmd lets subscribers tell which call it answers.
 */
public class APIResult<T> {
    public enum Result {
        OK, TEAMIE_ERROR, OTHER_ERROR
    }

    public Result resultCode;
    public Exception error;
    public T data;
    // the command that this result corresponds to
    public int cmd;

    public APIResult(int cmd) {
        this.cmd = cmd;
    }
}
