/*
 * Returns the JVM's registered image writer suffixes in their original order, without null or
 * zero-length entries, by counting the survivors in one pass and copying them in a second.
 */
package hec.metvue.util.util;

import javax.imageio.ImageIO;

public class ImageWriterSuffixes {
    public static String[] getWriterFileSuffixes() {
        String[] writers = ImageIO.getWriterFileSuffixes();
        int count = 0;
        for(String s : writers)
            if(s != null && !s.isEmpty())
                count++;
        
        String[] trimmedWriters = new String[count];
        count = 0;
        for(String s : writers) {
            if(s != null && !s.isEmpty()) {
                trimmedWriters[count] = s;
                count++;
            }
        }
        
        return trimmedWriters;
    }
}
