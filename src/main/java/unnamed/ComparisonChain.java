/*
 * Chains boolean comparisons. START returns itself while the pairs are equal, and the first
 * unequal pair yields a Done that keeps that sign and ignores later compares. result() is
 * therefore the first difference, or 0 when none differ.
 */
package unnamed;

/** Compares field by field until one differs (Guava ComparisonChain); booleans order false before true. */
public abstract class ComparisonChain {
    public static final ComparisonChain START = new Active();

    public abstract ComparisonChain compare(boolean left, boolean right);

    public abstract int result();

    private static final class Active extends ComparisonChain {
        @Override
        public ComparisonChain compare(boolean left, boolean right) {
            int result = Boolean.compare(left, right);
            // For example, compare(false, true) gives a negative result, which then stays fixed
            // for the rest of the chain.
            return result == 0 ? this : new Done(result);
        }

        @Override
        public int result() {
            return 0;
        }
    }

    private static final class Done extends ComparisonChain {
        private final int result;

        Done(int result) {
            this.result = result;
        }

        @Override
        public ComparisonChain compare(boolean left, boolean right) {
            return this;
        }

        @Override
        public int result() {
            return result;
        }
    }
}
