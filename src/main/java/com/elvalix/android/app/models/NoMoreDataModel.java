/*
 * Pairs an integer command code with the NoMoreDataException raised for it, so both travel as one
 * value. The exception is read and written through getE and setE.
 */
package com.elvalix.android.app.models;

import com.elvalix.core.misc.NoMoreDataException;

public class NoMoreDataModel {
    private int cmd;
    private NoMoreDataException exception;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public NoMoreDataException getE() {
        return exception;
    }

    public void setE(NoMoreDataException exception) {
        this.exception = exception;
    }

    public NoMoreDataModel(int cmd, NoMoreDataException exception) {
        setCmd(cmd);
        setE(exception);
    }
}
