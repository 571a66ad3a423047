package hec.metvue.util.util;

import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.util.interfaces.tin.ITINIdentifier;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * One animation frame: its time span, sequence number, basin averages and data objects. The
 * rendered image is not held in memory. It is written to savedImageLoc and read back on demand.
 */
public class ImageRecord {

    /**
     * Default image save type
     */
    private static String defaultImageType;

    private final List<ITINIdentifier> dataObjects = new ArrayList<>();

    private boolean enabled = false;
    private File savedImageLoc = null;
    /**
     * Each new record starts with the class-wide default, which stays null if no reader suffix is
     * registered.
     */
    private String savedImageType = defaultImageType;

    private int imageSequence;
    private Date startTime = null;
    private Date endTime = null;

    private List<PolygonOverlapContainer> basinAverages = null;

    static {
        //Determine image save type info
        /**
         * Default image type: the first non-blank reader suffix registered with the JVM.
         *
         * If a user wishes to use a different image writer then they must register it with the JVM 
         * and have it provide valid reader suffixes to the API.
         */
        for (String type : ImageIO.getReaderFileSuffixes()) {
            // Blank suffixes are skipped, so the default is a usable file extension whenever one
            // exists.
            if (!type.trim().isEmpty()) {
                defaultImageType = type;
                break;
            }
        }
    }

    /**
     * Get the system default saved image type (the first non-blank element within the reader suffixes)
     *
     * @return the default saved image type.
     */
    public static String getDefaultImageSaveType() {
        return defaultImageType;
    }

    /**
     * Get a list of valid image types
     * @return valid image types
     */
    public static String[] getImageSaveTyupes() {
        String[] readerSuffixes = ImageIO.getReaderFileSuffixes();

        //Count the null or blank entries
        int count = 0;

        for (String type : readerSuffixes) {
            if (type == null || type.trim().isEmpty()) {
                ++count;
            }
        }

        // With no blank entries the library's array is returned as is; otherwise a compacted copy
        // is made. For example ["jpg", " ", "png"] gives count 1 and a new array ["jpg", "png"].
        if (count == 0) {
            //All is well do not allocate and copy array elements
            return readerSuffixes;
        }

        //We have some invalid entries allocate a new array of the correct size
        //and copy valid elements to it
        String[] typesOut = new String[readerSuffixes.length - count];

        count = 0;
        for (String type : readerSuffixes) {
            if (type == null || type.trim().isEmpty()) {
                continue;
            }

            typesOut[count] = type;
            ++count;
        }

        return typesOut;
    }

    /**
     * Determine if suffix is in the list of image reader suffixes registered with the JVM
     *
     * @param suffix the image type suffix (do not prefix with a ".")
     * @return true if a supported image type, false otherwise
     */
    public static boolean isValidImageType(String suffix) {
        for (String readerSuffix : ImageIO.getReaderFileSuffixes()) {
            // The match is exact and case-sensitive, and a null suffix returns false.
            if (readerSuffix.equals(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The complete list of data objects
     *
     * @return list of all data objects of the record
     */
    public List<ITINIdentifier> getDataObjects() {
        // The live list is returned, so changes made by the caller alter the record.
        return dataObjects;
    }

    /**
     * Add the given data objects to the record
     * @param dataObjects List of data objects that are to be added to the record
     */
    public void setDataObjects(List<ITINIdentifier> dataObjects) {
        // Appends to the existing objects rather than replacing them; a null list throws
        // NullPointerException.
        this.dataObjects.addAll(dataObjects);
    }

    /**
     * Get the saved file image type
     *
     * @return the saved image file type
     */
    public String getSavedImageType() {
        return savedImageType;
    }

    /**
     * Set the saved image type (should be called before setting any image)
     * 
     * @param savedImageType
     */
    public void setSavedImageType(String savedImageType) {
        this.savedImageType = savedImageType;
    }

    /**
     * Get the stored image frame
     * @return the image read from the saved location, null if no location is set or it could not be read
     */
    public BufferedImage getImage() {
        BufferedImage image = null;
        //We load the file from disk
        if (savedImageLoc != null) {
            try {
                // The file is read from disk on every call. ImageIO.read also returns null when no
                // registered reader understands the file.
                image = ImageIO.read(savedImageLoc);
            } catch (IOException ex) {
                image = null;
            }
        }
        return image;
    }

    /**
     * Set the image after it is generated. The image is saved to disk and dropped.
     *
     * @param image to save to disk
     */
    public void setImage(BufferedImage image) {
        if (savedImageLoc != null) {
            try {
                // A false result, returned when no writer handles savedImageType, is ignored too,
                // leaving no file or an earlier one.
                ImageIO.write(image, savedImageType, savedImageLoc);
            } catch (Exception ex) {
                //Write failures are ignored
            }
        } else {
            // The location must be set first: the image is never kept in memory, so without a file
            // it would be lost.
            throw new IllegalArgumentException("No filename set for image to be stored");
        }
    }

    /**
     * Get the enabled status of the image record
     *
     * @return true if the record is enabled, false otherwise
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Set the enabled status.
     *
     * @param enabled whether the image will be set as enbaled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The full path to where the image is being stored.
     *
     * @return the full file path for the stored image.
     */
    public File getSavedImageLoc() {
        return savedImageLoc;
    }

    /**
     * Set the saved location for the image.
     *
     * @param savedImageLoc the new file path for where to store the image
     */
    public void setSavedImageLoc(File savedImageLoc) {
        this.savedImageLoc = savedImageLoc;
    }

    /**
     * Get the frame number for an image.
     *
     * @return the frame number for the image
     */
    public int getImageSequence() {
        return imageSequence;
    }

    /**
     * Set the image sequence (frame) for a given image.
     *
     * @param imageSequence the number of the image's position in the frame sequence
     */
    public void setImageSequence(int imageSequence) {
        this.imageSequence = imageSequence;
    }

    /**
     * The timestamp for the beginning of the frame.
     *
     * @return the start time of the frame
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Set the timestamp for the beginning of the frame.
     *
     * @param startTime the begin time of the frame
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * The timestamp for the end of the frame.
     *
     * @return the end time of the frame
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * Set the timestamp for the end of the frame.
     *
     * @param endTime the end time of the frame
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * The basin average results for this frame
     * @return frame basin average results
     */
    public List<PolygonOverlapContainer> getBasinAverages() {
        return basinAverages;
    }

    /**
     * Set the basin average results for this frame
     * @param basinAverages frame basin average results
     */
    public void setBasinAverages(List<PolygonOverlapContainer> basinAverages) {
        this.basinAverages = basinAverages;
    }
}
