// Stand-in for Play services' GoogleSignInAccount (AAR-only): a signed-in account's id and e-mail, parcelable.
// Nothing signs in here: accounts exist only where code builds them.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Objects;

/**
 * Carries only an id and an e-mail, parcelled in that order, with equality on both; the Play
 * services class also holds fields such as display name and ID token.
 */
public final class GoogleSignInAccount implements Parcelable {
    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    public final String id;
    public final String email;

    public GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(email);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GoogleSignInAccount && Objects.equals(id, ((GoogleSignInAccount) other).id) && Objects.equals(email, ((GoogleSignInAccount) other).email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, email);
    }
}
