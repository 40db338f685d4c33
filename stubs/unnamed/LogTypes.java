// Stand-in for Firebase's HeartBeatInfo.HeartBeat codes (AAR-only): types 1..4 (NONE, SDK, GLOBAL, COMBINED)
// are sent as codes 0..3.
package unnamed;

public final class LogTypes {
    private LogTypes() {}

    public static int toCode(int type) {
        return type - 1;
    }
}
