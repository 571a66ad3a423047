/*
 * Supplies parameter and unit definitions from db_parameters_units.def. The file is read from disk
 * under CWMS_HOME, or relative to the working directory, when it is readable, and otherwise from
 * the class path. Every public method opens a fresh reader through getBufferedReader and closes
 * it, so validate, getOverwritePriority and addParameterDefinitions each read the header again.
 */
package hec.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class for providing parameter–unit information loaded from an external resource file.
 */
public class DatabaseParameterLoader   extends AbstractParameterLoader
  implements ParameterLoader {
    private static final Logger logger2 = Logger.getLogger(DatabaseParameterLoader.class.getName());

    public DatabaseParameterLoader(){}

  @Override
  public void addParameterDefinitions(List<ParameterDefinition> parameterList) {

    try (BufferedReader reader = this.getBufferedReader())
    {
        readParameters(reader, parameterList);
    }
    catch (IOException io)
    {
        logger2.log(Level.WARNING, "Error reading parameter resource file input stream", io);
    }
  }
    
    @Override
    public int getOverwritePriority(){
        // Yields 100 when no file is found, when the header is invalid, or when it lacks a
        // parsable position line.
        return super.getOverwritePriority(100);
}

  @Override
  protected  BufferedReader getBufferedReader() throws IOException
  {
    BufferedReader reader = null;
    final String parametersFileName = "db_parameters_units.def";
    final String cwmsHome = System.getProperty("CWMS_HOME");
    String fileName = "config/db/definitions/";
    // An unset or empty CWMS_HOME leaves a path relative to the working directory; CWMS_HOME set
    // to H gives H/config/db/definitions/db_parameters_units.def.
    if((cwmsHome != null) && (!cwmsHome.isEmpty())) {
      fileName = cwmsHome + "/" + fileName;
    }

    fileName = fileName + parametersFileName;
    File f = new File(fileName);
    // The class-path lookup ignores CWMS_HOME.
    String resourcePath = "config/db/definitions/" + parametersFileName;

    if (f.canRead()) {

      logger2.log(Level.INFO, "Reading paramater resource file from filesystem: {0}", f.getPath());
      reader = new BufferedReader(new FileReader(f));

    } else {

      ClassLoader loader = Thread.currentThread().getContextClassLoader();

      InputStream is = loader.getResourceAsStream(resourcePath);

      if (is != null) {
        logger2.log(Level.INFO, "Reading paramater resource file from classpath: {0}", resourcePath);
        reader = new BufferedReader(new InputStreamReader(is));
      }
    }

    // Null when neither source exists; the callers' try-with-resources skips closing a null, and
    // readHeader marks the header invalid.
    return reader;
  }

  @Override
  public String getLoaderName() {
    return DatabaseParameterLoader.class.getSimpleName();
  }

  @Override
  public boolean validate()
  {
    boolean valid = false;
    // A disabled loader reports invalid without opening the file.
    if (isEnabled())
    {
      try (BufferedReader reader = this.getBufferedReader()) 
      {
       ParameterHeader header = readHeader(reader);
       valid = header.isValid();
      }
      catch (IOException io)
      {
        logger2.log(Level.WARNING, "Error reading parameter resource file input stream", io);
      }
    }
    return valid;
  }

}
