// Stand-in for Play services' BaseGmsClient (com.google.android.gms.common.internal): its scopes, its
// connection-failed listener, and getRemoteService(accountAccessor, scopes), which records the request.
package com.google.android.gms.common.internal;

import unnamed.AsyncItemCollection;

public class BaseGmsClient {
    public Object accountAccessor;
    public Object scopes;
    public AsyncItemCollection onConnectionFailedListener;

    public void getRemoteService(Object accountAccessor, Object scopes) {
        this.accountAccessor = accountAccessor;
        this.scopes = scopes;
    }
}
