/*
 * Scans each plug-in directory for jar files, reads each jar's manifest entry for MainClass names,
 * and calls each named class's static main with an empty argument array. loadPlugIns calls loadJar
 * for each jar; loadJar finds the manifest entry and hands its text to readMainClasses, and
 * invokeMainClass loads and runs each name through reflection. All of this work runs synchronously
 * on the calling thread. Exceptions from reading a jar or from the reflective calls are printed to
 * standard output instead of being thrown.
 */
package hec.client;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rma.util.WildCardFileFilter;

/**
 * Provides the ability to plug in jar files to the client based on
 * the java manifest. Any jar file in the jar/ext directory
 * or in dirs set by the PLUGINS system property will be loaded and the
 * main classes invoked. Implementer should put a file named MANIFEST.MF
 * in the META-INF directory with the MainClass: attribute set to the
 * name of the class to call.
 */
public class PlugInLoader {
  /**
   * Prefix that a manifest line must start with; the match is case-sensitive and checks nothing
   * after the prefix, so any line that begins with these letters qualifies.
   */
  private static final String mainClassAttribute = "MainClass";

  /**
   * Together with metaInfDir, forms the entry path META-INF/MANIFEST.MF, which loadJar matches
   * while ignoring case.
   */
  static String manifestFileName = "MANIFEST.MF";

  static String metaInfDir = "META-INF";

  /**
   * Finds the jar files in the plug-in directories and loads each one.
   */
  public static void loadPlugIns() {
    // PLUGINS may hold several directories joined by the platform path separator; when it is
    // unset, the relative path jar/ext under the working directory is used.
    String pluginDir = System.getProperty("PLUGINS");
    if (pluginDir == null) {
      pluginDir = "jar" + "/" + "ext";
    }

    String[] plugInDirs = new String[] {pluginDir};
    // Example on a system whose separator is a colon: "a/ext:b/ext" splits into two directories,
    // which are scanned in that order.
    if(pluginDir.contains(File.pathSeparator)) {
      plugInDirs = pluginDir.split(File.pathSeparator);
    }

    for(int i = 0; i < plugInDirs.length; i++) {

      File dir = new File(plugInDirs[i]);
      WildCardFileFilter filter = new WildCardFileFilter("*.jar");
      filter.setAcceptDirectories(false);
      // listFiles returns null for a missing or unreadable directory, and the check below skips
      // that case; the order of jars within a directory is whatever listFiles returns.
      File[] filist = dir.listFiles(filter);
      if(filist != null && filist.length != 0) {
        for(int jj = 0; jj < filist.length; jj++) {
          final File f = filist[jj];
          System.out.println("loadPlugIns: found jar " + f);
          // The boolean result of loadJar is ignored, so a failing jar does not stop the jars
          // after it.
          loadJar(f);
        }
      }
    }
  }

  private static boolean loadJar(File f) {
    BufferedInputStream in = null;
    try {
      in = new BufferedInputStream(new FileInputStream(f));
    }
    catch(java.io.FileNotFoundException e) {
      System.out.println("loadPlugIn: ERROR failed to find file " + f);
      return false;
    }
    ZipInputStream zin = null;
    try {
      zin = new ZipInputStream(in);
      ZipEntry ze = null;
      // Every entry is walked; a jar with no matching entry loads nothing, and loadJar still
      // returns true for it.
      while((ze = zin.getNextEntry()) != null) {
        if(ze.getName().equalsIgnoreCase(
            metaInfDir + "/" + manifestFileName)) {
          // The reader is left open because closing it would close zin in the middle of the walk;
          // it reads only to the end of the current entry, and getNextEntry then moves on. The
          // main classes run while the jar is still open.
          String[] mainClasses = readMainClasses(new BufferedReader(new InputStreamReader(zin)));
          if(mainClasses != null) {
            for(int x = 0; x < mainClasses.length; x++) {
              System.out.println("Main Class = " + mainClasses[x]);
              invokeMainClass(mainClasses[x]);
            }
          }
        }
      }
      return true;
    }
    catch(Exception e1) {
      System.out.println("loadPlugIn: ERROR reading " + f + " Error:" + e1);
      e1.printStackTrace();
      return false;
    }
    finally {
      // Closing zin also closes the file stream it wraps, on every path that follows the opening
      // of that stream.
      try {
        if(zin != null) {
          zin.close();
        }
      }
      catch(IOException closeerr) {
        //nothing can be done about this
        System.out.println("loadPlugIn:ERROR closing " + f + " " + closeerr);
      }
    }
  }

  /**
   * Parse the manifest file.
   */
  public static String[] readMainClasses(BufferedReader in) {
    String line = null;
    List<String>classes = new ArrayList<String>(); 
    try {
      while((line = in.readLine()) != null) {
        // Example: the line "MainClass: a.Start, b.Init" yields a.Start and b.Init, since the text
        // after the first colon is trimmed and split on commas, semicolons and spaces; several
        // MainClass lines add up in file order.
        if(line.startsWith(mainClassAttribute)) {
          // A MainClass line without a colon contributes nothing.
          if(line.indexOf(":") > -1) {
                  StringTokenizer toker = new StringTokenizer( line.substring(line.indexOf(":") +
                                                               1).trim(), ",; ");
            while(toker.hasMoreTokens()) {
              classes.add(toker.nextToken());
            }
          }
        }
      }
      // Callers get null, never an empty array, when no names were found or when reading failed.
      if(classes.size() == 0) {
              return null;
      }
      return classes.toArray( new String[classes.size()]);
    }
    catch(IOException e) {
      System.out.println("Error reading manifest file: " + e);
    }

    return null;
  }

  /**
   * Use reflection to  invoke the requested main class.
   */
  private static void invokeMainClass(final String clname) {
    if(clname == null) {
      return;
    }
    Class<?> cla = null;
    try {
      // Class.forName resolves the name through this class's own loader, so the class must already
      // be reachable from it; on failure, the class path is printed next to the name.
      cla = Class.forName(clname);
    }
    catch(ClassNotFoundException e) {
      System.out.println("loadClass: failed to find class " + clname);
      System.out.println("loadClass:classpath=" +
                         System.getProperty("java.class.path"));
      clname.replace('.', '/');
      return;
    }
    catch(NoClassDefFoundError e) {
      System.out.println("loadClass: failed to find class " + clname);
      System.out.println("loadClass:classpath=" +
                         System.getProperty("java.class.path"));
      clname.replace('.', '/');
      e.printStackTrace(System.out);
      return;

    }

    //find the main method
    Method main = null;

    // The String[] is wrapped in an Object[] so that invoke passes it as the single argument to
    // main instead of spreading it as varargs.
    final Class<?>  params[] = new Class<?> [] {
        String[].class};
    final Object args[] = new Object[] {
        new String[] {}};
    try {
      // getMethod finds only a public main that takes String[], and invoking it with a null
      // receiver requires that main to be static.
      main = cla.getMethod("main", params);
      System.out.println("loadClass: found main method " + main);
      main.invoke(null,args);
    }
    catch(SecurityException ex) {
      ex.printStackTrace(System.out);
    }
    catch(NoSuchMethodException ex) {
      ex.printStackTrace(System.out);
    }
    catch(IllegalArgumentException ex) {
      ex.printStackTrace(System.out);
    }
    catch(IllegalAccessException ex) {
      ex.printStackTrace(System.out);
    }
    catch(InvocationTargetException ex) {
      // For this exception, the plug-in's own exception is printed rather than the reflective
      // wrapper.
      ex.getTargetException().printStackTrace(System.out);
    }
  }

  /**
   * Lets the loader run standalone; args are ignored.
   */
  public static void main(String args[]) {
    PlugInLoader.loadPlugIns();
  }
}
