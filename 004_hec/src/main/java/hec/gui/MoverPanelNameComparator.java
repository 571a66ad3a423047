/*
 * Gives a case-insensitive order by comparing the upper-cased toString of each object, so "abc"
 * ties with "ABC" and "a" precedes "B".
 */
package hec.gui;

class MoverPanelNameComparator extends rma.util.Compare {
    final MoverPanel moverPanel;

    MoverPanelNameComparator(final MoverPanel a_d) {
        this.moverPanel = a_d;  //not used in this class
    }

    @Override
    public int compare(Object obj1, Object obj2, final boolean a_ascending) {
        String str1 = obj1.toString().toUpperCase();
        String str2 = obj2.toString().toUpperCase();
        
        return str1.compareTo(str2);
    }
}
