/*
 * Orders objects by their upper-cased toString; MoverDialog uses it for its available list. A null
 * element throws NullPointerException.
 */
package hec.gui;

import java.util.Comparator;

class MoverDialogCaseInsensitiveComparator implements Comparator
{

    final MoverDialog dialog;

    MoverDialogCaseInsensitiveComparator(MoverDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public int compare(Object a, Object b)
    {
        // Upper-casing both sides makes "abc" and "ABC" compare equal (0). toUpperCase uses the
        // default locale.
        String aa = a.toString().toUpperCase();
        String bb = b.toString().toUpperCase();
        // The sign follows String.compareTo on the upper-cased text, so "a" sorts before "B".
        return aa.compareTo(bb);
    }

    @Override
    public boolean equals(Object other)
    {
        return toString().equalsIgnoreCase(other.toString());
    }
}
