/*
 * Holds the custom C2D_MESSAGE permission name as a constant string.
 */
package step.counter.pedometer;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "step.counter.pedometer.permission.C2D_MESSAGE";
    }
}
