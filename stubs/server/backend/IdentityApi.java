// Stands in for the backend's identity endpoints (basecommodity, registerOwner, the Webank ticket and getfaceid).
package backend;

public class IdentityApi {
    static void register(Server s) {
    }
}
