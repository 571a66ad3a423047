/*
 * Orders any two objects by comparing the upper-cased forms of their toString text, so strings
 * that differ only in letter case compare as equal.
 */
package hec.gui;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator
{
   final MoverPanel panel;
   
   CaseInsensitiveComparator(MoverPanel panel)
   {
      this.panel = panel;
   }
   
   public int compare(Object o1, Object o2)
   {
      String str1 = o1.toString().toUpperCase();
      String str2 = o2.toString().toUpperCase();
      return str1.compareTo(str2);
   }
   public boolean equals(Object obj) { return this.toString().equalsIgnoreCase(obj.toString()); }
}
