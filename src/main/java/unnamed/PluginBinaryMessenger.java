package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

/** The engine's own binary messenger (DartMessenger), as handed to the engine's system channels. */
public interface PluginBinaryMessenger extends BinaryMessenger {
}
