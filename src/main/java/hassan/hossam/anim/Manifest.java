/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package hassan.hossam.anim;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.example.animeworld.permission.C2D_MESSAGE";
    }
}
