/*
 * Collects the output settings for writing projected TIN grids: the provider, the write type key,
 * the target identifier and the sampling settings. Command-line flags go one at a time to
 * parseArgument. finalizeArguments then resolves the type name to a provider and key, falls back
 * to a provider chosen from the arguments, builds the write object and fills in SHG or HRAP
 * projections. configureGridOutput picks a write type from the grid when none is set, and
 * createGridWriteMapping pairs a grid with the write object; both expect finalizeArguments to have
 * set a provider and argument list first.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.util.DateRange;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TinWriteOptions {
    public TinWriteOptions() { }
  /**
   * Provider, key, write object and names are copied by reference and the same arguments list is
   * shared; only the sampling settings get a fresh copy tied to this instance.
   */
  public TinWriteOptions(TinWriteOptions copyFrom) {
    helpRequested = copyFrom.helpRequested;
    writeProvider = copyFrom.writeProvider;
    writeTypeKey = copyFrom.writeTypeKey;
    writeObject = copyFrom.writeObject;
    writeTypeName = copyFrom.writeTypeName;
    samplingSettings = new SamplingSettings(this, copyFrom.samplingSettings);
    arguments = copyFrom.arguments;
  }

  private boolean helpRequested = false;
  private ITINProvider writeProvider = null;
  private Object writeTypeKey = null;
  private ITINIdentifier writeObject;
  private String writeTypeName = null;
  private SamplingSettings samplingSettings = new SamplingSettings(this);
  private List<String> arguments;

  // Returns the number of arguments used
  int parseArgument(String arg, String[] args, int i) throws TinSpatialException, FileNotFoundException {
    int numArgsUsed = -1;
    arg = arg.toLowerCase().replace("-", "");
    // "-?writeProvider" becomes "?writeprovider" here; it only flags a help request and takes no
    // value.
    if (("?writeprovider").equals(arg)) {
      setHelpRequested(true);
      numArgsUsed = 0;
    } else if (SpatialDataWriterArguments.ARGS.writeprovider.toString().equals(arg)) {
      numArgsUsed = 1;
      // Quotes are stripped, and the name is matched case-insensitively against each registered
      // provider; the first match wins.
      String providerName = args[++i].trim().replaceAll("\"", "");
      boolean found = false;
      for (ITINProvider provider : TinProviderContainer.getIOProviders()) {
        if (provider.getProviderName().equalsIgnoreCase(providerName)) {
          found = true;
          setWriteProvider(provider);
          break;
        }
      }
      if (!found) {
        throw new TinSpatialException("The TIN provider '" + providerName + "' specified is invalid. use -?writeProvider for valid list.", null);
      }
    } else if (SpatialDataWriterArguments.ARGS.writetype.toString().equals(arg)) {
      numArgsUsed = 1;
      writeTypeName = args[++i].trim().replaceAll("\"", "");
    } else if (SpatialDataWriterArguments.ARGS.prjfile.toString().equals(arg)) {
      numArgsUsed = 1;
      String prjFileName = args[++i].trim().replaceAll("\"", "");
      File prjFile = new File(prjFileName);
      Scanner sc = new Scanner(prjFile);

      // The \Z delimiter makes next() return the whole file as one string, which becomes the
      // projection and turns automatic sampling off.
      String projection = sc.useDelimiter("\\Z").next();
      samplingSettings.setProjection(projection);
    } else if (SpatialDataWriterArguments.ARGS.gridspacing.toString().equals(arg)) {
      numArgsUsed = 1;
      String spacingStr = args[++i].trim().replaceAll("\"", "");
      // A non-numeric value raises NumberFormatException from Double.valueOf.
      double gridSpacing = Double.valueOf(spacingStr);
      samplingSettings.setGridSpacing(gridSpacing);
    } else if (SpatialDataWriterArguments.ARGS.samplingmethod.toString().equals(arg)) {
      numArgsUsed = 1;
      String s = args[++i].trim().replaceAll("\"", "").toLowerCase();
      // Only these two lowercase names are accepted; anything else raises TinSpatialException.
      if (s.equals("inversedistsq")) {
        samplingSettings.setSamplingMethod(ProjectTin.SamplingMethod.InverseDistanceSquared);
      }
      else if (s.equals("surfaceinterp")) {
        samplingSettings.setSamplingMethod(ProjectTin.SamplingMethod.SurfaceInterp);
      }
      else {
        throw new TinSpatialException("The SamplingMethod value of  '" + args[i].trim().replaceAll("\"", "") + "' is invalid.", null);
      }
    } else if (SpatialDataWriterArguments.ARGS.nearestneighbor.toString().equals(arg) || SpatialDataWriterArguments.ARGS.nn.toString().equals(arg)) {
      numArgsUsed = 0;
      samplingSettings.setNearestNeighbor(true);
      // The value is optional: the next token is used only when it exists and does not start with
      // '-'. For "-nn 3 -x" the value is 3 and one argument is used; for "-nn -x" it stays 1 and
      // none is used.
      String nn = "1";
      if (args.length > (i + 1) && args[i + 1].charAt(0) != '-') {
        numArgsUsed = 1;
        nn = args[++i].trim().replaceAll("\"", "");
      }
      // Parse failures and negative values are reported as the same TinSpatialException; zero is
      // accepted.
      try {
        samplingSettings.setNeighborValue(Double.parseDouble(nn));
        if (samplingSettings.getNeighborValue() < 0) {
          throw(new Exception("Negative values not allowed for -n argument"));
        }
      } catch (Exception e) {
        throw new TinSpatialException("The argument following the -n must be a positive numeric value if defined.", null);
      }
    }
    return numArgsUsed;
  }

  /**
   * Chooses a write type key when none is set yet, then, for the DSS provider, fills in projection
   * and spacing for an SHG or HRAP key. The converter used to recognise the projection comes from
   * the sampling settings when automatic is off, and otherwise from the grid's storage converter.
   */
  void configureGridOutput(ITINGrid grid) throws TinSpatialException {
    ITINProvider writeProvider = getWriteProvider();
    Object writeTypeKey = getWriteTypeKey();
    if (writeTypeKey == null) {
      ICoordinateConversion storageToLLConverter;
      if (!getSamplingSettings().getAutomatic()) {
        storageToLLConverter = GeotoolsCoordinateConverter.getCoordinateConverter(getSamplingSettings().getProjection());
      } else {
        storageToLLConverter = grid.getTINMetaData().getStorageToLLConverter();
      }
      // A single type is taken directly. With several, only the DSS and ASCII grid providers have
      // a rule, so other providers, or a DSS list with no prefix match, leave the key unset.
      List<Entry<Object, String>> typeList = writeProvider.canProjectWithDialog(grid, true);
      if (typeList == null) {
        throw new TinSpatialException("Write Provider " + writeProvider.getProviderName() + " has no output write types.", null);
      }
      if (typeList.size() == 1) {
        setWriteTypeKey(typeList.get(0).getKey());
      } else if (writeProvider == getDssProvider()) {
        // The prefix defaults to WKT and becomes SHG or HRAP when the converter is recognised as
        // that projection; each check returns NaN when it is not. The first listed key starting
        // with the prefix is chosen.
        String type = "WKT";
        boolean isSHGProjection = !Double.isNaN(StandardHydrologicGridConversion.isSHGProjection(storageToLLConverter));
        if (isSHGProjection) {
          type = "SHG";
        }
        else {
          boolean isHRAPProjection = !Double.isNaN(Lfm.isLfmProjection(storageToLLConverter));
          if (isHRAPProjection) {
            type = "HRAP";
          }
        }
        for (int i = 0; i < typeList.size(); i++) {
          String curType = typeList.get(i).getKey().toString();
          if (curType.startsWith(type)) {
            setWriteTypeKey(typeList.get(i).getKey());
            break;
          }
        }
      } else if (writeProvider == getAsciiGridProvider()) {
        String type = "ASC_GRID";
        // Without a break, the last key starting with ASC_GRID is the one kept.
        for (int i = 0; i < typeList.size(); i++) {
          String curType = typeList.get(i).getKey().toString();
          if (curType.startsWith(type)) {
            setWriteTypeKey(typeList.get(i).getKey());
          }
        }
      }
    }

    // These checks read the key captured on entry, not a key set by the selection above. An SHG
    // key with no projection gets spacing 2000 if unset, and its WKT is built from that spacing,
    // so the spacing is settled first.
    if (writeProvider == getDssProvider()) {
      if ((getSamplingSettings().getProjection() == null || getSamplingSettings().getProjection().isEmpty())
          && writeTypeKey != null && writeTypeKey.toString().startsWith("SHG")) {
        if (Double.isNaN(getSamplingSettings().getGridSpacing())) {
          getSamplingSettings().setGridSpacing(2000);
        }
        getSamplingSettings().setProjection((new StandardHydrologicGridConversion(getSamplingSettings().getGridSpacing())).getWKT());
      } else if (writeTypeKey != null && writeTypeKey.toString().startsWith("HRAP")) {
        Lfm l = new Lfm(40.0);
        getSamplingSettings().setProjection(l.getWKT());
        getSamplingSettings().setGridSpacing(l.getUnitMultiplier());
      }
    }

    if (getWriteProvider() == null) {
      Logger.getLogger(ProjectTinToGrid.class.getName()).log(Level.SEVERE, "Unable to locate output file provider");
      throw(new IllegalArgumentException("No valid output provider specified."));
    }
  }

  /**
   * Sets the write object's timespan to the grid's image begin and end times, or builds the object
   * from the stored arguments if none exists. It then passes a one-entry grid-to-object map to
   * EphemeralTinGridProvider for wrapping.
   */
  Map<ITINIdentifier, ITINIdentifier> createGridWriteMapping(ITINGrid g) {
    if (getWriteObject() != null) {
      getWriteObject().setTinTimespan(new DateRange(g.getTINMetaData().getImageBegTime(), g.getTINMetaData().getImageEndTime()));
    } else {
      writeObject = getWriteProvider().getWriteObjectFromCommandLineOptions(arguments, null, g.getTINMetaData().getImageBegTime(), g.getTINMetaData().getImageEndTime());
    }
    Map<ITINGrid, ITINIdentifier> mapping = Collections.singletonMap(g, writeObject);
    return EphemeralTinGridProvider.createWrapperForPreviouslyReadGridMapping(mapping);
  }

  ITINIdentifier getWriteObject() {
    return writeObject;
  }

  SamplingSettings getSamplingSettings() {
    return samplingSettings;
  }

  /**
   * Matches the write type name, case-insensitively, against the chosen provider's projection and
   * write types; with no provider set, it searches every provider's projection types and adopts
   * the provider that has the name. Next, a provider is chosen from the arguments if still unset,
   * and the write object is built with the current time as both ends of its span. SHG and HRAP
   * keys then get their projection and a default spacing, and the argument list is stored for
   * createGridWriteMapping.
   */
  public void finalizeArguments(List<String> arguments) throws TinSpatialException {
    if (writeTypeName != null) {
      ITINProvider writeProvider = getWriteProvider();
      Object writeType = null;
      if (writeProvider != null) {
        List<Entry<Object, String>> list = writeProvider.canProjectWithDialog(null, true);
        List<Entry<Object, String>> render = writeProvider.canWriteWithDialog(null, new ProviderWriteParameters(null, null, null), true);
        // A null projection list becomes an empty list so the write types can still be searched.
        if (list == null) {
          list = new ArrayList<Entry<Object, String>>();
        }
        if (render != null) {
          list.addAll(render);
        }
        for (Entry<Object, String> s : list) {
          if (s.getKey().toString().toLowerCase().equals(writeTypeName.toLowerCase())) {
            writeType = s.getKey();
            break;
          }
        }
      } else {
        // The break leaves only the inner loop, so once one provider has the type, a match in any
        // later provider throws instead of being chosen.
        for (ITINProvider provider : TinProviderContainer.getIOProviders()) {
          List<Entry<Object, String>> list = provider.canProjectWithDialog(null, true);
          if (list != null) {
            for (Entry<Object, String> s : list) {
              if (s.getKey().toString().toLowerCase().equals(writeTypeName.toLowerCase())) {
                if (writeProvider == null) {
                  writeProvider = provider;
                  writeType = s.getKey();
                  break;
                } else {
                  throw(new TinSpatialException("The writetype '" + writeTypeName + "' is specified without an associated writeProvider and multiple write providers have this type", null));
                }
              }
            }
          }
        }
      }
      if (writeType == null) {
        throw(new TinSpatialException("The writetype '" + writeTypeName + "' is invalid.", null));
      }
      setWriteProvider(writeProvider);
      setWriteTypeKey(writeType);
    }
    if (getWriteProvider() == null) {
      ITINProvider writeProvider = chooseProviderForPath(arguments);
      setWriteProvider(writeProvider);
    }
    writeObject = getWriteProvider().getWriteObjectFromCommandLineOptions(arguments, null, new Date(), new Date());
    // A spacing that is unset or below 100 gets a default: 2000 for SHG and 4762.5 for HRAP. SHG
    // settles the spacing before building its WKT because the projection is built from it.
    if (getWriteTypeKey() != null && getWriteTypeKey().toString().equals("SHG")) {
      if (Double.isNaN(samplingSettings.getGridSpacing()) || samplingSettings.getGridSpacing() < 100) {
        samplingSettings.setGridSpacing(2000);
      }
      samplingSettings.setProjection((new StandardHydrologicGridConversion(samplingSettings.getGridSpacing())).getWKT());
    } else if (getWriteTypeKey() != null && getWriteTypeKey().toString().equals("HRAP")) {
      samplingSettings.setProjection((new Lfm(40.0)).getWKT());
      if (Double.isNaN(samplingSettings.getGridSpacing()) || samplingSettings.getGridSpacing() < 100) {
        samplingSettings.setGridSpacing(4762.5);
      }
    }
    this.arguments = arguments;
  }

  /**
   * Any argument containing "outpath", in any case, selects the DSS provider; otherwise the ASCII
   * grid provider is used.
   */
  private ITINProvider chooseProviderForPath(List<String> relatedArguments) {
    boolean isDSSPathArgument = false;
    for (String arg : relatedArguments) {
      if (arg.toLowerCase().contains("outpath")) {
        isDSSPathArgument = true;
        break;
      }
    }
    if (isDSSPathArgument) {
      return getDssProvider();
    } else {
      return getAsciiGridProvider();
    }
  }

  boolean getHelpRequested() {
    return helpRequested;
  }

  ITINProvider getWriteProvider() {
    return writeProvider;
  }

  void setWriteProvider(ITINProvider writeProvider) {
    this.writeProvider = writeProvider;
  }

  Object getWriteTypeKey() {
    return writeTypeKey;
  }

  void setWriteTypeKey(Object writeTypeKey) {
    this.writeTypeKey = writeTypeKey;
  }

  void setHelpRequested(boolean helpRequested) {
    this.helpRequested = helpRequested;
  }

  private static ITINProvider getAsciiGridProvider() {
    return findProviderByName("ASCII_Grid");
  }

  private static ITINProvider getDssProvider() {
    return findProviderByName("DSS");
  }

  /**
   * Initializes the provider container on every call, then returns the first provider whose name
   * matches case-insensitively, or null if none does.
   */
  private static ITINProvider findProviderByName(String name) {
    TinProviderContainer.Initialize();
    for (ITINProvider provider : TinProviderContainer.getIOProviders()) {
      if (provider.getProviderName().toLowerCase().equals(name.toLowerCase())) {
        return provider;
      }
    }
    return null;
  }
}
