package unnamed;

/** A completed push token request: whether it produced a token, and the token. */
public interface RegistrationResult {
    boolean hasToken();

    String getToken();
}
