/*
 * Static helpers that each forward one call to an Android platform API (main executor,
 * notification person, icon fields, display cutout safe insets, notification action). They hold no
 * state, so they can be called in any order, and each one returns whatever the platform call
 * returns.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.DisplayCutout;

import java.util.concurrent.Executor;

public abstract class CompatApiHelper {

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }

    /**
     * Copies each compat Person field into a platform Person.Builder. A null compat icon stays
     * null; any other icon is converted with toIcon(null).
     */
    public static Person toPerson(androidx.core.app.Person personCompat) {
        return new Person.Builder()
                .setName(personCompat.mName)
                .setIcon(personCompat.mIcon != null ? personCompat.mIcon.toIcon(null) : null)
                .setUri(personCompat.mUri)
                .setKey(personCompat.mKey)
                .setBot(personCompat.mIsBot)
                .setImportant(personCompat.mIsImportant)
                .build();
    }

    public static void addPerson(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }

    /**
     * The Object argument is cast to Icon, so anything that is not an Icon throws
     * ClassCastException, as in the three icon getters below.
     */
    public static int getIconType(Object obj) {
        return ((Icon) obj).getType();
    }

    public static Uri getIconUri(Object obj) {
        return ((Icon) obj).getUri();
    }

    public static int getIconResId(Object obj) {
        return ((Icon) obj).getResId();
    }

    public static String getIconResPackage(Object obj) {
        return ((Icon) obj).getResPackage();
    }

    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int getSafeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static void setSemanticActionNone(Notification.Action.Builder builder) {
        // 0 is Notification.Action.SEMANTIC_ACTION_NONE, so the action carries no semantic
        // meaning.
        builder.setSemanticAction(0);
    }

}
