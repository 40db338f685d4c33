/*
 * Checks under Robolectric that the app's package name and the comon_notification_summary plural
 * resolve through the generated R, with quantity 3 formatted as "3 new messages".
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import dev.flida.comon.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesResolveThroughTheGeneratedR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("dev.flida.comon", context.getPackageName());
        assertEquals("3 new messages",
            context.getResources().getQuantityString(R.plurals.comon_notification_summary, 3, 3));
    }
}
