package unnamed;

import android.content.pm.ShortcutManager;
import androidx.core.content.pm.ShortcutInfoCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A shortcut job chosen by kind. Kind 1 (reportSent): the chat a message was sent to is pushed as a dynamic
 * shortcut (added, or updated in place) and its use is reported, so the launcher ranks it up.
 */
public final class ReportSentAction implements Function0 {
    public final int kind;
    public final SharePlugin plugin;
    public final ChatShortcut target;

    public ReportSentAction(int kind, SharePlugin plugin, ChatShortcut target) {
        this.kind = kind;
        this.plugin = plugin;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1: {
                ShortcutFactory factory = plugin.shortcutFactory;
                ShortcutManager manager = factory.context.getSystemService(ShortcutManager.class);
                ShortcutInfoCompat shortcut = factory.createShortcut(target, 0);
                manager.pushDynamicShortcut(shortcut.toShortcutInfo());
                manager.reportShortcutUsed(shortcut.mId);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("ReportSentAction has no kind " + kind);
        }
    }
}
