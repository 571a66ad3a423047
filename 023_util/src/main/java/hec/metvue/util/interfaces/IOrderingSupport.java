package hec.metvue.util.interfaces;

/**
 * An object that the user can put in order (map layers in a list), shown by its ordering name.
 */
public interface IOrderingSupport {

    /** The name shown for this object in an ordering list. */
    String getOrderingName();
}
