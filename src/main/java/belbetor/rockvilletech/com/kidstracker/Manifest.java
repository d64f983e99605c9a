/*
 * Holds string constants naming two app-specific permissions inside a nested permission class.
 */
package belbetor.rockvilletech.com.kidstracker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "buzz.kidswatch.tracker.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "buzz.kidswatch.tracker.permission.MAPS_RECEIVE";
    }
}
