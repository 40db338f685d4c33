// Stand-in for Play services' ApiException (AAR-only): a failed call's Status.
package unnamed;

import com.google.android.gms.common.api.Status;

public class r3 extends Exception {
    public final Status status;

    public r3(Status status) {
        super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
        this.status = status;
    }
}
