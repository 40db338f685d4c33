package unnamed;

import java.util.Map;

/** Module schedules as Dart and pushes send them. */
public final class ModuleSchedules {
    private ModuleSchedules() {
    }

    /**
     * One module schedule from Dart's or a push's map (scope, module, alert, fireAtUtcMs, validUntilUtcMs,
     * title, body, optional alarm=true). It must fire after now and within 30 days, and stay valid for at
     * most 300 s after firing, as PreviewCodec requires of module_schedule pushes.
     */
    public static ScheduledModuleAlert fromMap(long now, Map<?, ?> map) {
        String scope = (String) map.get("scope");
        String module = (String) map.get("module");
        String alert = (String) map.get("alert");
        long fireAt = ((Number) map.get("fireAtUtcMs")).longValue();
        long validUntil = ((Number) map.get("validUntilUtcMs")).longValue();
        String title = (String) map.get("title");
        String body = (String) map.get("body");
        if (scope.isEmpty() || module.isEmpty() || alert.isEmpty() || title == null || body == null || fireAt <= now
                || fireAt > now + 2_592_000_000L || validUntil <= fireAt || validUntil - fireAt > 300_000L) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new ScheduledModuleAlert(scope, module, alert, fireAt, validUntil, title, body, Boolean.TRUE.equals(map.get("alarm")));
    }
}
