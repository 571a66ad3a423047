package hec.metvue.base.util;

import hec.metvue.base.tin.spatialUtil.TinUsageLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DeploymentAid provides a way to update *.cmd startup scripts in the working directory. The -help option can be used
 * for information about usage.
 * 
 */
public class DeploymentAid
{
    /**
     * Main for DeploymentAid.
     *
     * @param args Command line options
     * @throws Exception Pass through
     */
    public static void main(String[] args) throws Exception
    {
        // Get CMD files in working directory.
        List<File> cmdFiles = new ArrayList<>();
        // Only the working directory itself is scanned, not its subdirectories.
        for (File f : new File(System.getProperty("user.dir")).listFiles())
        {
            // The match is case-insensitive. The tool's own deploymentaid.cmd script is excluded.
            if (f.getName().toLowerCase().endsWith(".cmd") && !f.getName().toLowerCase().endsWith("deploymentaid.cmd"))
            {
                cmdFiles.add(f);
            }
        }

        // Process Options
        try
        {
            // See if Option processing indicates to quit now
            if (!processOptions(args, cmdFiles))
            {
                // This is reached after -help/-? or a Quit reply. No file is rewritten.
                return;
            }
        }
        catch (IOException ex)
        {
            throw passThrough(ex);
        }

        // For each CMD file, check for relative paths (start with "..").  If any relative paths found, rewrite them and create a new
        // file. Name new files identical to old but put them in new directory under working directory.
        for (File f : cmdFiles)
        {
            // Get contents of file
            List<String> fileContentLines = readLines(f);

            // Check for relative paths and adjust if necessary
            if (rewritePaths(fileContentLines))
            {
                File modifiedFile = null;

                //  Can build the new folder to store the file contents
                try
                {
                    // Rewritten scripts go into a "modified" folder beside the original. The
                    // original file is never changed.
                    File modifiedFolder = new File(f.getParentFile(), "modified");
                    modifiedFolder.mkdirs();
                    modifiedFile = new File(modifiedFolder, f.getName());
                    // No REPLACE_EXISTING option is given, so this throws when a file of that name
                    // is already in the folder. The error is only logged.
                    Files.copy(f.toPath(), modifiedFile.toPath());
                }
                catch (IOException ex)
                {
                    Logger.getLogger(DeploymentAid.class.getName()).log(Level.SEVERE,
                        "Unable to convert paths in file: " + f.getAbsolutePath(), ex);
                }

                // Write the fixed results to the file
                try
                {
                    if (modifiedFile != null)
                    {
                        writeLines(modifiedFile, fileContentLines);
                    }
                }
                catch (IOException ex)
                {
                    // A write failure ends the run. Files later in the list are not processed.
                    throw passThrough(ex);
                }
            }
        }
    }

    /**
     * Helper method to help process command line options. Takes args and processes them.
     * 
     * @param args String array of args
     * @param cmdFiles List of cmdFile paths
     * @return True if should continue processing the cmd files, False otherwise.
     * @throws Exception Pass through
     */
    private static boolean processOptions(String[] args, List<File> cmdFiles) throws Exception
    {
        // If no options then proceed to prompt user for each file to update.
        boolean noPrompt = false;

        // For each option
        for (int i = 0; i < args.length; i++)
        {
            try
            {
                // An empty argument makes charAt throw. It is rethrown the same way as an
                // unrecognized option.
                if (args[i].charAt(0) == '-')
                {
                    // -? or -help = print usage, -noPrompt = do not prompt user before updating each file
                    switch (args[i].toLowerCase())
                    {
                        // Options are matched after toLowerCase, so -noPrompt, -NOPROMPT and
                        // -noprompt are equivalent.
                        case "-noprompt":
                            noPrompt = true;
                            break;
                        case "-?":
                        case "-help":
                            printUsage();
                            // Help ends option processing. Options after it are not examined.
                            return false;
                        default:
                            throw new Exception("[" + args[i] + "] option not recognized. Processing aborted. Use -? for help");
                    }
                }
                else
                {
                    throw new Exception("[" + args[i] + "] option not recognized. Processing aborted. Use -? for help");
                }
            }
            catch (Exception ex)
            {
                throw passThrough(ex);
            }
        }

        // Check for user to modify file or quit
        if (noPrompt)
        {
            return true;
        }
        else
        {
            // Prompt for each File, respond yes/no/quit/All or y/n/q/a (not case sensitive)
            for (int fileNum = cmdFiles.size() - 1; fileNum >= 0; fileNum--)
            {
                try
                {
                    // Clear buffer of any user input
                    while (System.in.available() > 0)
                    {
                        System.in.read();
                    }

                    System.out.println();
                    System.out.print("Modify " + cmdFiles.get(fileNum).getAbsolutePath() + "?  Yes/No/Quit/All: ");

                    // Only the first character of the reply counts. "yes" is read as 'y', and the
                    // remainder is discarded at the next prompt.
                    int reply = System.in.read();
                        switch (reply)
                        {
                            case 'N':
                            case 'n':
                                // Remove file from list of files to modify
                                cmdFiles.remove(fileNum);
                                break;
                            case 'Y':
                            case 'y':
                                // Continue
                                break;
                            case 'Q':
                            case 'q':
                                // Quit drops every file, including ones already answered yes.
                                return false;
                            case 'A':
                            case 'a':
                                // All keeps this file and every file not yet asked about. Files
                                // already answered no stay removed.
                                return true;
                            case -1:
                                // End of input, no reply can come. Stop as with Quit.
                                return false;
                            default:
                                // Unrecognized reply, ask again about the same file
                                fileNum++;
                                break;
                        }
                }
                catch (Exception ex)
                {
                    throw passThrough(ex);
                }
            }
        }
        return true;
    }

    /**
     * Prints helper and usage info.
     */
    private static void printUsage()
    {
        TinUsageLogger.usage("hec/metvue/base/resources/DeploymentAid.usage");
    }

    /**
     * Looks at supplied path and checks for items to replace with appropriate path equivalents.
     *
     * @param inputPath Path possibly with items to be replaced
     * @return Absolute path with all items replaced as necessary.
     */
    private static String absolutizePaths(String inputPath)
    {
        // Replace relative paths following a quote or semicolon with their absolute equivalent.
        String outputPath = inputPath.replace("\"..", "\"" + System.getProperty("user.dir") + "\\..");
        // Only ".." directly after a quote or semicolon is expanded. Example with user.dir C:\app:
        // "..\lib" becomes "C:\app\..\lib", and ;..\x.jar becomes ;C:\app\..\x.jar.
        outputPath = outputPath.replace(";..", ";" + System.getProperty("user.dir") + "\\..");

        // Use forward slashes throughout.
        outputPath = outputPath.replace("\\", "/");

        // Every backslash in the line becomes a forward slash, so "C:\app\..\lib" becomes
        // "C:/app/../lib". A line with any backslash counts as changed even without a relative
        // path.
        return outputPath;
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // File I/O helpers for reading and creation of CMD files.
    // ---------------------------------------------------------------------------------------------------------------------

    /**
     * Reads a file and returns a list of strings for each line of file.
     * 
     * @param file File to be read into memory.
     * @return List of lines from file.
     */
    private static List<String> readLines(File file) throws Exception
    {
        List<String> results = new ArrayList<>();

        BufferedReader br = null;
        try
        {
            // FileReader decodes with the platform default charset.
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null)
            {
                results.add(line);
            }
        }
        catch (Exception ex)
        {
            // Wraps any read failure with the file name. The original exception is kept as the
            // cause.
            throw new Exception("Error processing file" + file.toString() + ". Original error is: " + ex.getMessage(), ex);
        }
        finally
        {
            try
            {
                if (br != null)
                {
                    // Close failures are ignored once the lines have been read.
                    br.close();
                }
            }
            catch (Exception e)
            {
            }
        }
        return results;
    }

    /**
     * Loop through each line and rewrite paths if necessary.
     * 
     * @param linesToCheck List of lines to be checked for update.
     * @return True if any lines were updated, False otherwise (e.g. no update to file necessary).
     */
    private static boolean rewritePaths(List<String> linesToCheck)
    {
        boolean lineChanged = false;
        for (int i = 0; i < linesToCheck.size(); i++)
        {
            String line = linesToCheck.get(i);
            String modifiedLine = absolutizePaths(line);
            if (!modifiedLine.equals(line))
            {
                // Remove then add at the same index replaces the line in place. The size is
                // unchanged, so i keeps pointing at the next line.
                linesToCheck.remove(i);
                linesToCheck.add(i, modifiedLine);
                lineChanged = true;
            }
        }
        return lineChanged;
    }

    /**
     * Replaces the file's contents. newLine uses the platform line separator, and every line,
     * including the last, ends with one.
     */
    private static void writeLines(File baseFile, List<String> linesToWrite) throws Exception
    {
        BufferedWriter writer = null;
        try
        {
            writer = new BufferedWriter(new FileWriter(baseFile));
            for (String line : linesToWrite)
            {
                writer.write(line);
                writer.newLine();
            }
        }
        catch (Exception e)
        {
            throw new Exception("Error writing file" + baseFile.toString() + ". Original error is: " + e.getMessage(), e);
        }
        finally
        {
            try
            {
                if (writer != null)
                {
                    writer.close();
                }
            }
            catch (Exception e)
            {
            }
        }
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
