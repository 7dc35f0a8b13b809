/*
 * Holds one day's record with its optional id, title and icon, its totals and 24 hourly values,
 * all set through one of four constructors and read back through getters only. The shorter
 * constructors leave the totals or hours at 0; only the longest fills every field, delegating the
 * identity fields to the four-argument constructor and then replacing the hour array.
 */
package step.counter.pedometer;

/**
 * One row of the MyData table: one day, keyed by its date (that day at 01:01:01.001 local time),
 * with the day's totals and the metres walked in each hour (H0 to H23). Values not given to a
 * constructor read as 0 or null.
 */
public class MyData {

	private long id;
	private long date;
	private String title;
	private int icon;
	private int step;
	private int calorie;
	private int distanse;
	private int timeInMotion;
	/**
	 * The index is the hour: h[0] backs getH0 and h[23] backs getH23. It starts as 24 zeros for
	 * the constructors that take no hours.
	 */
	private int[] h = new int[24];

	public MyData(long date) {
		this.date = date;
	}

	public MyData(long date, int step, int calorie, int distanse, int timeInMotion) {
		this.date = date;
		this.step = step;
		this.calorie = calorie;
		this.distanse = distanse;
		this.timeInMotion = timeInMotion;
	}

	public MyData(long id, long date, String title, int icon) {
		this.id = id;
		this.date = date;
		this.title = title;
		this.icon = icon;
	}

	public MyData(long id, long date, String title, int icon, int step, int calorie, int distanse, int timeInMotion,
			int h0, int h1, int h2, int h3, int h4, int h5, int h6, int h7, int h8, int h9, int h10, int h11, int h12, int h13, int h14, int h15, int h16, int h17, int h18, int h19, int h20, int h21, int h22, int h23) {
		this(id, date, title, icon);
		this.step = step;
		this.calorie = calorie;
		this.distanse = distanse;
		this.timeInMotion = timeInMotion;
		// Array order follows the parameters, so h0 lands at index 0 and h23 at index 23.
		this.h = new int[] { h0, h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h11, h12, h13, h14, h15, h16, h17, h18, h19, h20, h21, h22, h23 };
	}

	public long getID() { return id; }
	public long getDate() { return date; }
	public String getTitle() { return title; }
	public int getIcon() { return icon; }
	public int getStep() { return step; }
	public int getCalorie() { return calorie; }
	public int getDistanse() { return distanse; }
	public int getTimeInMotion() { return timeInMotion; }

	/**
	 * Each getHn returns h[n], always in range, since every constructor leaves the array at length
	 * 24.
	 */
	public int getH0() { return h[0]; }
	public int getH1() { return h[1]; }
	public int getH2() { return h[2]; }
	public int getH3() { return h[3]; }
	public int getH4() { return h[4]; }
	public int getH5() { return h[5]; }
	public int getH6() { return h[6]; }
	public int getH7() { return h[7]; }
	public int getH8() { return h[8]; }
	public int getH9() { return h[9]; }
	public int getH10() { return h[10]; }
	public int getH11() { return h[11]; }
	public int getH12() { return h[12]; }
	public int getH13() { return h[13]; }
	public int getH14() { return h[14]; }
	public int getH15() { return h[15]; }
	public int getH16() { return h[16]; }
	public int getH17() { return h[17]; }
	public int getH18() { return h[18]; }
	public int getH19() { return h[19]; }
	public int getH20() { return h[20]; }
	public int getH21() { return h[21]; }
	public int getH22() { return h[22]; }
	public int getH23() { return h[23]; }
}
