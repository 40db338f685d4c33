// Stand-in for Play services' LifecycleCallback (com.google.android.gms.common.api.internal): a callback
// tied to an activity's lifecycle. Only the type is used.
package com.google.android.gms.common.api.internal;

public abstract class LifecycleCallback {
}
