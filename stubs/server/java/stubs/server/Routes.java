// Stand-in for the app's backend: one area of its REST endpoints (members, shop, cart, videos ...).
package stubs.server;

/**
 * An area of the backend stand-in. MenyaServer registers each area once, by one line in
 * registerAreas(); the area adds its endpoints with server.route(..) and keeps its state in memory.
 */
public interface Routes {

    /** Adds this area's endpoints to the server. Called once, before the first reset(). */
    void register(MenyaServer server);

    /** Reloads this area's state from its seed file (server.seed("area")). */
    void reset();
}
