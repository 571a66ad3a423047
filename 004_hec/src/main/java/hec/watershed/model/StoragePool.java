/*
 * Represents an off-stream storage pool: a study region with its own display type and nothing
 * more.
 */
package hec.watershed.model;

/**
 * An off-stream storage area.
 */
public class StoragePool extends StudyRegion {
    private static final long serialVersionUID = 1L;

    @Override
    public String getUserDisplayedType() {
        return "Storage Pool";
    }
}
