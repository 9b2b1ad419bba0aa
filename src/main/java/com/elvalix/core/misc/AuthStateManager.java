/*
 * Holds one AppAuth state per process, shared between memory and a private preferences store.
 * getInstance hands out a weakly held manager; getCurrent loads the stored state once and caches
 * it. Both update methods mutate the cached state and pass it to replace, which writes it to
 * storage before swapping the in-memory reference. Every read and write of the store goes through
 * one lock.
 */
package com.elvalix.core.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the single AppAuth state of the Azure AD B2C sign-in, in memory and in shared preferences,
 * so it survives the round trip through the browser.
 */
public class AuthStateManager {

    /**
     * Held weakly so the manager can be collected once no caller keeps it; the next getInstance
     * then builds a new one, which reloads the state from storage on first use.
     */
    private static final AtomicReference<WeakReference<AuthStateManager>> INSTANCE_REF =
            new AtomicReference<>(new WeakReference<AuthStateManager>(null));

    private static final String TAG = "AuthStateManager";
    private static final String STORE_NAME = "AuthState";
    private static final String KEY_STATE = "state";

    private final SharedPreferences mPrefs;
    private final ReentrantLock mPrefsLock;
    private final AtomicReference<AuthState> mCurrentAuthState;

    /**
     * Returns the shared manager, creating it when none is alive.
     */
    @NonNull
    public static AuthStateManager getInstance(@NonNull Context context) {
        AuthStateManager manager = INSTANCE_REF.get().get();
        if (manager == null) {
            // The application context is kept rather than the caller's, so the cached manager
            // never holds on to a screen.
            manager = new AuthStateManager(context.getApplicationContext());
            INSTANCE_REF.set(new WeakReference<>(manager));
        }
        return manager;
    }

    private AuthStateManager(Context context) {
        mPrefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        mPrefsLock = new ReentrantLock();
        mCurrentAuthState = new AtomicReference<>();
    }

    /**
     * Returns the current state, read from storage on first use.
     */
    @NonNull
    public AuthState getCurrent() {
        if (mCurrentAuthState.get() != null) {
            return mCurrentAuthState.get();
        }
        AuthState state = readState();
        // If another thread cached a state first, that one wins and this freshly read copy is
        // dropped, so all callers share the same object.
        if (mCurrentAuthState.compareAndSet(null, state)) {
            return state;
        } else {
            return mCurrentAuthState.get();
        }
    }

    /**
     * Replaces the current state and stores it.
     */
    @NonNull
    public AuthState replace(@NonNull AuthState state) {
        // Storage is written first: if the commit fails, the IllegalStateException leaves the
        // cached reference as it was.
        writeState(state);
        mCurrentAuthState.set(state);
        return state;
    }

    /**
     * Folds an authorization response or error into the current state and stores it.
     */
    @NonNull
    public AuthState updateAfterAuthorization(@Nullable AuthorizationResponse response,
                                              @Nullable AuthorizationException ex) {
        AuthState current = getCurrent();
        // The cached object is changed in place, so anyone already holding it from getCurrent sees
        // the update before it is stored.
        current.update(response, ex);
        return replace(current);
    }

    /**
     * Folds a token response or error into the current state and stores it.
     */
    @NonNull
    public AuthState updateAfterTokenResponse(@Nullable TokenResponse response,
                                              @Nullable AuthorizationException ex) {
        AuthState current = getCurrent();
        current.update(response, ex);
        return replace(current);
    }

    @NonNull
    private AuthState readState() {
        mPrefsLock.lock();
        try {
            String currentState = mPrefs.getString(KEY_STATE, null);
            // With nothing stored, an empty state is returned, so getCurrent never yields null.
            if (currentState == null) {
                return new AuthState();
            }
            try {
                return AuthState.jsonDeserialize(currentState);
            } catch (JSONException ex) {
                // A stored value that is not valid JSON is replaced by an empty state instead of
                // failing the caller.
                Log.w(TAG, "Failed to deserialize stored auth state - discarding");
                return new AuthState();
            }
        } finally {
            mPrefsLock.unlock();
        }
    }

    private void writeState(@Nullable AuthState state) {
        mPrefsLock.lock();
        try {
            SharedPreferences.Editor editor = mPrefs.edit();
            if (state == null) {
                editor.remove(KEY_STATE);
            } else {
                editor.putString(KEY_STATE, state.jsonSerializeString());
            }
            // commit writes synchronously and reports failure, unlike apply, so the write is on
            // disk before the state is swapped in.
            if (!editor.commit()) {
                throw new IllegalStateException("Failed to write state to shared prefs");
            }
        } finally {
            mPrefsLock.unlock();
        }
    }
}
