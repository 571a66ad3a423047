package hec.gfx2d;

import hec.geometry.Scale;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
Helps instantiate the appropriate glyph for the given g2d object.
Glyphs need a public constructor taking the Viewport, the G2dObject
(declared as the mapped class) and a Scale.
 <p>
This class finds the matching glyph given the G2dObject's class name,
falling back to the object's interfaces and superclasses. Some of the mappings are

 <p>
   <b>hec.gfx2d.G2dObject</b> => <b>hec.gfx2d.DefaultG2dGlyph</b><br>
   <b>hec.gfx2d.SimpleArray</b> => <b>hec.gfx2d.SimpleArrayGlyph</b><br>
   <b>hec.gfx2d.SimpleSeasonalData</b> => <b>hec.gfx2d.SimpleSeasonalDataGlyph</b><br>
   <b>hec.gfx2d.SimplePairedValuesData</b> => <b>hec.gfx2d.SimplePairedValuesDataGlyph</b><br>
   <b>hec.gfx2d.SimpleJTableData</b> => <b>hec.gfx2d.SimpleJTableGlyph</b><br>
   <b>hec.gfx2d.SimpleJTableStepData</b> => <b>hec.gfx2d.SimpleJTableStepGlyph</b><br>
   <b>hec.gfx2d.SimpleJTableSeasonalData</b> => <b>hec.gfx2d.SimpleJTableSeasonalGlyph</b><br>
 </p>
*/
public class G2dGlyphFactory
{
 /**
  * Public read-only view of glyphMappings, which addMapping reassigns. Because it is a view,
  * values may show as either a class-name String or a Class that createGlyph has already loaded.
  */
 public static Map g2dGlyphMapping;

  /**
   * Keys are names as returned by Class.getName(). Each value starts as the glyph's class name and
   * is replaced by the loaded Class on first lookup.
   */
  private static final Map<String, Object> glyphMappings = new HashMap<String, Object>();
  /**
  Building mappings from G2dObject to G2dGlyphs
  */
  static
  {
    // Fallback for any object whose interfaces or superclasses reach hec.gfx2d.G2dObject and which
    // matches nothing more specific.
    glyphMappings.put("hec.gfx2d.G2dObject", "hec.gfx2d.DefaultG2dGlyph");

    //These are the mappings from class name of g2dobject to
    //the class name of the glyph.
    glyphMappings.put("hec.gfx2d.SimpleArray", "hec.gfx2d.SimpleArrayGlyph");
    glyphMappings.put("hec.gfx2d.SimpleLogArray", "hec.gfx2d.SimpleLogArrayGlyph");
    glyphMappings.put("hec.gfx2d.SimpleSeasonalData", "hec.gfx2d.SimpleSeasonalDataGlyph");
    glyphMappings.put("hec.gfx2d.ComplexSeasonalData", "hec.gfx2d.ComplexSeasonalDataGlyph");
    glyphMappings.put("hec.gfx2d.SimplePairedValuesData", "hec.gfx2d.SimplePairedValuesDataGlyph");
    glyphMappings.put("hec.gfx2d.SimpleDSSTimeSeries", "hec.gfx2d.SimpleDSSTimeSeriesGlyph");
    glyphMappings.put("hec.gfx2d.SimpleDSSTimeSeriesCollection", "hec.gfx2d.SimpleDSSTimeSeriesCollectionGlyph");
    glyphMappings.put("hec.gfx2d.TimeSeriesDataSetBase", "hec.gfx2d.TimeSeriesGlyph");
    glyphMappings.put("hec.gfx2d.TimeSeriesDataSet", "hec.gfx2d.TimeSeriesGlyph");
    glyphMappings.put("hec.data.DataSet", "hec.gfx2d.DataSetGlyph");
    glyphMappings.put("hec.gfx2d.SimpleDSSPairedData", "hec.gfx2d.SimpleDSSPairedDataGlyph");
    glyphMappings.put("hec.gfx2d.PairedDataSet", "hec.gfx2d.PairedDataGlyph");
    glyphMappings.put("hec.gfx2d.SimpleJTableData","hec.gfx2d.SimpleJTableGlyph");
    glyphMappings.put("hec.gfx2d.SimpleJTableStepData","hec.gfx2d.SimpleJTableStepGlyph");
    glyphMappings.put("hec.gfx2d.SimpleJTableSeasonalData","hec.gfx2d.SimpleJTableSeasonalGlyph");
    // A glyph shared by several object classes needs a public constructor for each of them,
    // because the constructor is looked up with the exact mapped class as its second parameter.
    glyphMappings.put("hec.gfx2d.SimpleJTableBarData","hec.gfx2d.SimpleJTableSeasonalGlyph");
    glyphMappings.put("hec.gfx2d.SimpleBarDSSTimeSeries","hec.gfx2d.SimpleDSSTimeSeriesGlyph");
    glyphMappings.put("hec.gfx2d.SimpleBarArray","hec.gfx2d.SimpleArrayGlyph");
    glyphMappings.put("hec.gfx2d.swing.charts.bar.BarGroupData", "hec.gfx2d.swing.charts.bar.BarGroupGlyph");
    glyphMappings.put("hec.fia.model.OutputIrDataPlotObject", "hec.fia.client.OutputIRDataGlyph");
    glyphMappings.put("hec.fda.client.ErrorDistributionPlotData", "hec.fda.client.ErrorDistributionDataGlyph");
    glyphMappings.put("hec.dataui.tx.awt.VerifyTimeSeriesDataSet", "hec.dataui.tx.awt.VerifyTimeSeriesGlyph");
    glyphMappings.put("hec.dataui.tx.awt.TimeSeriesEditorDataSet", "hec.dataui.tx.awt.VerifyTimeSeriesGlyph");
  
    glyphMappings.put("hec.dataui.tx.awt.ScrollViewData", "hec.dataui.tx.awt.ScrollViewGlyph");
    glyphMappings.put("hec.dataui.tx.awt.DataSetTxData", "hec.dataui.tx.awt.DataSetTxGlyph");
    glyphMappings.put("hec.dataui.tx.awt.InterpolationLineData", "hec.dataui.tx.awt.InterpolationLineGlyph");
    glyphMappings.put("com.ixnebex.client.ProfileDataG2dObject", "com.ixnebex.client.ProfileDataG2dGlyph");
    glyphMappings.put("hec.gfx2d.TimeWindowPlotData", "hec.gfx2d.TimeWindowPlotGlyph");
    glyphMappings.put("hec.gfx2d.SeasonalPairedValuesData", "hec.gfx2d.SeasonalPairedValuesGlyph");
    glyphMappings.put("hec.gfx2d.PairedValuesExtData", "hec.gfx2d.PairedValuesExtDataGlyph");


    g2dGlyphMapping = Collections.unmodifiableMap(glyphMappings);
  }

  /**
    Add a mapping from the g2dObjectClassName and the g2dGlyphClassName 
    to the public struct.
  */
  public static void addMapping(String g2dObjectClassName, String g2dGlyphClassName)
  {
    // Null names are silently ignored.
    if ((g2dObjectClassName == null) || (g2dGlyphClassName == null))
    {
      return;
    }
    // Replaces any existing entry for the name, including one already loaded as a Class.
    glyphMappings.put(g2dObjectClassName, g2dGlyphClassName);
    //g2dGlyphMapping is the read-only view that everyone gets a pointer to.
    g2dGlyphMapping = Collections.unmodifiableMap(glyphMappings);
  }

  /**
   * Creates a new G2dGlyph for the G2dObject found by looking up the class of the object and
   * finding its G2dGlyph counterpart.
   * @param viewport The Viewport that will use the created G2dGlyph
   * @param go The G2dObject to create the Glyph for
   * @param scale A scale used to paint the G2dGlyph into the viewport.
   * @return A new G2dGlyph
  */
  public static G2dGlyph newG2dGlyph(Viewport viewport, G2dObject go, Scale scale)
  {
    // The lookup starts at the runtime class of go, so go must not be null.
    return createGlyph(viewport, go, go.getClass(), scale);
  }
  
  /**
  * Our container has no logic for creating the correct Glyph for each type of G2dObject.
  * Neither do any of the G2dObjects themselves.  So here is the Factory which finds
  * Matching Glyphs for the G2dObjects that connect to our Canvas.  We use a map
  * to keep track of all the mappings currently in use.
  */
  private static G2dGlyph createGlyph(Viewport viewport, G2dObject go, Class gc, Scale scale)
  {
    //For each class, go through this hashmap and see if there's a match, that determines
    //the glyph.
    G2dGlyph tgl = null;
    String origClassName = null;
    Object classRef = null;
    Class glypClass = null;
    //If our object Class provided doesn't exist, then return.
    if (gc == null)
    {
      // Ends the recursion when getSuperclass() returns null, which happens past Object and for
      // interfaces.
      return null;
    }
    //we have a string mapping, so convert it to a class and 
    //set it in the map for efficiency
    origClassName = gc.getName();
    classRef = glyphMappings.get(origClassName);
    if (classRef instanceof String)
    {
      try
      {
        // Loading uses the context class loader. On success the Class is cached in place of the
        // name.
        glypClass = Thread.currentThread().getContextClassLoader().loadClass((String) classRef);
        glyphMappings.put(origClassName, glypClass);
      }
      catch (Exception ce)
      {
        System.out.println("Unable to instantiate class for G2dObject: " + origClassName + "  " + ce);
        // Keeps the name so the next lookup tries loading again. Either way, glypClass stays null
        // and the search continues up the hierarchy.
        glyphMappings.put(origClassName, classRef);
      }
      catch(java.lang.NoClassDefFoundError e)
      {
        // report the missing glyph class and keep going
        System.out.println("No Glyph Class found for "+classRef+" for G2dObject "+origClassName+"  "+e);
      }
    }
    else if (classRef instanceof Class)
    {
      //Our mapping already prelinked String to  Class, fetch it.
      glypClass = (Class) classRef;
    }
    // Search order: the exact class, then each directly declared interface in declaration order
    // (recursively through its own interfaces), then the superclass. Any interface match wins over
    // the superclass.
    if (glypClass == null)
    {
      //No Class found, iterate through interfaces.
      //Maybe the object implements a glyphable interface.
      Class[] iss = gc.getInterfaces();
      //Return first non-null glyph returned from interfaces.
      for (int i = 0; i < iss.length; i++)
      {
        // The interface, not the runtime class, becomes the constructor's second parameter type.
        tgl = createGlyph(viewport, go, iss[i], scale);
        if (tgl != null)
        {
          //One of the interfaces has instantiated a glyph.
          return tgl;
        }
      }
      //Check our superclass, maybe they have created a G2dGlyph for this G2dObject.
      return createGlyph(viewport, go, gc.getSuperclass(), scale);
    }
    //We have a class for our G2dObject, create the glyph with the viewport, object and scale.
    try
    {
      //Look for the glyph's (Viewport, G2dObject, Scale) constructor.
      Constructor cs = glypClass.getConstructor(new Class[]
      {Viewport.class, gc, Scale.class});
      if (cs == null)
      {
        return tgl;
      }
      //Instantiate our glyph using the newInstance method of the constructor.
      tgl = (G2dGlyph) cs.newInstance(new Object[]
      {viewport, go, scale});
      return tgl;
    }
    catch (InvocationTargetException ex)
    {
      // The glyph constructor itself threw. The entry is set back to the value read at lookup, and
      // null is returned without trying interfaces or superclasses.
      System.out.println("G2dGlyphFactory: " + "Error Creating glyph " + glypClass.getName() + " Error:" + ex.getTargetException());
      ex.getTargetException().printStackTrace(System.out);
      //Restore the original mapping for this G2dObject class.
      glyphMappings.put(origClassName, classRef);
      return null;
    }
    catch (Exception ex)
    {
      // Covers a glyph with no public (Viewport, mapped class, Scale) constructor, or one that
      // cannot be instantiated or is not a G2dGlyph. Null lets a calling interface loop try the
      // next interface.
      System.out.println("G2dGlyphFactory: " + "Could not find a G2dGlyph matching the g2d class: " + gc.getName());
      System.out.println("G2dGlyphFactory: " + ex.toString());
      ex.printStackTrace();
      //Restore the original mapping for this G2dObject class.
      glyphMappings.put(origClassName, classRef);
      return null;
    }
  }

  public G2dGlyphFactory()
  {
  }
}
