package hec.metvue.ioprovider.multidataformat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import hec.metvue.base.util.PreferencesDirectoryHelper;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ucar.nc2.Variable;

/**
 * File Manager for DataFormatDefinitions
 */
public final class DataFormatFactory {
  private static final List<DataFormatDefinition> KNOWNDATAFORMATS;
  private static final String RESOURCE_FROM_PREFERENCES;
  private static final String RESOURCE;

  private DataFormatFactory(){}

  static{
    KNOWNDATAFORMATS = new ArrayList<>();
    // Both paths must be assigned before loadFromResource runs, since reading depends on them.
    RESOURCE_FROM_PREFERENCES = getDataFormatDefinitionFile();
    RESOURCE = "hec/metvue/ioprovider/multidataformat/resource/SupportedDataDefinitions.json";

    loadFromResource();

  }

  private static void loadFromResource()
  {
    try
    {
      List<DataFormatDefinition> resources = readResourcesFromFile();
      KNOWNDATAFORMATS.addAll(resources);
    }
    catch (IOException ex)
    {
      // On failure the list stays empty, so every variable falls back to parseFromVariable.
      Logger.getLogger(DataFormatFactory.class.getName()).log(Level.SEVERE, "Unable to initialize supported NetCDF and GRIB formats from file", ex);
    }
  }

  /**
   * Returns a DataFormatDefinition that can be used to parse the given variable name and dimensions into a time-series format
   * @param var Variable to be searched for source definition that can parse it into a time-series
   * @return the DataFormatDefinition that can understand the given variable type, or the default case. Never null.
   */
  static DataFormatDefinition getOrCreateFormatDefinition(Variable var)
  {
    DataFormatDefinition definition = getDefinitionForVariable(var);
    if(definition == null)
    {
      definition = DataFormatDefinition.parseFromVariable(var);
    }
    return definition;
  }

  /**
   * Order is the preferences file; if that is missing, the bundled resource is first copied there
   * and then read. If the JSON is invalid, the bundled resource is read directly and the
   * preferences file is left unchanged.
   */
  static List<DataFormatDefinition> readResourcesFromFile() throws IOException
  {
    InputStream inputStream;
    try
    {
      inputStream = new FileInputStream(RESOURCE_FROM_PREFERENCES);
    }
    catch (FileNotFoundException ex)
    {
      //copy the default resource to the preferences file and read it from there
      Logger.getLogger(DataFormatFactory.class.getName()).log(Level.INFO, "No preferences file for multi-data format reader. Using default file from preferences.");
      InputStream resourceStream = DataFormatFactory.class.getClassLoader().getResourceAsStream(RESOURCE);
      // With a null resource stream nothing is written, and the next open throws
      // FileNotFoundException to the caller.
      storeToPreferences(resourceStream); // might throw IOException
      inputStream = new FileInputStream(RESOURCE_FROM_PREFERENCES);
    }
    try
    {
      return readDefinitionsFromFile(inputStream);//may also throw IOException
    }
    catch (JsonIOException | JsonSyntaxException ex)
    {
      Logger.getLogger(DataFormatFactory.class.getName()).log(Level.SEVERE, "Invalid preferences file for multi-data format reader. Using default file from preferences.", ex);
      inputStream = DataFormatFactory.class.getClassLoader().getResourceAsStream(RESOURCE);
      return readDefinitionsFromFile(inputStream); //may throw IOException
    }
    finally
    {
      if(inputStream != null)
      {
        inputStream.close();
      }
    }
  }

  private static List<DataFormatDefinition> readDefinitionsFromFile(InputStream inputStream) throws JsonIOException, JsonSyntaxException, IOException
  {
    Gson gson = new Gson();
    Type listType = new TypeToken<List<DataFormatDefinition>>() {
    }.getType();
    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream));
    // Lenient mode lets hand-edited files with relaxed JSON syntax still load.
    jsonReader.setLenient(true);
    List<DataFormatDefinition> resources = gson.fromJson(jsonReader, listType);
    if(inputStream != null)
    {
      inputStream.close();
    }
    return resources;
  }

  public static List<DataFormatDefinition> getAllDefinitions()
  {
    List<DataFormatDefinition> newKnownDataFormatDefinitions = new ArrayList<>();
    // Copies are returned so callers can edit them without touching the shared list until
    // updateDataFormats.
    KNOWNDATAFORMATS.forEach((definition) ->
    {
      newKnownDataFormatDefinitions.add(new DataFormatDefinition(definition));
    });
    return newKnownDataFormatDefinitions;
  }

  /**
   * Returns the first DataFormatDefinition that can be used to parse the given variable name and dimensions into a time-series format
   * @param var Variable to be searched for source definition that can parse it into a time-series
   * @return the DataFormatDefinition that can understand the given variable type, null if no such definition is found
   */
  static DataFormatDefinition getDefinitionForVariable(Variable var)
  {
    // First match in list order wins, so entry order decides between definitions with the same
    // variable name.
    for(DataFormatDefinition df : KNOWNDATAFORMATS)
    {
      if(df.isEquivalentVariable(var))
      {
        return df;
      }
    }
    return null;
  }

  /**
   * With a null dataFormat, returns the first variable any known definition accepts. Otherwise
   * returns the first the given definition accepts. Returns null if none match.
   */
  static Variable getRecognizedVariable(List<Variable> variables, DataFormatDefinition dataFormat)
  {
    for(Variable var : variables)
    {
      if(dataFormat == null)
      {
        if(getDefinitionForVariable(var)!=null)
        {
          return var;
        }
      }
      else if(dataFormat.isEquivalentVariable(var))
      {
        return var;
      }
    }
    return null;
  }




  public static String WriteDefaultResourceString()
  {
    Gson gson = new GsonBuilder().setPrettyPrinting().create();
    return gson.toJson(KNOWNDATAFORMATS);
  }

  public static void updateDataFormats(List<DataFormatDefinition> formats) throws IOException
  {
    // The in-memory list is replaced before writing. If the write fails, memory holds the new
    // formats while the file keeps the old ones.
    KNOWNDATAFORMATS.clear();
    KNOWNDATAFORMATS.addAll(formats);

    String json = WriteDefaultResourceString();
    InputStream inputStream = new ByteArrayInputStream(json.getBytes());
    storeToPreferences(inputStream);
  }

  private static void storeToPreferences(InputStream resourceStream) throws IOException
  {
    if(resourceStream != null)
    {
      Path p = Paths.get(RESOURCE_FROM_PREFERENCES);
      Files.createDirectories(p.getParent());
      // Overwrites any existing file. A null stream writes nothing.
      Files.copy(resourceStream, p, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  private static String getDataFormatDefinitionFile()
  {
    // The file name is appended directly to the user directory string, with no separator added.
    return PreferencesDirectoryHelper.getUserDirectory() + "SupportedDataDefinitions.json";
  }

}
