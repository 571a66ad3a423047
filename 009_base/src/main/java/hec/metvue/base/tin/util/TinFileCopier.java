package hec.metvue.base.tin.util;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.io.TinFileCache;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Simple class to copy a list of tin files for one basename from one directory to another without having to run a tool.
 * 
 * If adjustDst=true and the source and target timezones have different rules, the copied tin files are checked for
 * differing offsets; adjusting their headers is not supported and raises an exception.
 */
public class TinFileCopier
{

    /**
     * Copies files forcing overwrite if desired, using the configured temporary files location as cache directory.
     * 
     * @param directory The directory with the tin files.
     * @param filename Basename or file name used to filter the tin files.
     * @param destination Path for the directory where the tin files are copied.
     * @param startTime Earliest data time of interest.
     * @param endTime Latest data time of interest.
     * @param forceCopy Flag setting whether to force overwriting of the destination file.
     * @param adjustDst flag setting if a dst adjustment should be performed
     * @param sourceZone the timezone of the source data. Used only if adjustDst = true
     * @param targetZone the timezone of the output data. Used only if adjustDst = true
     * @return List of files copied
     * @throws Exception Pass through
     */
    public static List<String> copyTinFiles(String directory, String filename, String destination, Date startTime,
         Date endTime, boolean forceCopy, boolean adjustDst, TimeZone sourceZone, TimeZone targetZone) throws Exception
    {

        // The cache directory is looked up in this order: the user preference, then the system
        // preference, then java.io.tmpdir, then "./". The first non-null value wins.
        String temporaryDir = Preferences.userRoot().node("hec/mpvt/workstationSettings_v1").get("tempfileslocation",
             null);
        if (temporaryDir == null)
        {
            temporaryDir = Preferences.systemRoot().node("hec/mpvt/workstationSettings_v1").get("tempfileslocation",
                 null);
        }

        if (temporaryDir == null)
        {
            temporaryDir = System.getProperty("java.io.tmpdir");
        }

        if (temporaryDir == null)
        {
            // This is the last resort and is relative to the working directory.
            temporaryDir = "./";
        }

        return copyTinFiles(temporaryDir, directory, filename, destination, startTime, endTime, forceCopy, adjustDst,
             sourceZone, targetZone);
    }

    /**
     * Copies files forcing overwrite if desired.
     * 
     * @param cacheDirectory Directory holding the persistent tin info cache
     * @param directory The directory with the tin files.
     * @param filename Basename or file name used to filter the tin files.
     * @param destination Path for the directory where the tin files are copied.
     * @param startTime Earliest data time of interest.
     * @param endTime Latest data time of interest.
     * @param forceCopy Flag setting whether to force overwriting of the destination file.
     * @param adjustDst flag setting if a dst adjustment should be performed
     * @param sourceZone the timezone of the source data. Used only if adjustDst = true
     * @param targetZone the timezone of the output data. Used only if adjustDst = true
     * @return List of files copied
     * @throws Exception Pass through
     */
    public static List<String> copyTinFiles(String cacheDirectory, String directory, String filename,
         String destination, Date startTime, Date endTime, boolean forceCopy, boolean adjustDst, TimeZone sourceZone,
         TimeZone targetZone) throws Exception
    {
        List<String> copiedPaths = new ArrayList<>();

        // Obtain list of tin files for the basename
        TinFileCache cache = new TinFileCache(cacheDirectory);
        // The same map is passed to the filter lookup and then written back, so the cache in
        // cacheDirectory holds whatever the lookup left in it.
        Map runCache = cache.getTinInfoFromPersistentCache(directory, true, false);
        List<TinFileObject> tinFiles = TINFactory.getTinFilesUsingSuppliedFilters(directory, filename, null, startTime,
             endTime, runCache, null, new ArrayList<>());
        cache.putTinInfoIntoPersistentCache(runCache, false);

        // The return value of mkdirs is not checked. If the directory cannot be created, the
        // failure surfaces as an exception from Files.copy.
        Path destination_path = FileSystems.getDefault().getPath(destination);
        File destination_path_dir = new File(destination_path.toString());
        destination_path_dir.mkdirs();

        // Copy the tin files, skipping files whose destination exists and is not newer than the source
        for (TinFileObject tinFileObject : tinFiles)
        {
            Path source = tinFileObject.getFile().toPath();
            Path filenamePath = source.getFileName();
            // The destination keeps only the source's file name. Any directory structure under the
            // source is not reproduced.
            Path destPath = FileSystems.getDefault().getPath(destination, filenamePath.toString());

            try
            {
                if (forceCopy)
                {
                    // COPY_ATTRIBUTES carries the source's last-modified time over to the copy.
                    // The timestamp comparison in the non-forced branch sees that value on later
                    // runs.
                    Files.copy(source, destPath, StandardCopyOption.REPLACE_EXISTING,
                         StandardCopyOption.COPY_ATTRIBUTES);
                    copiedPaths.add(destPath.toString());
                }
                else
                {
                    // Copy/overwrite if destination does not exist or timestamp of source is older than
                    // destination timestamp.
                    File destFile = new File(destPath.toString());
                    File srcFile = new File(source.toString());

                    if (!destFile.exists() || srcFile.lastModified() < destFile.lastModified())
                    {
                        Files.copy(source, destPath, StandardCopyOption.REPLACE_EXISTING,
                             StandardCopyOption.COPY_ATTRIBUTES);
                        copiedPaths.add(destPath.toString());
                    }
                }
            }
            catch (Exception ex)
            {
                // The first failed copy ends the method. Remaining files are not copied, and the
                // list of files already copied is not returned.
                throw passThrough(ex);
            }
        }

        // If adding or deleting dst, then check the copied tin files for a required change
        if (adjustDst && sourceZone != null && targetZone != null && !sourceZone.hasSameRules(targetZone))
        {
            // Null on the first file. After that it holds the provider class reported by the
            // previous header, so later reads request the same provider.
            Class<? extends hec.metvue.util.interfaces.tin.ITINProvider> providerClass = null;
            for (String fileName : copiedPaths)
            {
                boolean headerChanged = false;

                // Get the header info for the tin file
                TinReadOptions tinReadOptions = TINFactory.getTinReadOptions(null, null, false, false, null);
                tinReadOptions.setRequestedClass(providerClass);
                // The header is read from the copied file at the destination, not from the source.
                ITINMetaData header = TINFactory.readTINHeader(tinReadOptions, new TinFileObject(fileName), null);

                // Save the providerClass information for use with the other files in the list
                providerClass = header.getTINProviderClass();

                // Save the times from the header
                Date imageBegDate = header.getImageBegTime();
                Date imageEndDate = header.getImageEndTime();

                // Get the GMT offsets from the source and target
                int sourceBegOffset = sourceZone.getOffset(imageBegDate.getTime());
                int sourceEndOffset = sourceZone.getOffset(imageEndDate.getTime());
                int targetBegOffset = targetZone.getOffset(imageBegDate.getTime());
                int targetEndOffset = targetZone.getOffset(imageEndDate.getTime());

                // If the sourceBeg is different from the targetBeg then require a header change
                if (sourceBegOffset != targetBegOffset)
                {
                    // Shifts the time from the source offset to the target offset. Example: source
                    // -18000000 ms (UTC-5) and target -14400000 ms (UTC-4) give t + 18000000 -
                    // 14400000, which is one hour later.
                    long modifiedTime = imageBegDate.getTime() - sourceBegOffset + targetBegOffset;
                    imageBegDate.setTime(modifiedTime);
                    headerChanged = true;
                }

                // If the sourceEnd is different from the targetEnd then require a header change
                if (sourceEndOffset != targetEndOffset)
                {
                    long modifiedTime = imageEndDate.getTime() - sourceEndOffset + targetEndOffset;
                    imageEndDate.setTime(modifiedTime);
                    headerChanged = true;
                }

                // Changing the header is not supported, so fail when a change is required
                if (headerChanged)
                {
                    Files.getLastModifiedTime(FileSystems.getDefault().getPath(fileName));
                    throw new Exception("fix me");
                }
            }
        }
        // Holds destination paths only for files actually copied in this call.
        return copiedPaths;
    }

    /**
     * Returns the exception unchanged so that callers can write "throw passThrough(ex);".
     *
     * @param ex Exception
     * @return the same Exception
     */
    private static Exception passThrough(Exception ex)
    {
        return ex;
    }
}
