/*
 * Orders objects by their toString text after upper-casing both sides, so "abc" and "ABC" compare
 * equal and "a" sorts before "B".
 */
package hec.gui;

class MoverDialog2NameComparator extends rma.util.Compare {
    final MoverDialog2 moverDialog;

    MoverDialog2NameComparator(final MoverDialog2 a_d) {
        this.moverDialog = a_d;  //not used in this class
    }

    @Override
    public int compare(Object obj1, Object obj2, final boolean a_ascending) {
        String str1 = obj1.toString().toUpperCase();
        String str2 = obj2.toString().toUpperCase();
        
        return str1.compareTo(str2);
    }
}
