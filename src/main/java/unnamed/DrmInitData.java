/*
 * Holds a DRM scheme type together with an array of per-scheme data and keeps that array in the
 * order set by its own compare method. It implements Parcelable so instances can be written to and
 * rebuilt from a Parcel. Equality and the cached hash both depend on the scheme type and the array
 * contents in order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

public final class DrmInitData implements Comparator<DrmSchemeData>, Parcelable {
    public final String schemeType;

    /**
     * Takes the array in the order it was written and does not sort it again, so the result
     * matches the sorted order of the instance that was written.
     */
    public DrmInitData(final Parcel parcel) {
        schemeType = parcel.readString();
        final DrmSchemeData[] datas = parcel.createTypedArray(DrmSchemeData.CREATOR);
        schemeDatas = datas;
        schemeDataCount = schemeDatas.length;
    }

    /**
     * When cloneSchemeDatas is false, the caller's own array is kept and sorted in place, so the
     * caller sees its elements reordered.
     */
    public DrmInitData(final String schemeType, final boolean cloneSchemeDatas, DrmSchemeData... schemeDatas) {
        this.schemeType = schemeType;
        if (cloneSchemeDatas) {
            schemeDatas = schemeDatas.clone();
        }
        this.schemeDatas = schemeDatas;
        schemeDataCount = schemeDatas.length;
        Arrays.sort(schemeDatas, this);
    }

    public DrmInitData copyWithSchemeType(final String schemeType) {
        if (Objects.equals(this.schemeType, schemeType)) {
            return this;
        }
        // Passes the already-sorted array without cloning, so both instances share it and sorting
        // it again changes nothing.
        return new DrmInitData(schemeType, false, schemeDatas);
    }

    @Override
    public int compare(final DrmSchemeData lhs, final DrmSchemeData rhs) {
        // When lhs has the common UUID the result is 0 if rhs has it too and 1 otherwise, which
        // puts lhs after rhs; in every other case the UUIDs are compared in their natural order.
        return CommonUuids.COMMON_UUID.equals(lhs.uuid) ? CommonUuids.COMMON_UUID.equals(rhs.uuid) ? 0 : 1 : lhs.uuid.compareTo(rhs.uuid);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj != null && DrmInitData.class == obj.getClass()) {
            final var other = (DrmInitData) obj;
            if (Objects.equals(schemeType, other.schemeType) && Arrays
                .equals(schemeDatas, other.schemeDatas)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Zero means the hash has not been computed yet, so a hash that really is zero is worked
        // out again on every call.
        if (hashCodeCache == 0) {
            hashCodeCache = (schemeType == null ? 0 : schemeType.hashCode()) * 31 + Arrays.hashCode(schemeDatas);
        }
        return hashCodeCache;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(schemeType);
        dest.writeTypedArray(schemeDatas, 0);
    }

    public static final Creator<DrmInitData> CREATOR = new ParcelCreator(0);

    public final DrmSchemeData[] schemeDatas;

    public final int schemeDataCount;
    public int hashCodeCache;
}
