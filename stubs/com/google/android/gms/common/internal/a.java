// Stand-in for Play services' BaseGmsClient (com.google.android.gms.common.internal, shrunk name a): its
// connection state w, its failure callbacks o, and l(service, state) which records a new connection state.
package com.google.android.gms.common.internal;

import unnamed.AsyncItemCollection;

public class a {
    public Object service;
    public Object w;
    public AsyncItemCollection o;

    public void l(Object service, Object state) {
        this.service = service;
        this.w = state;
    }
}
