/*
 * Starts the app through Host and checks what the engine answers on its keyboard, back-gesture and
 * localization channels, and what it sends Dart when the device locales change. Each check is one
 * channel call whose value, null reply or not-implemented flag is asserted.
 */
package dev.flida.comon;

import static dev.flida.comon.Host.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity with the registered plugins attached and the engine's system channels up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsPluginsAndSystemChannels() {
        Host host = Host.start();
        assertTrue(host.engine.getPlugins().has(unnamed.AuthSessionPlugin.class));
        assertEquals(Collections.emptyMap(), host.call("flutter/keyboard", "getKeyboardState", null));
        assertTrue(host.invoke("flutter/keyboard", "sendKeyEvent", null).notImplemented);
        Host.Reply back = host.invoke("flutter/backgesture", "startBackGesture", null);
        assertFalse(back.notImplemented);
        assertNull(back.value);
        assertEquals("Comon", host.call("flutter/localization", "Localization.getStringResource", map("key", "app_name")));
        // A key with no string resource answers null rather than an error, even when a locale is
        // given.
        assertNull(host.call("flutter/localization", "Localization.getStringResource", map("key", "no_such_string", "locale", "de_DE")));
        assertTrue(host.invoke("flutter/localization", "Localization.unknown", null).notImplemented);
        android.content.res.Configuration configuration = new android.content.res.Configuration();
        configuration.setLocales(android.os.LocaleList.forLanguageTags("zh-Hant-TW,en-US"));
        host.engine.localization.sendLocales(configuration);
        host.idle();
        Host.DartCall call = host.dartCalls.get(host.dartCalls.size() - 1);
        assertEquals("flutter/localization", call.channel);
        assertEquals("setLocale", call.method);
        // Each locale flattens to four strings in the order shown, with an empty string where a
        // part is absent: zh-Hant-TW gives zh, TW, Hant and an empty string; en-US gives en, US
        // and two empty strings.
        assertEquals(java.util.Arrays.asList("zh", "TW", "Hant", "", "en", "US", "", ""), call.arguments);
    }
}
