package dev.flida.comon;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Device data for the runner and the tests: registers the contacts and calendar provider stand-ins and
 * inserts rows into them, and installs a browser package in Robolectric's package manager.
 */
public final class DeviceRows {
    private static Object registeredIn;
    private static long nextContact;

    private DeviceRows() {
    }

    /** Registers both provider stand-ins once per Robolectric environment. */
    public static void providers() {
        if (registeredIn != Host.app()) {
            registeredIn = Host.app();
            Robolectric.setupContentProvider(device.ContactsStandIn.class, ContactsContract.AUTHORITY);
            Robolectric.setupContentProvider(device.CalendarStandIn.class, CalendarContract.AUTHORITY);
        }
    }

    /** Contacts {name, firstName?, lastName?, phones:[...]}: a name row (when a name part is given) and one phone row per number. */
    public static int contacts(List<Map<String, Object>> contacts) {
        providers();
        int added = 0;
        for (Map<String, Object> contact : contacts) {
            long id = ++nextContact;
            String name = (String) contact.get("name");
            if (contact.containsKey("firstName") || contact.containsKey("lastName")) {
                insertData(id, name, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, null,
                        (String) contact.get("firstName"), (String) contact.get("lastName"));
            }
            for (Object phone : (List<?>) contact.getOrDefault("phones", List.of())) {
                insertData(id, name, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, (String) phone, null, null);
            }
            added++;
        }
        return added;
    }

    private static void insertData(long contactId, String name, String mime, String data1, String data2, String data3) {
        ContentValues row = new ContentValues();
        row.put("contact_id", contactId);
        row.put("display_name", name);
        row.put("mimetype", mime);
        row.put("data1", data1);
        row.put("data2", data2);
        row.put("data3", data3);
        Host.app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
    }

    /** Inserts rows (column -> value) into a calendar table URI; returns their ids as decimal strings. */
    public static List<String> calendarRows(Uri table, List<Map<String, Object>> rows) {
        providers();
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Object> e : row.entrySet()) {
                values.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
            ids.add(String.valueOf(android.content.ContentUris.parseId(Host.app().getContentResolver().insert(table, values))));
        }
        return ids;
    }

    /**
     * Installs a browser that resolves VIEW http(s); with customTabs it serves the Custom Tabs service, with
     * authTab that service also declares the Auth Tab category.
     */
    public static void browser(String pkg, boolean customTabs, boolean authTab) {
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".Browser");
        pm.addActivityIfNotPresent(activity);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        view.addDataScheme("https");
        pm.addIntentFilterForActivity(activity, view);
        if (customTabs) {
            ComponentName service = new ComponentName(pkg, pkg + ".CustomTabs");
            pm.addServiceIfNotPresent(service);
            IntentFilter tabs = new IntentFilter("android.support.customtabs.action.CustomTabsService");
            if (authTab) {
                tabs.addCategory("androidx.browser.auth.category.AuthTab");
            }
            pm.addIntentFilterForService(service, tabs);
        }
    }

    /** Makes another app's content Uri readable with these bytes (a Uri not given here cannot be read). */
    public static void sharedFile(String uri, byte[] bytes) {
        shadowOf(Host.app().getContentResolver()).registerInputStream(Uri.parse(uri), new java.io.ByteArrayInputStream(bytes));
    }

    /** The app's published dynamic shortcuts: {id, label, categories, rank, persons}. */
    public static List<Object> shortcuts() {
        List<Object> list = new ArrayList<>();
        for (android.content.pm.ShortcutInfo info : Host.app().getSystemService(android.content.pm.ShortcutManager.class).getDynamicShortcuts()) {
            list.add(Host.map("id", info.getId(), "label", String.valueOf(info.getShortLabel()), "categories",
                    new ArrayList<>(info.getCategories()), "rank", info.getRank(), "longLived", info.isLongLived()));
        }
        return list;
    }
}
