/*
 * Parcelable request that carries a version code, an optional account, a session id and a Google
 * sign-in account. writeToParcel writes them as numbered fields 1 to 4 inside one length-prefixed
 * block, and CREATOR is the ParcelCreator used to read it back.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInAccountRequest extends ParcelableBase {
    public static final Parcelable.Creator<SignInAccountRequest> CREATOR = new ParcelCreator(10);
    public final int versionCode;
    public final Account account;
    public final int sessionId;
    public final GoogleSignInAccount signInAccount;

    public SignInAccountRequest(final int versionCode, final Account account, final int sessionId, final GoogleSignInAccount signInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginHeader returns the position that finishHeader later uses to fill in the block's
        // length, so every field write must happen between the two calls.
        int header = SafeParcelWriter.beginHeader(dest, 20293);
        // An int field is written as a header declaring 4 bytes, followed by the raw int. The
        // header and value must stay paired and in this order.
        SafeParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.versionCode);
        SafeParcelWriter.writeParcelable(dest, 2, this.account, flags);
        SafeParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(this.sessionId);
        SafeParcelWriter.writeParcelable(dest, 4, this.signInAccount, flags);
        SafeParcelWriter.finishHeader(dest, header);
    }
}
