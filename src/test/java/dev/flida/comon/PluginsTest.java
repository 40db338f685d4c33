/*
 * Checks the browser sign-in and phone book plugins through Host calls, using seeded browser
 * packages, seeded contacts and granted or denied permissions. Sign-in starts a browser activity
 * for result and turns the returned redirect, a missing one, or a detach into the reply of the
 * pending call, with one session at a time. Phone-book access shows one prompt for any number of
 * pending callers and answers them all when the result arrives or the activity goes away.
 */
package dev.flida.comon;

import static dev.flida.comon.Host.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.telephony.TelephonyManager;
import android.content.Intent;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Browser sign-in (comon/auth_session) and the phone book (dev.comon.phone_book), through the app's wiring. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    static final String AUTH = "comon/auth_session";
    /**
     * Shared sign-in arguments; callbackScheme is the redirect scheme handed to the browser.
     */
    static final Object SIGN_IN = map("url", "https://id.example.com/authorize?x=1", "callbackScheme", "comon");

    @Test
    public void authTabAnswersWithTheRedirect() {
        DeviceRows.browser("org.example.browser", true, true);
        Host host = Host.start();
        List<Host.Reply> replies = new ArrayList<>();
        // The reply stays pending until the browser activity returns.
        host.invokeLater(AUTH, "authenticate", SIGN_IN, replies::add);
        assertTrue(replies.isEmpty());
        // A second session while the first is pending is refused at once with busy.
        assertEquals("busy", host.invoke(AUTH, "authenticate", SIGN_IN).error.code);
        // The browser is launched for result under request code 17229, aimed at the seeded
        // package, with the callback scheme as the redirect extra.
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(17229, started.requestCode);
        assertEquals("org.example.browser", started.intent.getPackage());
        assertEquals("comon", started.intent.getStringExtra("androidx.browser.auth.extra.REDIRECT_SCHEME"));
        // The returned data uri becomes the callback reply once the looper is idled.
        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("comon://done?code=7")));
        host.idle();
        assertEquals(map("result", "callback", "uri", "comon://done?code=7"), replies.get(0).value);
        // The next session may start; a result without data is a cancel.
        host.invokeLater(AUTH, "authenticate", SIGN_IN, replies::add);
        started = shadowOf(host.activity).getNextStartedActivityForResult();
        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        host.idle();
        assertEquals(map("result", "cancelled"), replies.get(1).value);
    }

    @Test
    public void customTabOrNoBrowser() {
        Host host = Host.start();
        // With no browser seeded the call answers unavailable instead of failing.
        assertEquals(map("result", "unavailable"), host.call(AUTH, "authenticate", SIGN_IN));
        DeviceRows.browser("org.example.tabs", true, false);
        // A browser seeded with the second flag false is opened with startActivity, not for
        // result, so the call answers openedInBrowser at once.
        assertEquals(map("result", "openedInBrowser"), host.call(AUTH, "authenticate", SIGN_IN));
        Intent tab = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("org.example.tabs", tab.getPackage());
        assertEquals("https://id.example.com/authorize?x=1", tab.getDataString());
        // The session extra and the sign-in url as data show the intent was built as a custom tab.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void badArgumentsCancelAndDetach() {
        Host host = Host.start();
        // A missing or empty callbackScheme gives invalidArguments, while an unknown method gives
        // notImplemented.
        assertEquals("invalidArguments", host.invoke(AUTH, "authenticate", map("url", "https://x.example")).error.code);
        assertEquals("invalidArguments", host.invoke(AUTH, "authenticate", map("url", "https://x.example", "callbackScheme", "")).error.code);
        assertTrue(host.invoke(AUTH, "nothing", null).notImplemented);
        DeviceRows.browser("org.example.browser", true, true);
        List<Host.Reply> replies = new ArrayList<>();
        host.invokeLater(AUTH, "authenticate", SIGN_IN, replies::add);
        // cancel answers null at once; the browser had already been launched.
        assertNull(host.call(AUTH, "cancel", null));
        assertEquals(17229, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);
        // Once detach has run and the looper is idled, the pending call has answered cancelled.
        host.engine.detachFromActivity();
        host.idle();
        assertEquals(map("result", "cancelled"), replies.get(0).value);
    }

    static final String PHONE_BOOK = "dev.comon.phone_book";

    @Test
    public void readsContactsWithNumbersOnceGranted() {
        // Seeded contacts: one with a blank extra number, one with only a display name, one with
        // no numbers.
        DeviceRows.contacts(List.of(
                map("name", "Ann Lee", "firstName", "Ann", "lastName", "Lee", "phones", List.of("+33 1 23 45 67 89", " ")),
                map("name", "Bob", "phones", List.of("555-0100")),
                map("name", "No Number", "firstName", "No", "lastName", "Number")));
        Host host = Host.start();
        // The region is the SIM country in upper case.
        shadowOf(Host.app().getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        assertEquals("denied", host.call(PHONE_BOOK, "access", null));
        // Without READ_CONTACTS, read still answers with the region but no contacts.
        assertEquals(map("region", "FR", "contacts", List.of()), host.call(PHONE_BOOK, "read", null));
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The blank number is dropped, the contact without numbers is left out, and a display name
        // alone becomes firstName with an empty lastName.
        assertEquals(map("region", "FR", "contacts", List.of(
                map("firstName", "Ann", "lastName", "Lee", "phoneNumbers", List.of("+33 1 23 45 67 89")),
                map("firstName", "Bob", "lastName", "", "phoneNumbers", List.of("555-0100")))),
                host.call(PHONE_BOOK, "read", null));
    }

    @Test
    public void requestAccessQueuesOnePromptAndAnswersOnDetach() {
        Host host = Host.start();
        List<Host.Reply> replies = new ArrayList<>();
        // Both calls wait on a single prompt with request code 17230, and neither is answered yet.
        host.invokeLater(PHONE_BOOK, "requestAccess", null, replies::add);
        host.invokeLater(PHONE_BOOK, "requestAccess", null, replies::add);
        ShadowActivity.PermissionsRequest prompt = shadowOf(host.activity).getLastRequestedPermission();
        assertEquals(17230, prompt.requestCode);
        assertTrue(replies.isEmpty());
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // 0 is PackageManager.PERMISSION_GRANTED; after idle both pending calls get granted.
        host.activity.onRequestPermissionsResult(17230, prompt.requestedPermissions, new int[] {0});
        host.idle();
        assertEquals(2, replies.size());
        assertEquals("granted", replies.get(1).value);
        // Once the permission is held, requestAccess answers synchronously.
        assertEquals("granted", host.call(PHONE_BOOK, "requestAccess", null));
        shadowOf(Host.app()).denyPermissions(Manifest.permission.READ_CONTACTS);
        host.invokeLater(PHONE_BOOK, "requestAccess", null, replies::add);
        // A call still waiting when the activity detaches is answered with the current status,
        // here denied.
        host.engine.detachFromActivity();
        host.idle();
        assertEquals("denied", replies.get(2).value);
        // Without an activity there is no prompt: the status comes at once.
        assertEquals("denied", host.call(PHONE_BOOK, "requestAccess", null));
        assertTrue(host.invoke(PHONE_BOOK, "write", null).notImplemented);
    }
}
