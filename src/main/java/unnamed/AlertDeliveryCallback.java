package unnamed;

import android.content.Context;
import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Delivers one stored module alert once it is decided whether to present it (Dart's shouldPresent
 * answer, the 1500 ms fallback, or at once without Dart). Only the first decision for a still pending
 * id counts: presented shows the module notification, otherwise the ledger entry is marked dead.
 */
public final class AlertDeliveryCallback implements Function1 {
    private final Ref.ObjectRef moduleId;
    private final Context context;
    private final String route;
    private final LinkedHashMap payload;

    public AlertDeliveryCallback(Ref.ObjectRef moduleId, Context context, String route, String audience, String challenge, LinkedHashMap payload) {
        this.moduleId = moduleId;
        this.context = context;
        this.route = route;
        this.payload = payload;
    }

    @Override
    public Object invoke(Object present) {
        String id = (String) moduleId.element;
        synchronized (NotificationHelper.INSTANCE) {
            if (!AlertPresenter.pendingModuleIds.remove(id)) {
                return Unit.INSTANCE;
            }
            try {
                if (Boolean.TRUE.equals(present)) {
                    AlertPresenter.showModuleNotification(context, id, route, payload);
                    return Unit.INSTANCE;
                }
            } catch (RuntimeException e) {
                // Not shown (no launcher activity, bad payload): treated as not presented.
            }
            NotificationHelper.INSTANCE.getDatabase(context).markLedgerDead(id);
        }
        return Unit.INSTANCE;
    }
}
