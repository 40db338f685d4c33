// Stand-in for Sentry's io.sentry.IScopes (the hub of scopes events are sent through): the members the app calls.
package io.sentry;

public interface IScopes {
    void captureProfileChunk(ProfileChunk chunk);

    void flush(long timeoutMillis);
}
