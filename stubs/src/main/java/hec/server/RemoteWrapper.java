// Stand-in for hec.server.RemoteWrapper (HEC client/server library, not served by any registry).
package hec.server;

import java.io.Serializable;

/**
 * What a local session hands the server along with a workspace open; it carries nothing the server reads.
 */
public class RemoteWrapper implements Serializable {
}
