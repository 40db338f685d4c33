/*
 * Provider whose get() builds a new object on every call, choosing what to build from kind and
 * reading first and second as kind-specific inputs. Kind 0 runs a component's factory against a
 * RestrictedComponentContainer. Kind 1 wraps a heartbeat SharedPreferences file in a
 * StorageUnitContainer. Any other kind resolves the data-collection default in order: app
 * preferences, then manifest meta-data, then true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.internal.DataCollectionConfigStorage;

public final class ComponentFactory implements Provider{
    /**
     * Selects the branch in get(). It also fixes how first and second are cast, so a mismatched
     * pair fails with ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ComponentFactory(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        // Kinds 0 and 1 are listed; any other kind builds a DataCollectionConfigStorage with the
        // data-collection flag.
        switch (kind) {
            default: {
                FirebaseAppInstance app = (FirebaseAppInstance) first;
                Context context = (Context) second;
                String name = app.name;
                app.components.get(ListenerRegistry.class);
                DataCollectionConfigStorage result = new DataCollectionConfigStorage();
                Context storageContext = context.createDeviceProtectedStorageContext();
                // The file name adds the app name to the prefix, so an app named "app" reads
                // "com.google.firebase.common.prefs:app". Mode 0 is Context.MODE_PRIVATE, and the
                // file lives in device-protected storage.
                SharedPreferences preferences = storageContext.getSharedPreferences(
                    "com.google.firebase.common.prefs:".concat(name), 0);
                boolean contains = preferences.contains("firebase_data_collection_default_enabled");
                boolean enabled = true;
                if (contains) {
                    // A stored preference wins over the manifest. The default of true applies only
                    // when the key is stored with a non-boolean value.
                    enabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
                } else {
                    // Fall back to the manifest meta-data, if present.
                    try {
                        PackageManager packageManager = storageContext.getPackageManager();
                        if (packageManager != null) {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                                storageContext.getPackageName(), 128);
                            if (applicationInfo != null) {
                                BaseBundle metaData = applicationInfo.metaData;
                                if (metaData != null
                                        && metaData.containsKey("firebase_data_collection_default_enabled")) {
                                    enabled = applicationInfo.metaData.getBoolean(
                                        "firebase_data_collection_default_enabled");
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Keep the default.
                    }
                }
                // Ends up true unless the preferences or the manifest meta-data say otherwise.
                result.dataCollectionDefaultEnabled = enabled;
                return result;
            }
            case 0: {
                ComponentLookup source = (ComponentLookup) first;
                ComponentInfo component = (ComponentInfo) second;
                // The component's factory is cast to ComponentProvider and receives a container
                // built from both the component and the lookup source.
                return ((ComponentProvider) component.factory).provide(new RestrictedComponentContainer(component, source));
            }
            case 1: {
                Context context = (Context) first;
                String persistenceKey = (String) second;
                // The file name is the prefix joined to the key with no separator, so key "abc"
                // gives "FirebaseHeartBeatabc", opened in private mode.
                return new StorageUnitContainer(context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, 0));
            }
        }
    }
}
