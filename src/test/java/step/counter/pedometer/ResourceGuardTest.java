/*
 * Walks the nested classes of R other than styleable. Each static int field whose value the
 * running app's resources can name must name this package, that class's simple name and the
 * field's name. Values the resources cannot resolve are skipped. The closing check needs at least
 * one match, so a run that resolves nothing fails.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every resource of the apk that R.java names sits at R.java's number. */
@RunWith(RobolectricTestRunner.class)
public class ResourceGuardTest {

	@Test
	public void everyPresentResourceKeepsItsNumber() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getDeclaredFields()) {
				// Styleable's int fields are indexes into attribute arrays, not resource IDs, so
				// they are left out.
				if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers()) || type == R.styleable.class) continue;
				String name;
				try {
					name = res.getResourceName(f.getInt(null));
				} catch (Resources.NotFoundException e) {
					continue;
				}
				// Entry names may hold dots where R's field names have underscores, so dots after
				// the slash are replaced before comparing.
				assertEquals("step.counter.pedometer:" + type.getSimpleName() + "/" + f.getName(),
						name.substring(0, name.indexOf('/') + 1) + name.substring(name.indexOf('/') + 1).replace('.', '_'));
				checked++;
			}
		}
		assertTrue(checked > 0);
	}
}
