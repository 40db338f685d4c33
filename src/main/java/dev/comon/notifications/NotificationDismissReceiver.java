package dev.comon.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.util.ArrayList;
import java.util.Map;
import unnamed.AlertPresenter;
import unnamed.ModuleDatabase;
import unnamed.NotificationHelper;

/**
 * A message or module notification dismissed (comon-notification://dismiss/<route>): its ledger entry is
 * marked dead so later updates of that event are not shown again, and the summaries are refreshed. A
 * dismissed summary (action comon.dismiss.group) does the same for every message of its audience and chat.
 */
public final class NotificationDismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String route = data != null ? data.getLastPathSegment() : null;
        if (route == null) {
            return;
        }
        synchronized (NotificationHelper.INSTANCE) {
            ModuleDatabase database = NotificationHelper.INSTANCE.getDatabase(context);
            Map entry = database.findLedgerByRoute(route);
            if (entry == null) {
                return;
            }
            ArrayList<String> ids = new ArrayList<>();
            ids.add((String) entry.get("id"));
            if ("comon.dismiss.group".equals(intent.getAction())) {
                for (Object live : database.listLiveLedger()) {
                    Map other = (Map) live;
                    if ("message".equals(other.get("kind")) && entry.get("aud").equals(other.get("aud"))
                            && entry.get("chat").equals(other.get("chat")) && !ids.contains(other.get("id"))) {
                        ids.add((String) other.get("id"));
                    }
                }
            }
            AlertPresenter.pendingModuleIds.removeAll(ids);
            NotificationHelper.INSTANCE.removeChallengeNotifications(context, ids);
        }
    }
}
