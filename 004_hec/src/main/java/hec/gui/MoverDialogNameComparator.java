/*
 * Sorts objects by their upper-cased toString text, so case is ignored: "mover" equals "MOVER",
 * and "a" comes before "B".
 */
package hec.gui;

class MoverDialogNameComparator extends rma.util.Compare {
    final MoverDialog moverDialog;

    MoverDialogNameComparator(final MoverDialog a_d) {
        this.moverDialog = a_d;  //not used in this class
    }

    @Override
    public int compare(Object obj1, Object obj2, final boolean a_ascending) {
        String str1 = obj1.toString().toUpperCase();
        String str2 = obj2.toString().toUpperCase();
        
        return str1.compareTo(str2);
    }
}
