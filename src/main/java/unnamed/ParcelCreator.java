/*
 * Turns parcels back into objects of whichever class the kind selects. Kinds 0 and 1 go straight
 * to the DrmInitData and DrmSchemeData parcel constructors, while kind 10 walks a
 * SafeParcel-framed SignInAccountRequest field by field. newArray uses the same kind to build a
 * typed array, and any other kind makes both methods throw IllegalStateException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** One Parcelable.Creator for several classes, chosen by kind: 0 DrmInitData, 1 DrmSchemeData (others add their case). */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 0:
                return new DrmInitData(in);
            case 1:
                return new DrmSchemeData(in);
            case 10:
                return readSignInAccountRequest(in);
            default:
                throw new IllegalStateException("ParcelCreator kind " + kind);
        }
    }

    /** SafeParcelReader for SignInAccountRequest's fields 1-4 (unknown fields are skipped). */
    private static SignInAccountRequest readSignInAccountRequest(Parcel in) {
        // The object's own header gives its payload size and end marks where the field loop stops,
        // so a header of 0x00180000 (no 0xFFFF marker) means 24 payload bytes.
        int end = in.dataPosition() + fieldSize(in);
        // Fields absent from the parcel keep these defaults: 0 for the ints and null for both
        // accounts.
        int versionCode = 0;
        int sessionId = 0;
        android.accounts.Account account = null;
        com.google.android.gms.auth.api.signin.GoogleSignInAccount signInAccount = null;
        while (in.dataPosition() < end) {
            // The low 16 bits of a field header are its id; stepping back four bytes lets
            // fieldSize reread the same header to get the field's size.
            int id = in.readInt() & 0xFFFF;
            in.setDataPosition(in.dataPosition() - 4);
            int size = fieldSize(in);
            int start = in.dataPosition();
            switch (id) {
                case 1:
                    versionCode = in.readInt();
                    break;
                case 2:
                    account = android.accounts.Account.CREATOR.createFromParcel(in);
                    break;
                case 3:
                    sessionId = in.readInt();
                    break;
                case 4:
                    signInAccount = com.google.android.gms.auth.api.signin.GoogleSignInAccount.CREATOR.createFromParcel(in);
                    break;
                default:
                    break;
            }
            // Jumping to start + size skips unknown ids and any bytes a known reader left unread,
            // so the next read lands on a header.
            in.setDataPosition(start + size);
        }
        return new SignInAccountRequest(versionCode, account, sessionId, signInAccount);
    }

    /** Reads a SafeParcel header and returns the size of what follows it. */
    private static int fieldSize(Parcel in) {
        int header = in.readInt();
        // An upper half of 0xFFFF means the size follows in its own int; otherwise the upper 16
        // bits are the size, so 0x00040001 gives 4.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : header >>> 16;
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new DrmInitData[size];
            case 1:
                return new DrmSchemeData[size];
            case 10:
                return new SignInAccountRequest[size];
            default:
                throw new IllegalStateException("ParcelCreator kind " + kind);
        }
    }
}
