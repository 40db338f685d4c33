/*
 * Immutable value holder for two web view switches and a header map, with equality, hashing and
 * text output over all three fields.
 */
package unnamed;

import java.util.Map;

public final class WebViewOptions {
    public final boolean enableJavaScript;
    public final boolean enableDomStorage;
    public final Map headers;

    public WebViewOptions(boolean enableJavaScript, boolean enableDomStorage, Map headers) {
        this.enableJavaScript = enableJavaScript;
        this.enableDomStorage = enableDomStorage;
        this.headers = headers;
    }

    @Override
    public final boolean equals(Object other) {
        // Only an object of exactly this class can be equal; the same reference returns true
        // without comparing any field.
        if (other != null && other.getClass().equals(WebViewOptions.class)) {
            if (this != other) {
                WebViewOptions that = (WebViewOptions) other;
                if (!Equality.areEqual(this.enableJavaScript, that.enableJavaScript) || !Equality.areEqual(this.enableDomStorage, that.enableDomStorage) || !Equality.areEqual(this.headers, that.headers)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the class hash and folds in each field's hash with multiplier 31, so options
        // that are equal also hash alike.
        return Equality.hashCodeOf(this.headers) + ((Equality.hashCodeOf(this.enableDomStorage) + ((Equality.hashCodeOf(this.enableJavaScript) + (WebViewOptions.class.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "WebViewOptions(enableJavaScript=" + this.enableJavaScript + ", enableDomStorage=" + this.enableDomStorage + ", headers=" + this.headers + ')';
    }
}
