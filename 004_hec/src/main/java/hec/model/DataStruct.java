/*
 * Gives an object an id and lets it take on the values of another object of its kind.
 */
package hec.model;

/**
 * A data object that can copy its values into another of its kind.
 */
public interface DataStruct {
    long getId();

    void setId(long id);

    /** Takes the values of ds when it is of the same kind. */
    void copyInto(DataStruct ds);
}
