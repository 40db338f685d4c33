package unnamed;

import android.os.Parcelable;

/** A Play-services safe parcelable (AbstractSafeParcelable): fields are written with SafeParcel headers. */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
