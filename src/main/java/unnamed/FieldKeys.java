package unnamed;

/** Bundle keys of a media3 value's fields (Util.intToStringMaxRadix): field i is stored under Integer.toString(i, 36). */
public final class FieldKeys {
    private FieldKeys() {}

    public static String[] declare(int... fields) {
        String[] keys = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            keys[i] = Integer.toString(fields[i], Character.MAX_RADIX);
        }
        return keys;
    }
}
