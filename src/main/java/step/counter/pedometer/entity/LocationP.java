/*
 * Holds one recorded position of a workout: its workout id, its time and workout time values, and
 * latitude, longitude and altitude, set once by the constructor and read back through getters.
 */
package step.counter.pedometer.entity;

/**
 * One GPS track point: a row of the locations table.
 */
public class LocationP {

	private int workoutID;
	private long time;
	private int workoutTime;
	private double latitude;
	private double longtitude;
	private double altitude;

	public LocationP(int id, int workoutID, long time, int workoutTime, double latitude, double longtitude, double altitude) {
		this.workoutID = workoutID;
		this.time = time;
		this.workoutTime = workoutTime;
		this.latitude = latitude;
		this.longtitude = longtitude;
		this.altitude = altitude;
	}

	public int getWorkoutID() { return workoutID; }
	public long getTime() { return time; }
	public int getWorkoutTime() { return workoutTime; }
	public double getLatitude() { return latitude; }
	public double getLongtitude() { return longtitude; }
	public double getAltitude() { return altitude; }
}
