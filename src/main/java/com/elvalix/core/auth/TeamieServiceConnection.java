/*
 * Turns the system's bind callbacks into a ConnectionListener that receives the
 * TeamieAuthenticatorService instance itself. The cast assumes the bind intent carried
 * KEY_TEAMIE_BINDER; any other binder makes the cast throw.
 */
package com.elvalix.core.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class TeamieServiceConnection implements ServiceConnection {
    private ConnectionListener listener;

    public TeamieServiceConnection(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        TeamieAuthenticatorService.TeamieServiceBinder binder = (TeamieAuthenticatorService.TeamieServiceBinder) service;
        listener.onServiceConnected(binder.getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called only when the system loses the service process, not after an explicit unbind.
        listener.onServiceDisconnected();
    }

    public interface ConnectionListener {
        void onServiceConnected(TeamieAuthenticatorService authService);
        void onServiceDisconnected();
    }
}
