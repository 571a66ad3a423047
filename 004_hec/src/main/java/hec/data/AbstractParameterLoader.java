package hec.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides some basic functionality required for parameter loading.
 * Segregates the portion that actually reads the parameter lists
 * so that other implementations can source the parameter information
 * from different places.
 */
public abstract class AbstractParameterLoader
  implements ParameterLoader
{
  private static final Logger logger = Logger.getLogger(AbstractParameterLoader.class.getName());

  private boolean enabled = true;
    

  @Override
  public void setEnabled(boolean b)
  {
    enabled = b;
  }

  @Override
  public boolean isEnabled()
  {
    return enabled;
  }
  
  /**
   * Reads parameter definitions from a buffered reader, determining
   * the parameter name and unit information. Assumes the information
   * in the buffered reader follows a particular format determined
   * by the reader produced by getBufferedReader().
   * 
   * @param reader the reader containing the parameter information
   * @param parameterList the list to load the parameter definitions into
   * 
   * @throws IOException if reading from the reader fails
   */
  protected void readParameters(BufferedReader reader, List<ParameterDefinition> parameterList) 
    throws IOException
  {
    // An invalid header, including one from a null reader, yields no definitions rather than an
    // error.
    ParameterHeader header = readHeader(reader);
    if (!header.isValid())
    {
      return;
    }

    String parameterDefLine;
    while ((parameterDefLine = reader.readLine()) != null)
    {
      // Lines with fewer than two colon-separated fields, such as blank lines, are skipped.
      // StringTokenizer collapses empty fields, so "Flow::cfs" reads cfs as the SI unit.
      StringTokenizer tokens = new StringTokenizer(parameterDefLine, ":");
      if (tokens.countTokens() < 2)
      {
        continue;
      }
      String parameterName = tokens.nextToken().trim();
      String baseParameter = Parameter.parseBaseParameter(parameterName);
      String subParameter = Parameter.parseSubParameter(parameterName);
      String siUnits = tokens.nextToken().trim();
      // "Flow:cms" gives English units "undef"; "Flow:cms:cfs" gives cfs.
      String engUnits = "undef";
      if (tokens.hasMoreTokens())
      {
        engUnits = tokens.nextToken().trim();
      }

      // Definitions read from the file have no explicit index; ParameterLoading assigns one later.
      ParameterDefinition parameterDef = 
        new ParameterDefinition(this.getLoaderName(), null, baseParameter, subParameter,
                                siUnits, engUnits);

      parameterList.add(parameterDef);
    }
  }

  /**
   * Reads the parameter header information, such as the overwite
   * priority, from a buffered reader.
   * 
   * @param reader the reader containing the parameter information
   * 
   * @return the parameter header information
   * 
   * @throws IOException if reading from the reader fails
   */
  protected ParameterHeader readHeader(BufferedReader reader) 
    throws IOException
  {
    // A header starts valid with no priority. Only a null reader or a wrong second line mark it
    // invalid.
    ParameterHeader header = new ParameterHeader(this);
      
    if (reader == null)
    {
      header.setValid(false);
      return header;
    }

    // skip the first line
    reader.readLine();
    String line = reader.readLine();
    // After trimming, the second line must equal "=PARAMETER/UNIT" exactly, and the match is
    // case-sensitive.
    if (!line.trim().equals("=PARAMETER/UNIT"))
    {
      header.setValid(false);
      return header;
    }

    // The third line is consumed even when it is not a position line, so readParameters always
    // starts at the fourth line.
    line = reader.readLine();
    // The prefix match ignores case, but parseInt does not trim. "#position=5" sets 5, while
    // "#position= 5" or a second "=" leave the priority null.
    if (line.trim().toUpperCase().startsWith("#position=".toUpperCase()))
    {
      String[] tokens = line.split("=");
      if (tokens.length == 2)
      {
        try
        {
          int position = Integer.parseInt(tokens[1]);
          header.setOverwritePriority(position);
        }
        catch (NumberFormatException ex) { /* Ignore bad format */  }
      }
    }

    return header;
  }

    /**
     * Gets the overwrite priority for this <code>ParameterLoader</code>, with a default
     * value provided if no value can be found.
     * @param defaultPriority the default priority to return if none found
     * @return the priority
     */
  protected int getOverwritePriority(int defaultPriority)
  {
    // Opens its own reader just for the header. Falls back to defaultPriority when the header is
    // invalid, has no position, or reading fails.
    int overwritePriority = defaultPriority;

    try (BufferedReader reader = this.getBufferedReader()) {
      ParameterHeader header = readHeader(reader);
      if (header.isValid()) {
        if (header.getOverwritePriority() != null) {
          overwritePriority = header.getOverwritePriority();
        }
      }
    }
    catch (IOException ee) {
      logger.log(Level.WARNING, "Error reading parameter resource file input stream", ee);
    }

    return overwritePriority;
  }

    /**
     * Gets the buffered reader for reading parameter information.
     * 
     * @return the reader object
     * 
     * @throws IOException if the reader cannot be opened
     */
  protected abstract BufferedReader getBufferedReader() 
    throws IOException;
}
