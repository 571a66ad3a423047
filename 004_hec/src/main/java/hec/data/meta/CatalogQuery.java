/*
 * Base for catalog queries; each subclass supplies the template that names the catalog, columns
 * and order.
 */
package hec.data.meta;

/** A query of one of the database's catalogs: the catalog, its columns and order, as its template gives them. */
public abstract class CatalogQuery {
    protected CatalogQuery() {
    }

    /** The catalog queried, its columns (which are shown) and their order. */
    public abstract CatalogTemplate getCatalogTemplate();
}
