// Stands in for the backend's car and driver endpoints (basecar, basedriver, the direction API).
package backend;

public class CarApi {
    static void register(Server s) {
    }
}
