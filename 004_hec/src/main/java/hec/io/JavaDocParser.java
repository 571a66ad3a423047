/*
 * Reads a class's generated HTML documentation page into memory as lines and cuts out the fragment
 * for a given field, constructor or method by searching for its anchor tag. createParser keeps one
 * parser per class. The constructor loads the page at once: first as a file under the doc home,
 * then as a class-path resource, possibly inside a jar. Each lookup builds an anchor string from
 * the member's signature through getField, getConstructorCall or getMethodCall. It then copies the
 * stored lines from that anchor up to an end marker and wraps them in html tags. Field and method
 * lookups that find nothing retry on the superclass's parser.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JavaDocParser
{

    /**
     * System property naming the documentation home directory; getJavaDocHome reads it.
     */
    private static final String HOME_PROPERTY = "javaDocHome";
    /**
     * Cache shared by all callers. Keys are held weakly, so an entry can disappear once its class
     * is otherwise unreachable. A null key holds the parser for no class.
     */
    static Map<Class, JavaDocParser> parsersByClass = new WeakHashMap<Class, JavaDocParser>();
    private Class documentedClass;
    /**
     * Page content, one entry per line without line terminators; stays empty when no page was
     * loaded.
     */
    private List<String> lines = new ArrayList<String>(100);
    /**
     * Starts as the home-relative file path and is replaced by the URL string once a URL is found.
     * The getJavaDocUrl methods put this value before the "#" anchor.
     */
    private String docPath;      // path to java doc file
    /**
     * Null unless the page exists on disk, either found directly or rebuilt from a file: URL.
     */
    private File docFile;        // reference to java doc file
    private URL docUrl;
	public static final Logger logger = Logger.getLogger(JavaDocParser.class.getName());

    private JavaDocParser(Class cls)
    {
        documentedClass = cls;
        loadJavaDoc();
    }

    /**
     * Returns the cached parser for cls, building and loading one on the first request. Later
     * calls return that same instance, even after close has emptied it.
     */
    public static JavaDocParser createParser(Class cls)
    {
        JavaDocParser parser = parsersByClass.get(cls);
        if(parser == null)
        {
            parser = new JavaDocParser(cls);
            parsersByClass.put(cls, parser);
        }
        return parser;
    }

    private void loadJavaDoc()
    {
        if(documentedClass == null)
        {
            return;
        }
        // For example "hec.io.Foo" becomes "hec/io/Foo", and with the default home the page path
        // becomes "javaDocs/hec/io/Foo.html".
        String className = documentedClass.getName().replace('.','/');
		// Any name beginning with "java" is skipped, which already covers "javax". In that case
		// lines stays empty and docPath stays null.
		if(className.startsWith("java") || className.startsWith("javax"))
		{
			return;		// system class!
		}
        String javaDocHome = getJavaDocHome();
        String pathToJavaDocFile = javaDocHome + className + ".html";
        docPath = pathToJavaDocFile;
        docFile = new File(pathToJavaDocFile);

        if (docFile.exists() == false)
        {
            // Falls back to a class-path resource under the same relative path. docFile is cleared
            // so the block below can rebuild it from the URL.
            docUrl = ClassLoader.getSystemClassLoader().getResource(docPath);
            docFile = null;
        }
        else
        {
            try {
                docUrl = docFile.toURL();
            } catch (MalformedURLException ex) {
                logger.log(Level.SEVERE,"readJDocFile: " + ex, ex);
            }
        }
        if (docUrl == null)
        {
			logger.log(Level.FINE,"readJDocFile: {0} not loaded", docPath);

            return;
        }
        // From here docPath holds the URL form, such as "file:/..." or "jar:...", and that form
        // decides below how the page is read.
        docPath = docUrl.toString();
        if (docFile == null)
        {
            // Strips the 6 characters of "file:/" on Windows, e.g. "file:/C:/docs/Foo.html" gives
            // "C:/docs/Foo.html"; elsewhere only "file:" is stripped, keeping the absolute path.
            if (docPath.startsWith("file:/"))
            {
                docFile = new File(docPath.substring(File.separatorChar == '/' ? 5 : 6));
            }
            else
            {
                docFile = new File(docPath);
            }
        }

        // A jar: URL never names an existing file, so such pages pass on to the stream branch.
        if (!docFile.exists() && !docPath.startsWith("jar:"))
        {
            // The doubled apostrophe is MessageFormat escaping for a single quote in this
            // {0}-parameterized message.
            logger.log(Level.FINE,"readJDocFile: file {0} doesn''t exist", docPath);

            docFile = null;
            return;
        }

        BufferedReader input = null;
        try
        {
            if (docPath.startsWith("jar:"))
            {
                // Class.getResourceAsStream resolves a name without a leading slash relative to
                // this class's package. The system class loader is therefore tried next with the
                // plain path.
                InputStream stream = getClass().getResourceAsStream(pathToJavaDocFile);
                if (stream == null)
                {
                    stream = ClassLoader.getSystemClassLoader().getResourceAsStream(pathToJavaDocFile);
                }
                if (stream == null)
                {
                    logger.log(Level.FINE,"readJDocFile: failed to find java doc file {0}{1}.html", new Object[]{javaDocHome, className});
                    return;
                }
                else
                {
                    input = new BufferedReader(new InputStreamReader(stream));
                }
            }
            else
            {
                // A page found on disk is read with FileReader, which decodes it in the platform
                // default charset.
                input = new BufferedReader(new FileReader(docFile));
            }

            String line;
            // On a read error the exception is logged, and lines keeps whatever was read before
            // the failure.
            while ((line = input.readLine()) != null)
            {
                lines.add(line);
            }
        }
        catch (IOException ex)
        {
            logger.log(Level.SEVERE, "readJDocFile:IOError reading " + docPath + " Error:" + ex, ex);
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
            }
            catch (IOException ex)
            {
                logger.log(Level.SEVERE, "readJDocFile: IOError close file " + docPath + " Error" + ex, ex);
            }
        }
    }

    /**
     * Get the JavaDoc for the documented class as a String
     */
    public String getJavaDoc()
    {
        // Every line, the last included, is followed by "\n". Returns an empty string when nothing
        // was loaded.
        StringBuilder buf = new StringBuilder(lines.size() * 80);
        for (int i = 0; i < lines.size(); i++)
        {
            buf.append(lines.get(i)).append("\n");
        }
        return buf.toString();
    }

    /**
     * get the java doc file. null if not found
     */
    public File getJavaDocFile()
    {
        return docFile;
    }

    /**
     * get the java doc URL. null if no found
     */
    public URL getJavaDocURL()
    {
        return docUrl;
    }

    /**
     * get a string containing the path of the directory where java doc
     * files are located
     */
    public static String getJavaDocHome()
    {
        // The home is prepended to the class path with no separator added, so it must end in "/",
        // as the default "javaDocs/" does.
        if (System.getProperty(HOME_PROPERTY) != null && !System.getProperty(HOME_PROPERTY).isEmpty())
        {
            return System.getProperty(HOME_PROPERTY);
        }
        return System.getProperty(HOME_PROPERTY, "javaDocs/");
    }

    /**
     * get the Constructor Syntax for a Constructor defined in the
     * documented class
     */
    public String getContructorSyntax(Constructor c)
    {
        // Returns only the line that follows the first line equal to "<PRE>" in any case. If there
        // is no such line, the whole fragment is returned.
        String javaDocText = getJavaDoc(c);
        if (javaDocText == null)
        {
            return null;
        }
        StringTokenizer tokenizer = new StringTokenizer(javaDocText, "\n");
        StringBuilder buf = new StringBuilder();
        while (tokenizer.hasMoreTokens())
        {
            String line = tokenizer.nextToken();
            if (line.equalsIgnoreCase("<PRE>"))
            {
                buf.append(tokenizer.nextToken());
                return buf.toString();
            }
        }
        return javaDocText;

    }

    /**
     * get Field syntax for a field defined in the documented class
     */
    public String getFieldSyntax(Field f)
    {
        // Uses the same "<PRE>" extraction as getContructorSyntax, applied to the field's
        // fragment.
        String javaDocText = getJavaDoc(f);
        if (javaDocText == null)
        {
            return null;
        }
        StringTokenizer tokenizer = new StringTokenizer(javaDocText, "\n");
        StringBuilder buf = new StringBuilder();
        while (tokenizer.hasMoreTokens())
        {
            String line = tokenizer.nextToken();
            if (line.equalsIgnoreCase("<PRE>"))
            {
                buf.append(tokenizer.nextToken());
                return buf.toString();
            }
        }
        return javaDocText;
    }

    /**
     * get JavaDoc URL for a Field defined in the documented class
     */
    public String getJavaDocUrl(Field f)
    {
        if (f == null)
        {
            return null;
        }
        // Field anchors are the bare field name, so the result looks like ".../Foo.html#MAX_SIZE".
        String fieldString = getField(f);
        return (docPath + "#" + fieldString);
    }

    /**
     * get the java doc for a field defined by the documented class
     */
    public String getJavaDoc(Field f)
    {

        if (f == null)
        {
            return null;
        }
        String fieldString = getField(f);
        // For example field "count" matches any line containing <A NAME="count">, compared
        // case-sensitively.
        String fieldDefString = "<A NAME=\"" + fieldString + "\">";
        String end = "</DL>";
        StringBuilder buf = new StringBuilder();
        boolean done = false;
        for (int i = 0; i < lines.size(); i++)
        {
            String line = lines.get(i);
            // Copying starts at the first matching line and stops before the first later line
            // containing "</DL>". If no such line follows, the rest of the page is copied. Only
            // the first match is used, because done ends the outer loop.
            if (line.contains(fieldDefString))
            {
                buf.append("<html>");
                buf.append(line).append("\n");
                for (int j = i + 1; j < lines.size(); j++)
                {
                    line = lines.get(j);
                    if (line.contains(end))
                    {
                        done = true;
                        break;
                    }
                    buf.append(line).append("\n");
                }
            }
            if (done)
            {
                break;
            }
        }
        if (buf.length() == 0)
        {
            // now check for Superclass
            if (documentedClass != null)
            {
                // Walks up the class hierarchy. Object's page is never loaded because of the java
                // prefix, and its null superclass yields a parser with no class. That parser
                // returns just "</html>", which ends the recursion.
                JavaDocParser lookupWithSuperClass = JavaDocParser.createParser(documentedClass.getSuperclass());
                return lookupWithSuperClass.getJavaDoc(f);
            }
        }

        buf.append("</html>");

        return buf.toString();
    }

    /**
     * get the anchor name used in the java doc for a field
     */
    public String getField(Field f)
    {
        if (f == null)
        {
            return null;
        }
        return f.getName();
    }

    /**
     * get MethodSyntax
     */
    public String getMethodSyntax(Method m)
    {

        String javaDocText = getJavaDoc(m);
        if (javaDocText == null)
        {
            return getMethodCall(m);
        }
        return getMethodSyntaxFromJavaDoc(javaDocText);
    }

    /**
     * Recognizes two layouts. In one, a line is exactly "<PRE>" in any case and the signature
     * starts on the next line. In the other, a line starts with lowercase "<pre>"; that line is
     * kept and may hold the whole signature. Following lines are appended with no separator until
     * one contains ")". For example "<pre>void foo(int a," then "int b)" gives "<pre>void foo(int
     * a,int b)". With neither marker, the input is returned unchanged.
     */
    public static String getMethodSyntaxFromJavaDoc(String s)
    {
        StringTokenizer tokenizer = new StringTokenizer(s, "\n");
        StringBuilder buf = new StringBuilder();
        while (tokenizer.hasMoreTokens())
        {
            String line = tokenizer.nextToken();
            if (line.equalsIgnoreCase("<PRE>") || line.startsWith("<pre>"))
            {
				if(line.startsWith("<pre>"))
				{
                	buf.append(line);
                	if (line.contains(")"))
                	{
                	    return buf.toString();
                	}
				}
                line = tokenizer.nextToken();
                buf.append(line);
                // get multiline syntax
                while (line.contains(")") == false && tokenizer.hasMoreTokens())
                {
                    line = tokenizer.nextToken();
                    buf.append(line);
                    
                }
                return buf.toString();
            }
        }
        return s;
    }

    /**
     * get JavaDoc URL for a constructor defined in the documented class
     */
    public String getJavaDocUrl(Constructor m)
    {
        if (m == null)
        {
            return null;
        }
        // The anchor is the short constructor signature, for example "Foo(int, java.lang.String)".
        String methodString = getConstructorCall(m);
        return (docPath + "#" + methodString);

    }

    /**
     * get JavaDoc for a constructor defined in the documented class
     */
    public String getJavaDoc(Constructor m)
    {
        if (m == null)
        {
            return null;
        }
        String ctorString = getConstructorCall(m);
        String consString = "<A NAME=\"" + ctorString + "\">";
        String hrString = "<HR>";
        String end = "</DL>";
        StringBuilder buf = new StringBuilder();
        boolean done = false;
        for (int i = 0; i < lines.size(); i++)
        {
            String line = lines.get(i);

            // A constructor fragment ends before the first later line containing "<HR>" or
            // "</DL>", matched case-sensitively. There is no superclass retry, so an unmatched
            // constructor yields null.
            if (line.contains(consString))
            {
                buf.append("<html>");
                buf.append(line).append("\n");
                for (int j = i + 1; j < lines.size(); j++)
                {
                    line = lines.get(j);
                    if (line.contains(hrString) || line.contains(end))
                    {
                        done = true;
                        break;
                    }
                    buf.append(line).append("\n");
                }
            }
            if (done)
            {
                break;
            }

        }
        if (buf.length() == 0)
        {
            return null;
        }
        buf.append("</html>");

        return buf.toString();
    }

    /**
     * get JavaDoc URL for a method defined in the documented class
     */
    public String getJavaDocUrl(Method m)
    {
        if (m == null)
        {
            return null;
        }
        String methodString = getMethodCall(m);
        return (docPath + "#" + methodString);
    }

    /**
     * get JavaDoc for a method defined in the documented class
     */
    public String getJavaDoc(Method m)
    {
        if (m == null)
        {
            return null;
        }
        String methodString = getMethodCall(m);
        String methodDefString = "<A NAME=\"" + methodString + "\">";
        // A second anchor form is accepted as well. The three replacements turn "foo(int,
        // java.lang.String)" into "foo-int-java.lang.String-". Both forms are then lowercased, so
        // matching ignores case.
        methodString = methodString.replace('(', '-');
        methodString = methodString.replace(')', '-');
		methodString = methodString.replace(", ", "-");
        String methodDefString2 = "<a name=\"" +methodString + "\">";
		methodDefString = methodDefString.toLowerCase();
		methodDefString2 = methodDefString2.toLowerCase();
        String hrString = "<HR>".toLowerCase();
        // A method fragment ends at "<hr>" or "</ul>", unlike the "</DL>" used for fields and
        // constructors.
        String end = "</ul>";
        StringBuilder buf = new StringBuilder();
        boolean done = false;
        for (int i = 0; i < lines.size(); i++)
        {
            // The matched anchor line goes into the result in lowercase, while the lines after it
            // are copied as written.
            String line = lines.get(i).toLowerCase();

            if (line.contains(methodDefString) || line.contains(methodDefString2))
            {
                buf.append("<html>");
                buf.append(line).append("\n");
                for (int j = i + 1; j < lines.size(); j++)
                {
                    line = lines.get(j);
                    // The end markers are matched in lower case against each line lowercased.
                    String lower = line.toLowerCase();
                    if (lower.contains(hrString) || lower.contains(end))
                    {
                        done = true;
                        break;
                    }
                    buf.append(line).append("\n");
                }
            }
            if (done)
            {
                break;
            }

        }
        if (buf.length() == 0)
        {
            // now check for Superclass
            if (documentedClass != null)
            {
                // Same superclass walk as the field lookup. It ends with "</html>" alone when no
                // class in the chain documents the method.
                JavaDocParser lookupWithSuperClass = JavaDocParser.createParser(documentedClass.getSuperclass());
                return lookupWithSuperClass.getJavaDoc(m);
            }
        }
        buf.append("</html>");
        return buf.toString();
    }

    /** release resources of this parser instance
     */
    public void close()
    {
        // Only the loaded lines are dropped; the instance stays in the cache. Later createParser
        // calls for the class return this empty parser, and every lookup on it finds nothing.
        lines.clear();
    }

    /**
     * get constructor call
     */
    public static String getConstructorCall(Constructor m)
    {
        try
        {
            StringBuilder buf = new StringBuilder();
            // Constructor.getName gives the fully qualified class name, so the package is cut off:
            // "hec.io.Foo" becomes "Foo". A nested class keeps its "Outer$Inner" form.
            String modifiers = m.getName();
            int lastDot = modifiers.lastIndexOf(".");
            if (lastDot > -1)
            {
                modifiers = modifiers.substring(lastDot + 1);
            }
            buf.append(modifiers).append('(');
            Class[] declCls = m.getParameterTypes();
            for (int i = 0; i < declCls.length; i++)
            {
				buf.append(getTypeName(declCls[i]));
                if (i < declCls.length - 1)
                {
                    // Constructor parameters are joined by ", ", e.g.
                    // "Foo(int, java.lang.String)", as in getMethodCall.
                    buf.append(", ");
                }
            }
            buf.append(')');


            return buf.toString();
        }
        catch (Exception ex)
        {
            // Any exception, for example from a null argument, becomes text such as
            // "<java.lang.NullPointerException>" instead of being thrown.
            return "<" + ex + ">";
        }
    }

    /**
     * get Method call
     */
    public static String getMethodCall(Method m)
    {
        try
        {
            StringBuilder buf = new StringBuilder();
            // The method name is used unqualified, and each parameter goes through getTypeName,
            // for example "foo(int[], java.lang.String)".
            buf.append(m.getName()).append('(');
            Class[] declCls = m.getParameterTypes();
            for (int i = 0; i < declCls.length; i++)
            {
            	buf.append(getTypeName(declCls[i]));

                if (i < declCls.length - 1)
                {
                    buf.append(", ");
                }
            }
            buf.append(')');
            return buf.toString();
        }
        catch (Exception ex)
        {
            return "<" + ex + ">";
        }
    }
	/**
	 * get the type name, with one "[]" per array dimension
	 */
	public static String getTypeName(Class argClass)
	{
		// Class.getName on an array gives a descriptor such as "[I". The dimensions are therefore
		// counted down to the element type and written back as suffixes: int[][] gives "int[][]"
		// and String[] gives "java.lang.String[]".
		if(argClass.isArray())
		{
			try {
				Class atype = argClass;
				int ndim = 0;
				for(;atype.isArray();atype = atype.getComponentType()) {
					ndim++;
				}
				StringBuilder descriptor = new StringBuilder();
				descriptor.append(atype.getName());
				String duplicate = "[]";
				for(int i = 0; i < ndim; ++i) {
					descriptor.append(duplicate);
				}
				return descriptor.toString();
			}
			catch (Throwable ex)
			{
				
			}
		}
		// Non-array classes use the plain class name, and so do arrays if the block above throws.
		return argClass.getName();
	}
}
