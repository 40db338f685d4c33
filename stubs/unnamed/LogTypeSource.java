// Stand-in for Firebase's HeartBeatInfo (AAR-only): decides which heartbeat log type goes with a request.
package unnamed;

public interface LogTypeSource {}
