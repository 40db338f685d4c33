package unnamed;

/** Told when a push registration (token request) completes. */
public interface Receiver {
    void onRegistrationResult(RegistrationResult result);
}
