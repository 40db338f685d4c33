/*
 * Holds one scheduled module alert as an immutable value: scope, module, alert name, fire and
 * expiry times in UTC milliseconds, display text and an alarm flag. buildKey identifies it by
 * scope, module and alert only, so rescheduling the same alert at a new time gives the same key.
 * equals and hashCode compare all eight fields, and toMap exports only the identity and timing
 * fields.
 */
package unnamed;

import java.util.Map;

public final class ScheduledModuleAlert {

    public final String scope;
    public final String module;
    public final String alert;
    public final long fireAtUtcMs;
    public final long validUntilUtcMs;
    public final String title;
    public final String body;
    public final boolean alarm;

    public ScheduledModuleAlert(String scope, String module, String alert, long fireAtUtcMs, long validUntilUtcMs, String title, String body, boolean alarm) {
        this.scope = scope;
        this.module = module;
        this.alert = alert;
        this.fireAtUtcMs = fireAtUtcMs;
        this.validUntilUtcMs = validUntilUtcMs;
        this.title = title;
        this.body = body;
        this.alarm = alarm;
    }

    /**
     * The constant prefix is the first key part, followed by scope, module and alert in that
     * order; times, text and alarm do not affect the key.
     */
    public final String buildKey() {
        return TupleKey.of(new String[]{"module_schedule_v1", scope, module, alert});
    }

    /**
     * Title, body and alarm are left out, and the two times are boxed as Long values.
     */
    public final Map toMap() {
        return MapUtils.mapOf(new KeyValuePair[]{
                new KeyValuePair("scope", scope),
                new KeyValuePair("module", module),
                new KeyValuePair("alert", alert),
                new KeyValuePair("fireAtUtcMs", Long.valueOf(fireAtUtcMs)),
                new KeyValuePair("validUntilUtcMs", Long.valueOf(validUntilUtcMs))
        });
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ScheduledModuleAlert) {
            ScheduledModuleAlert other = (ScheduledModuleAlert) obj;
            // The string fields are compared by calling equals on this object's values, so they
            // are expected to be non-null.
            return scope.equals(other.scope) && module.equals(other.module) && alert.equals(other.alert) && fireAtUtcMs == other.fireAtUtcMs && validUntilUtcMs == other.validUntilUtcMs && title.equals(other.title) && body.equals(other.body) && alarm == other.alarm;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(alarm) + Ints.mixHash(body, Ints.mixHash(title, (Long.hashCode(validUntilUtcMs) + ((Long.hashCode(fireAtUtcMs) + Ints.mixHash(alert, Ints.mixHash(module, scope.hashCode() * 31, 31), 31)) * 31)) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "ScheduledModuleAlert(scope=" + scope + ", module=" + module + ", alert=" + alert + ", fireAt=" + fireAtUtcMs + ", validUntil=" + validUntilUtcMs + ", title=" + title + ", body=" + body + ", alarm=" + alarm + ")";
    }
}
