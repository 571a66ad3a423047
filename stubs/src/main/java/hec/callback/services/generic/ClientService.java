// Stand-in for hec.callback.services.generic.ClientService (HEC callback library, not served by any registry).
package hec.callback.services.generic;

/** A client object served to the server for callbacks until shut down. */
public interface ClientService {
    /** Stops serving the object. */
    void shutdown();
}
