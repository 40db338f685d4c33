/*
 * Holds one DRM scheme's UUID, optional license server URL, MIME type and raw init data, and
 * carries them through an Android Parcel. writeToParcel and the Parcel constructor must use the
 * same order: the UUID as its most then least significant long, then the URL, the MIME type and
 * the byte array. Equality compares the byte array by content, and hashCode caches its result in a
 * field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class DrmSchemeData implements Parcelable {
   public final UUID uuid;
   public final String licenseServerUrl;
   public final String mimeType;
   public final byte[] data;
   /**
    * Cached hash where 0 means not yet computed, so a value that really hashes to 0 is recomputed
    * on each call.
    */
   public int hashCode;
   public static final android.os.Parcelable.Creator<DrmSchemeData> CREATOR = new ParcelCreator(1);

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof DrmSchemeData)) {
         return false;
      } else if (other == this) {
         return true;
      } else {
         DrmSchemeData it = (DrmSchemeData)other;
         return Objects.equals(this.licenseServerUrl, it.licenseServerUrl) && Objects.equals(this.mimeType, it.mimeType) && Objects.equals(this.uuid, it.uuid) && Arrays.equals(this.data, it.data);
      }
   }

   @Override
   public final int hashCode() {
      // Requires a non-null uuid; a null URL contributes 0, mimeType is folded in by
      // HashHelper.combine, and the data array's content hash is added last.
      if(this.hashCode == 0) {
			int result = this.uuid.hashCode();
			result = 31 * result + (this.licenseServerUrl == null ? 0 : this.licenseServerUrl.hashCode());
			result = HashHelper.combine(this.mimeType, 31 * result, 31);
			result = Arrays.hashCode(this.data) + result;
			this.hashCode = result;
		}
      return this.hashCode;
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      // Field order here must match the reads in the Parcel constructor exactly, or fields come
      // back shifted.
      out.writeLong(this.uuid.getMostSignificantBits());
      out.writeLong(this.uuid.getLeastSignificantBits());
      out.writeString(this.licenseServerUrl);
      out.writeString(this.mimeType);
      out.writeByteArray(this.data);
   }

   public DrmSchemeData(UUID uuid, String licenseServerUrl, String mimeType, byte[] data) {
      super();
      this.uuid = uuid;
      this.licenseServerUrl = licenseServerUrl;
      // mimeType must be non-null here and is stored in FormatDetector's normalized form; the
      // Parcel constructor stores the string as read.
      this.mimeType = FormatDetector.normalizeMimeType((String)Objects.requireNonNull(mimeType));
      this.data = data;
   }

   public DrmSchemeData(Parcel in) {
      super();
      long mostSigBits = in.readLong();
      long leastSigBits = in.readLong();
      this.uuid = new UUID(mostSigBits, leastSigBits);
      String licenseServerUrl = in.readString();

      this.licenseServerUrl = licenseServerUrl;
      this.mimeType = in.readString();
      this.data = in.createByteArray();
   }
}
