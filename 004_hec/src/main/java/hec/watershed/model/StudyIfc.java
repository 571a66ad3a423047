/*
 * Exposes the parts of the open study that the data lists use: its name, its id, and a way to mark
 * it modified.
 */
package hec.watershed.model;

/**
 * The open study as the data lists see it.
 */
public interface StudyIfc {
    String getName();

    long getId();

    void setModified(boolean modified);
}
