/*
 * Checks DBConnector's daily table and its location points in one pass. Rows are added by date,
 * their hourly slots updated, read back singly and all together, rewritten at midnight and deleted
 * by id. Track points are then added and one is removed. Each step relies on the rows the steps
 * before it left.
 */
package step.counter.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import step.counter.pedometer.entity.LocationP;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBConnectorTest {

	@Test
	public void storesDaysWithHourlyAmounts() {
		DBConnector db = new DBConnector(RuntimeEnvironment.getApplication());
		// Any long serves as a date here; day1 is inserted after day2.
		long day1 = 1000L, day2 = 2000L;
		assertFalse(db.checkExist(day1));
		db.insert(new MyData(day2, 50, 3, 40, 30));
		long id = db.insert(new MyData(day1, 1200, 60, 900, 600));
		assertTrue(db.checkExist(day1));

		db.updateH0(day1, 7);
		db.updateH5(day1, 120);
		db.updateH23(day1, 33);
		// Updating an hour of a date that has no row changes nothing and returns 0.
		assertEquals(0, db.updateH5(3000L, 1));

		MyData d = db.selectDate(day1);
		assertEquals(1200, d.getStep());
		assertEquals(60, d.getCalorie());
		assertEquals(900, d.getDistanse());
		assertEquals(600, d.getTimeInMotion());
		assertEquals(7, d.getH0());
		assertEquals(120, d.getH5());
		assertEquals(33, d.getH23());
		// An hour never set reads 0.
		assertEquals(0, d.getH6());

		ArrayList<MyData> all = db.selectAll();
		assertEquals(2, all.size());
		// day1 comes first although it was inserted second.
		assertEquals(day1, all.get(0).getDate());
		assertEquals(day2, all.get(1).getDate());

		// the whole day is rewritten by date at midnight
		db.updateMidNight(new MyData(day1, 1300, 70, 950, 650));
		assertEquals(1300, db.selectDate(day1).getStep());
		// The hourly value set earlier is still there after the midnight rewrite of the day's
		// totals.
		assertEquals(120, db.selectDate(day1).getH5());

		db.delete(id);
		assertFalse(db.checkExist(day1));
		assertEquals(1, db.selectAll().size());

		// a track point is deleted by its id; the others and the connection stay
		int first = db.addLocation(new LocationP(0, 4, 10L, 1, 50.0, 10.0, 120.0));
		db.addLocation(new LocationP(0, 4, 20L, 2, 50.001, 10.0, 121.0));
		db.deleteLocation(first);
		assertEquals(20L, db.getAllLocations(4).get(0).getTime());
		assertEquals(1, db.getAllLocations(4).size());
	}
}
