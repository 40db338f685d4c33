package unnamed;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The share-target calls. Kind 0 (setShareTargets {targets:[...]}) publishes one dynamic shortcut per valid
 * target, ranked in list order, up to the launcher's limit, in place of the earlier ones; kind 1
 * (removeShareTargets {chatIds:[...]}) removes those chats' shortcuts.
 */
public final class ShareTargetsAction implements Function0 {
    public final SharePlugin plugin;
    public final MethodCall call;
    public final int kind;

    public ShareTargetsAction(SharePlugin plugin, MethodCall call, int kind) {
        this.plugin = plugin;
        this.call = call;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        ShortcutFactory factory = plugin.shortcutFactory;
        ShortcutManager manager = factory.context.getSystemService(ShortcutManager.class);
        switch (kind) {
            case 0: {
                List<?> targets = call.argument("targets");
                if (targets == null) {
                    throw new IllegalArgumentException("setShareTargets needs targets");
                }
                List<ShortcutInfo> shortcuts = new ArrayList<>();
                int max = manager.getMaxShortcutCountPerActivity();
                for (Object item : targets) {
                    ChatShortcut target = ShareParsing.parseTarget(item);
                    if (target != null && shortcuts.size() < max) {
                        shortcuts.add(factory.createShortcut(target, shortcuts.size()).toShortcutInfo());
                    }
                }
                manager.setDynamicShortcuts(shortcuts);
                return Unit.INSTANCE;
            }
            case 1: {
                List<?> chatIds = call.argument("chatIds");
                if (chatIds == null) {
                    throw new IllegalArgumentException("removeShareTargets needs chatIds");
                }
                List<String> ids = new ArrayList<>();
                for (Object id : chatIds) {
                    ids.add("comon.chat." + id);
                }
                manager.removeDynamicShortcuts(ids);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("ShareTargetsAction has no kind " + kind);
        }
    }
}
