// Stand-in for Play services' ResolvableApiException (AAR-only): an ApiException whose Status has a resolution (k).
package unnamed;

import com.google.android.gms.common.api.Status;

public final class zy0 extends r3 {
    public zy0(Status status) {
        super(status);
    }
}
