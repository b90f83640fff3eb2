/*
 * Holds the fully qualified names of the app's two custom permissions as string constants.
 */
package cl.itouch.mytaxi_taxista;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cl.itouch.mytaxi_taxista.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "cl.itouch.mytaxi_taxista.permission.MAPS_RECEIVE";
    }
}
