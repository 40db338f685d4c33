/*
 * Flutter plugin that answers three channel methods about the device contacts. "access" reports
 * whether READ_CONTACTS is held. "requestAccess" asks the system for it and parks each caller's
 * Result in pendingResults until one permission answer or an activity detach settles them all with
 * the same status. "read" works out a two-letter region code and either replies at once with no
 * contacts or hands the reply to a task on the single-thread executor. onAttachedToEngine must run
 * before any call, because it sets the context, executor and channel that every other method uses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

public final class ContactsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.RequestPermissionsResultListener
{
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this plugin's own request.
     */
    private static final int PERMISSION_REQUEST_CD = 17230;

    public ExecutorService executor;
    public MethodChannel channel;
    public ActivityPluginBinding activityBinding;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    /**
     * MethodChannel.Result objects waiting on the one permission request in flight. All of them
     * are answered together with one status string.
     */
    public final ArrayList pendingResults = new ArrayList();

    public ContactsPlugin()
    {
        super();
    }

    public final String getPermissionStatus() {
        // 0 is PackageManager.PERMISSION_GRANTED. Any other result, including a denial from the
        // user, reports "denied".
        return context.checkSelfPermission("android.permission.READ_CONTACTS") == 0 ? "granted" : "denied";
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returning false for other request codes leaves those results to the other registered
        // listeners.
        if (requestCode != PERMISSION_REQUEST_CD) return false;

        // The status is checked again rather than read from grantResults, so every waiter gets the
        // permission's current state.
        String value = getPermissionStatus();
        // Takes a copy and clears the list before answering, so each waiting Result is answered
        // exactly once and the next requestAccess starts a new request.
        List waiting = CollectionsKt.toList(this.pendingResults);
        this.pendingResults.clear();

        Iterator iterator = waiting.iterator();
        while (iterator.hasNext()) {
            ((MethodChannel.Result) iterator.next()).success(value);
        }
        return true;
    }

    /**
     * Queries the Data table for phone and structured-name rows, sorted by contact_id. Rows are
     * folded into one ContactEntry per contact id. The LinkedHashMap keeps contacts in ascending
     * id order.
     */
    public final ArrayList readContacts() {
        var queryResult = new LinkedHashMap<Long, ContactEntry>();
        var projection = new String[] {
            "contact_id",
            "mimetype",
            "display_name",
            "data1",
            "data2",
            "data3",
        };
        var mimeTypes = new String[] {
            "vnd.android.cursor.item/phone_v2",
            "vnd.android.cursor.item/name",
        };
        var contentResolver = context.getContentResolver();
        // The two mime types fill the two placeholders of the IN clause. For phone rows data1 is
        // the number; for name rows data2 and data3 are the given and family names.
        var query = contentResolver.query(
            ContactsContract.Data.CONTENT_URI, 
            projection, 
            "mimetype IN (?, ?)", 
            mimeTypes, 
            "contact_id ASC"
        );
        // A null cursor skips reading, so the method returns an empty list.
        if (query != null) {
            try {
                var queryId = query.getColumnIndexOrThrow("contact_id");
                var queryMimeType = query.getColumnIndexOrThrow("mimetype");
                var queryDisplayName = query.getColumnIndexOrThrow("display_name");
                var queryNumber = query.getColumnIndexOrThrow("data1");
                var queryName = query.getColumnIndexOrThrow("data2");
                var queryLastName = query.getColumnIndexOrThrow("data3");
                while (query.moveToNext()) {
                    var id = query.getLong(queryId);
                    var contact = queryResult.get(id);
                    // The first row seen for an id creates the entry, using its display name, or
                    // "" when that is null.
                    if (contact == null) {
                        var displayName = query.getString(queryDisplayName);
                        if (displayName == null) displayName = "";
                        contact = new ContactEntry(displayName);
                        queryResult.put(id, contact);
                    }
                    var mimeType = query.getString(queryMimeType);
                    if (Intrinsics.areEqual(mimeType, "vnd.android.cursor.item/phone_v2")) {
                        var phone = query.getString(queryNumber);
                        if (phone != null) {
                            // Numbers that are blank or only whitespace are dropped along with
                            // null ones.
                            if (StringsKt.isBlank(phone)) {
                                phone = null;
                            }
                            if (phone != null) {
                                contact.phoneNumbers.add(phone);
                            }
                        }
                    } 
                    else if (Intrinsics.areEqual(mimeType, "vnd.android.cursor.item/name")) {
                        // Only the first structured name row of a contact is used.
                        if (contact.firstName.length() == 0 && contact.lastName.length() == 0) {
                            var firstName = query.getString(queryName);
                            if (firstName == null) firstName = "";
                            contact.firstName = firstName;
                            var lastName = query.getString(queryLastName);
                            if (lastName == null) lastName = "";
                            contact.lastName = lastName;
                        }
                    } 
                }
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    // closeFinally closes the cursor with the original error attached and lets
                    // that error propagate. The normal path closes the cursor below.
                    CloseableKt.closeFinally(query, error);
                }
            }
            query.close();
        }
        // Filter out contacts without phone numbers and convert the rest to maps
        Collection<ContactEntry> values = queryResult.values();
        ArrayList result = new ArrayList();
        for (Object element : values) {
            // Contacts with no usable phone number are left out of the result.
            if (!((ContactEntry) element).phoneNumbers.isEmpty()) {
                result.add(element);
            }
        }
        var contactMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(result, 10));
        Iterable<ContactEntry> contacts = result;
        for (ContactEntry item : contacts) {
            // With no name row, or a name row whose fields are both empty, the display name stands
            // in. Example: display name "Ann B" and no name row give firstName "Ann B" and
            // lastName "".
            final boolean namesEmpty = (item.firstName.length() == 0
                    && item.lastName.length() == 0);
            final String shownFirstName = namesEmpty ? item.displayName : item.firstName;
            final var contactMap = MapUtils.mapOf(
                new KeyValuePair("firstName", shownFirstName),
                new KeyValuePair(
                    "lastName",
                    item.lastName
                ),
                new KeyValuePair(
                    "phoneNumbers",
                    CollectionsKt.toList(item.phoneNumbers)
                )
            );
            contactMaps.add(contactMap);
        }
        return contactMaps;
    }
    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        // Registers for permission results; every detach path unregisters again.
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // The application context is used, so "access" and "read" work with no activity attached.
        context = binding.applicationContext;
        // A single thread runs the read tasks one at a time, off the thread that delivers channel
        // calls.
        executor = Executors.newSingleThreadExecutor();
        var methodChannel = new MethodChannel(binding.binaryMessenger, "dev.comon.phone_book");
        channel = methodChannel;
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromActivity() {
        final var binding = activityBinding;
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }
        activityBinding = null;

        // Once the listener is removed no permission answer can reach this plugin, so every waiter
        // gets the current status now.
        final String status = getPermissionStatus();
        final var list = CollectionsKt.toList(pendingResults);
        pendingResults.clear();
        final Iterator it = list.iterator();
        while (it.hasNext()) {
            ((MethodChannel.Result) it.next()).success(status);
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Unlike onDetachedFromActivity, this keeps pendingResults. A permission answer can still
        // settle them after onReattachedToActivityForConfigChanges registers the listener again.
        ActivityPluginBinding binding = activityBinding;
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }
        activityBinding = null;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);

        // shutdown stops new tasks, but tasks already queued still run.
        executor.shutdown();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        final String country;
        switch (call.method) {
            default:
                result.notImplemented();
                break;
            case "access":
                result.success(getPermissionStatus());
                break;
            case "requestAccess": {
                var binding = activityBinding;
                Activity activity = null;
                if (binding != null) {
                    activity = binding.getActivity();
                }
                // When permission is already granted, or there is no activity to ask from, the
                // call returns right away. Without an activity that answer can be "denied".
                if (getPermissionStatus().equals("granted") || activity == null) {
                    // send the current state right away.
                    result.success(getPermissionStatus());
                    break;
                }
                // Avoid consecutive multiple requests.
                pendingResults.add(result);
                // Example: a second call made while a request is in flight makes the size 2. It
                // joins the waiters without starting another system dialog.
                if (pendingResults.size() > 1) {
                    // It's already requesting access from the os, the last returned result
                    // will include it.
                    // Skip request.
                    break;
                }
                activity.requestPermissions(new String[] {"android.permission.READ_CONTACTS"}, PERMISSION_REQUEST_CD);
                break;
            }
            case "read": {
                // "phone" is Context.TELEPHONY_SERVICE. The instanceof check turns a missing or
                // unexpected service into null.
                var systemService = context.getSystemService("phone");
                var telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                // Candidates are tried in order: SIM country, network country, default locale. The
                // first with exactly two characters wins and is upper-cased. Example: SIM "" and
                // network "de" give "DE".
                final var candidates = CollectionsKt.listOf(new String[] {
                    telephonyManager != null ? telephonyManager.getSimCountryIso() : null, 
                    telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null, 
                    Locale.getDefault().getCountry()
                });
                Iterator iterator = candidates.iterator();
                Object found;
                while (true) {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    Object next = iterator.next();
                    var code = (String)next;
                    if (code != null && code.length() == 2) {
                        found = next;
                        break;
                    }
                }
                var candidate = (String)found;
                if (candidate != null) {
                    country = candidate.toUpperCase(Locale.ROOT);
                } else {
                    // With no two-letter candidate, the region is sent as null.
                    country = null;
                }
                // Without permission the region is still sent, with an empty contacts list, and
                // the provider is never queried.
                if (!getPermissionStatus().equals("granted")) {
                    var data = MapUtils.mapOf(
                        new KeyValuePair("region", country),
                        new KeyValuePair("contacts", CollectionsKt.emptyList())
                    );
                    result.success(data);
                    break;
                }
                // Hands the channel Result and the region to a ThreeValueTask, which runs on the
                // single-thread executor.
                executor.execute(new ThreeValueTask(this, result, country, 9));
                break;
            }
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activityBinding = binding;
        // Puts back the listener removed in onDetachedFromActivityForConfigChanges, so waiting
        // results can still be answered.
        binding.addRequestPermissionsResultListener(this);
    }
}
