/*
 * Produces a sequence of integer ids as strings with an optional prefix. generateNextId advances
 * the value, and checkGenerated fails until the first advance has happened.
 */
package unnamed;

public final class IdGenerator {
    /**
     * Integer.MIN_VALUE marks that no id has been generated yet.
     */
    public int currentValue;
    public String idString;
    public final String prefix;
    public final int start;
    public final int step;

    public IdGenerator(int start, int step) {
        // Integer.MIN_VALUE as the prefix value means no prefix at all.
        this(Integer.MIN_VALUE, start, step);
    }

    public IdGenerator(int prefixValue, int start, int step) {
        String str;
        if (prefixValue == Integer.MIN_VALUE) {
            str = "";
        } else {
            // A prefix value of 3 gives "3/", so start 10 with step 5 yields "3/10", then "3/15".
            str = prefixValue + "/";
        }
        this.prefix = str;
        this.start = start;
        this.step = step;
        this.currentValue = Integer.MIN_VALUE;
        this.idString = "";
    }

    // The first call yields start, later calls advance by step.
    public final void generateNextId() {
        int next;
        int previous = this.currentValue;
        if (previous == Integer.MIN_VALUE) {
            next = this.start;
        } else {
            next = previous + this.step;
        }
        this.currentValue = next;
        this.idString = this.prefix + this.currentValue;
    }

    public final void checkGenerated() {
        boolean generated;
        if (this.currentValue != Integer.MIN_VALUE) {
            generated = true;
        } else {
            generated = false;
        }
        if (generated) {
            return;
        }
        // Reports a failure when no id has been generated yet.
        io.sentry.ThrowHelpers.checkFailed("generateNewId() must be called before retrieving ids.");
    }
}
