/*
 * Bridges device locales to a Flutter channel. On construction it installs a PluginDelegate as the
 * binding's handler. sendLocales sends every configured locale as a flat list of strings, and
 * parseLocale turns a tag back into a Locale.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Locale;

public final class LocaleHandler {
    public final Context context;
    public final PluginBinding binding;

    public LocaleHandler(final Context context, final PluginBinding binding) {
        final var receiver = new PluginDelegate(23, this);
        this.context = context;
        this.binding = binding;
        this.binding.handler = receiver;
    }

    /**
     * Accepts '_' or '-' separators. A 4-letter second token is taken as the script, and a 2- or
     * 3-character token after that as the region: "zh_Hant_TW" gives script Hant and region TW,
     * and "es-419" gives region 419. Other tokens are ignored. Locale.Builder throws
     * IllformedLocaleException on invalid values.
     */
    public static Locale parseLocale(final String locale) {
        final var builder = new Locale.Builder();
        final var tokens = locale.replace('_', '-').split("-");
        builder.setLanguage(tokens[0]);
        var index = 1;
        if (tokens.length > index && tokens[index].length() == 4) {
            builder.setScript(tokens[index]);
            ++index;
        }
        if (tokens.length > index && tokens[index].length() >= 2 && tokens[index].length() <= 3) {
            builder.setRegion(tokens[index]);
        }
        return builder.build();
    }

    public final void sendLocales(final Configuration configuration) {
        final var locales = new ArrayList<Locale>();
        final LocaleList list = configuration.getLocales();
        for (var i = 0; i < list.size(); ++i)
            locales.add(list.get(i));
        // Each locale takes four slots: language, country, script, variant. Parts that are absent
        // are "", so en_US becomes ["en", "US", "", ""] and the receiver can split the list in
        // groups of four.
        final ArrayList<String> buffer = new ArrayList<>();
        for (var locale : locales) {
            buffer.add(locale.getLanguage());
            buffer.add(locale.getCountry());
            buffer.add(locale.getScript());
            buffer.add(locale.getVariant());
        }
        ((MethodChannel) this.binding.channel).invokeMethod("setLocale", buffer, null);
    }
}
