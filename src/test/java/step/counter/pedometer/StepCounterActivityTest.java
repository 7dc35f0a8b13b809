package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepCounterActivityTest {

	@Test
	public void opens() {
		StepCounterActivity a = Robolectric.buildActivity(StepCounterActivity.class).setup().get();
		assertNotNull(a.findViewById(R.id.ad_view));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
		assertEquals(1, ((HorizontalPager) a.findViewById(R.id.horizontal_pager)).getCurrentScreen());
	}
}
