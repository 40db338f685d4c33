/*
 * Immutable result holding a token, its expiration timestamp and a response code, with value
 * equality, a hash that matches it and a readable string form.
 */
package unnamed;

public final class TokenResult {
    public final long expirationTimestamp;
    public final int responseCode;
    public final String token;

    public TokenResult(long expirationTimestamp, String token, int responseCode) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.responseCode = responseCode;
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
        String otherToken = tokenResult.token;
        String token = this.token;
        // The token comparison is null-safe, so two null tokens are equal; the expirations must
        // match exactly.
        if ((token == null ? otherToken == null : token.equals(otherToken)) && this.expirationTimestamp == tokenResult.expirationTimestamp) {
            int otherCode = tokenResult.responseCode;
            int code = this.responseCode;
            // Code 0 is handled apart and equals only 0. Nonzero codes are compared through EnumCodes.sameConstant.
            if (code == 0 ? otherCode == 0 : EnumCodes.sameConstant(code, otherCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String token = this.token;
        // Combines the three fields with the multiplier 1000003. The long expiry is folded by XOR
        // of its high and low 32 bits, and code 0 adds 0, in line with equals treating 0 apart.
        int hash = ((token == null ? 0 : token.hashCode()) ^ 1000003) * 1000003;
        long expiry = this.expirationTimestamp;
        int code = this.responseCode;
        return ((hash ^ ((int) ((expiry >>> 32) ^ expiry))) * 1000003) ^ (code != 0 ? EnumCodes.hashOf(code) : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TokenResult{token=");
        sb.append(this.token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(this.expirationTimestamp);
        sb.append(", responseCode=");
        int code = this.responseCode;
        // Codes 1, 2 and 3 print OK, BAD_CONFIG and AUTH_ERROR; any other code, 0 included, prints
        // the text null.
        sb.append(code != 1 ? code != 2 ? code != 3 ? "null" : "AUTH_ERROR" : "BAD_CONFIG" : "OK");
        sb.append("}");
        return sb.toString();
    }
}
