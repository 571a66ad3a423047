/*
 * Compares two objects by their toString text with both sides upper-cased, making the order
 * case-insensitive, e.g. "b" after "A" and "x" equal to "X".
 */
package hec.gui;

class MoverPanel2NameComparator extends rma.util.Compare {
    final MoverPanel2 moverPanel;

    MoverPanel2NameComparator(final MoverPanel2 a_d) {
        this.moverPanel = a_d;  //not used in this class
    }

    @Override
    public int compare(Object obj1, Object obj2, final boolean a_ascending) {
        String str1 = obj1.toString().toUpperCase();
        String str2 = obj2.toString().toUpperCase();
        
        return str1.compareTo(str2);
    }
}
