/*
 * Describes the sub-parameter catalog as a CatalogTemplate with three columns, all visible,
 * ordered by base parameter and then sub-parameter. getCatalogTemplate delegates to the static
 * builder, and the static ORDER_BY and VISIBLE_COLUMNS are initialized when the class loads,
 * before that builder can run.
 */
package hec.data.meta;

import java.sql.SQLException;

public class SubParameterCatalogQuery extends CatalogQuery {

    public static final String CATALOG = "cat_sub_parameter";
    public static final String BASE_PARAMETER_ID = "base_parameter_id";
    public static final String SUB_PARAMETER_ID = "sub_parameter_id";
    public static final String DESCRIPTION = "sub_parameter_desc";

    public static final String[] COLUMNS = {BASE_PARAMETER_ID,
        SUB_PARAMETER_ID, DESCRIPTION};

    @Override
    public CatalogTemplate getCatalogTemplate() {
        return getSubParameterCatalogTemplate();
    }

    public static final String[] ORDER_BY_STRING_ARRAY
            = {BASE_PARAMETER_ID, SUB_PARAMETER_ID};

    /**
     * Returns null when the CatalogTemplate constructor throws SQLException, after printing the
     * trace.
     */
    public static CatalogTemplate getSubParameterCatalogTemplate() {
        CatalogTemplate catalogTemplate = null;

        try {
            // This constructor form takes no header array, unlike the one used by the description
            // catalog.
            catalogTemplate = new CatalogTemplate(CATALOG, COLUMNS,
                    VISIBLE_COLUMNS, false, null, ORDER_BY);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return catalogTemplate;
    }

    public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);
    public static final boolean[] VISIBLE_COLUMNS
            = {true, true, true};
}
