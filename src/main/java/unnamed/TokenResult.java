package unnamed;

/**
 * Value type; equals and hashCode cover token, expiry and code.
 */
public final class TokenResult {
    public final long expirationTimestamp;
    public final int responseCode;
    public final String token;

    public TokenResult(long j, String str, int i) {
        this.token = str;
        this.expirationTimestamp = j;
        this.responseCode = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TokenResult)) {
            return false;
        }
        TokenResult tokenResult = (TokenResult) obj;
        String str = tokenResult.token;
        String str2 = this.token;
        if ((str2 == null ? str == null : str2.equals(str)) && this.expirationTimestamp == tokenResult.expirationTimestamp) {
            int i = tokenResult.responseCode;
            int i2 = this.responseCode;
            // Code 0 is handled apart and equals only 0. Nonzero codes are compared through EnumCodes.sameConstant.
            if (i2 == 0 ? i == 0 : EnumCodes.sameConstant(i2, i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.token;
        // Combines fields with multiplier 1000003. The long is folded by XORing its halves, as
        // Long.hashCode does.
        int i = ((str == null ? 0 : str.hashCode()) ^ 1000003) * 1000003;
        long j = this.expirationTimestamp;
        int i2 = this.responseCode;
        return ((i ^ ((int) ((j >>> 32) ^ j))) * 1000003) ^ (i2 != 0 ? EnumCodes.hashOf(i2) : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TokenResult{token=");
        sb.append(this.token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(this.expirationTimestamp);
        sb.append(", responseCode=");
        int i = this.responseCode;
        // 1, 2 and 3 print OK, BAD_CONFIG and AUTH_ERROR; any other code prints "null".
        sb.append(i != 1 ? i != 2 ? i != 3 ? "null" : "AUTH_ERROR" : "BAD_CONFIG" : "OK");
        sb.append("}");
        return sb.toString();
    }
}
