package hec.metvue.util.util;

import java.util.Comparator;

/**
 * This provides a quick comparator that sorts NULL first and sorts strings in case-insensitive alphabetical order.
 */
 public class CaseInsensitiveComparator implements Comparator<String>{
    @Override
    public int compare(String o1, String o2){
        // Null sorts before every string and two nulls are equal. Strings that differ only in case
        // compare as 0, so a sorted set keeps only one of "a" and "A".
        if(o1 == null || o2 == null){
            if(o1 == null){
                if(o2 == null){
                    return 0;
                }
                else{
                    return -1;
                }
            }else{
                return 1;
            }
        }else{
            return o1.compareToIgnoreCase(o2);
        }
    }
 };
