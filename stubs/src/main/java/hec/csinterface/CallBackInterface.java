// Stand-in for hec.csinterface.CallBackInterface (HEC client/server library, not served by any registry).
package hec.csinterface;

/** Marks a client object the server may call back. */
public interface CallBackInterface {
}
