// Stand-in for Play services' ResolvableApiException (AAR-only): an ApiException whose Status has a resolution.
package com.google.android.gms.common.api;

public final class ResolvableApiException extends ApiException {
    public ResolvableApiException(Status status) {
        super(status);
    }
}
