/*
 * Table model with a Number column followed by six pathname part columns, labelled Part A to Part
 * F unless custom names are set.
 */
package hec.dssgui;

public class PathnamePartsTableModel
extends BasePathnameTableModel {
    protected String[] dssColumnNames = new String[]{"A", "B", "C", "D", "E", "F"};
    protected String[] userColumnNames = null;
    int[] _maxLengths = new int[7];
    int[] _partPositions = new int[7];

    @Override
    public int getColumnCount() {
        return 7;
    }

    @Override
    public String getColumnName(int n) {
        if (n == 0) {
            return "Number";
        }
        if (this.userColumnNames != null) {
            return this.userColumnNames[n - 1];
        }
        return "Part " + this.dssColumnNames[n - 1];
    }

    /**
     * Only an array of exactly six names, one per part column, is kept, and it is kept as given
     * rather than copied; null or any other length restores the Part A to F labels.
     */
    public void setColumnNames(String[] stringArray) {
        if (stringArray == null || stringArray.length != 6) {
            this.userColumnNames = null;
        } else {
            this.userColumnNames = stringArray;
        }
    }
}
