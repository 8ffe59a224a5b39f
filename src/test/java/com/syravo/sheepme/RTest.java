/*
 * Robolectric tests that walk every public static field in each nested class of the app's R class
 * and of plugin.startapp.R. Each id must map back to a resource named after its nested class and
 * field in the com.syravo.sheepme package, and must then load according to its type. The app test
 * also checks the application's label and launcher icon.
 */
package com.syravo.sheepme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appResolvesEveryIdAndStartsWithItsLabelAndIcon() throws Exception {
        assertResolves(R.class);
        assertEquals(context.getString(R.string.app_name), context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        assertEquals(R.mipmap.ic_launcher, context.getApplicationInfo().icon);
    }

    @Test
    public void pluginViewResolvesEveryIdToTheSameResource() throws Exception {
        // The expected names carry the com.syravo.sheepme package, so this passes only if the
        // plugin's ids point at the app's own resources.
        assertResolves(plugin.startapp.R.class);
    }

    /** Each field of each nested class names its resource's type and entry, and the resource reads by id. */
    private void assertResolves(Class<?> r) throws Exception {
        Resources res = context.getResources();
        for (Class<?> type : r.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "/" + field.getName();
                // The name doubles as the failure message; for example, R.string.app_name must
                // resolve to "com.syravo.sheepme:string/app_name".
                assertEquals(name, "com.syravo.sheepme:" + name, res.getResourceName(id));
                switch (type.getSimpleName()) {
                    // Only checks that the lookup succeeds, since getColor throws
                    // Resources.NotFoundException for an unknown id.
                    case "color": res.getColor(id, null); break;
                    case "drawable": case "mipmap": assertNotNull(name, res.getDrawable(id, null)); break;
                    // Each raw resource must be empty: its first read must already return end of
                    // stream.
                    case "raw": try (InputStream in = res.openRawResource(id)) { assertEquals(name, -1, in.read()); } break;
                    case "string": assertNotNull(name, res.getString(id)); break;
                    case "xml":
                        XmlResourceParser xml = res.getXml(id);
                        // Skips the document start and any leading events up to the root element.
                        while (xml.next() != XmlResourceParser.START_TAG) { }
                        assertEquals("network-security-config", xml.getName());
                        break;
                    // Any resource type without a case here fails the test.
                    default: throw new AssertionError("unexpected type " + name);
                }
            }
        }
    }
}
