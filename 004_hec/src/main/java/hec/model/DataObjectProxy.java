/*
 * Carries only an id and a name; DefaultDataList.init swaps each proxy it receives for the object
 * fetched by that id.
 */
package hec.model;

import java.io.Serializable;

/**
 * Stands for a data object in a server's list by its id; the client fetches the object itself by the id.
 */
public class DataObjectProxy implements Serializable {
    public long id;
    public String name;

    public DataObjectProxy(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
