package hec.data;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * Class that uses the Reflection API's Constructor class to make a List of DataObjects
 * from a loosely typed list of JDOM Elements.
 */
public class DataObjectBuilder<T1> {	
	static final Logger LOG = Logger.getLogger(DataObjectBuilder.class.getName());

	/**
	 * Must have a public no-arg constructor for newDataObject and a public (Element) constructor
	 * for every build method; getConstructor finds public constructors only.
	 */
	private Class<? extends T1> dataClass;
	
	
	/**
	 * Constructor: sets the class <i>C</i> of which newly constructed DataObjects will be instances of.
	 * @param dataClass
	 */
	public DataObjectBuilder(Class<? extends T1> dataClass) {
		this.dataClass = dataClass;
	}
		
	
	/**
	 * returns a new instance of the DataObject class that is built using this builder.
	 * 
	 * 
	 * @return new instance of T
	 */
	public T1 newDataObject() 
		throws 	NoSuchMethodException,
				InstantiationException,
				IllegalAccessException,
				IllegalArgumentException,
				InvocationTargetException
	{
		// Throws NoSuchMethodException if the class has no public no-arg constructor.
		return dataClass.getConstructor().newInstance();
	}
	
	
	/**
	 * Parses the document provided in <i>xmlDocumentString</i> and returns a list of objects
	 * built from the document's root child elements.
	 * 
	 * @param xmlDocumentString the String of XML to parse
	 * @return list of objects built by the Element constructor of the class <i>C</i>. 
	 */
	public List<T1> buildDataObjectList(String xmlDocumentString) 
		throws 	JDOMException,
				IOException,
				SecurityException,
				IllegalArgumentException, 
				NoSuchMethodException,
				InstantiationException,
				IllegalAccessException,
				InvocationTargetException
	{		
		// A null XPath means every direct child of the root element becomes one object.
		return buildDataObjectList(getDocumentReader(xmlDocumentString), null);
	}
	
	
	/**
	 * Convenience method to generate a Reader from an XML document string.
	 * @param xmlDocumentString
	 * @return Reader instance
	 */
	public static Reader getDocumentReader(String xmlDocumentString)
	{
		return new StringReader(xmlDocumentString);
	}
	
	
	/**
	 * Convenience method to generate a JDOM Element from a Reader
	 * @param xmlDocumentReader
	 * @return JDOM Element 
	 * @throws JDOMException
	 * @throws IOException
	 */
	public static Element getRootElement(Reader xmlDocumentReader)
		throws JDOMException, IOException
	{
		SAXBuilder saxBuilder = new SAXBuilder();
		// external entities and external DTDs are not loaded
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// This feature name is one the Apache Xerces parser recognises; together with the two
		// above it keeps parsing to the supplied text.
		saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// JDOM turns external-general-entities back on while it expands entities, so expansion is off.
		saxBuilder.setExpandEntities(false);
		// The reader is not closed here; the caller owns it. Only the String overload closes its
		// own reader.
		return saxBuilder.build(xmlDocumentReader).getRootElement();			
	}
		

	/**
	 * @param xmlDocumentString
	 * @return JDOM Element or <code>null</code> on parse error
	 */
	public static Element getRootElement(String xmlDocumentString)
	{
		// Unlike the Reader overload, this swallows parse errors, logs them only at FINE, and
		// returns null, so callers must check for null.
		Reader reader = getDocumentReader(xmlDocumentString);
		try {
			return getRootElement(reader);
		} catch (JDOMException e) {
			LOG.log(Level.FINE,"Error parsing xml string",e);
		} catch (IOException e) {
			LOG.log(Level.FINE,"Error parsing xml string",e);
		}
		finally
		{
			try {
				// The reader wraps an in-memory string, so a failure on close is ignored.
				reader.close();
			}
			catch (IOException e) {
				//don't care
			}
		}
		return null;
	}

	
	/** 
	 * Parses the document provided in <i>reader</i> and returns a list of objects
	 * built from the document's child elements. If a xpathString is provided, 
	 * it is used to locate specific child elements to build DataObjects from.
	 * 
	 * @param reader the Reader holding the XML document to parse
	 * @param xpathString an XPath string specifying which elements of the document to use in building objects. If null
	 * all children of the root element will be used.
	 * 
	 * @return list of objects built by the class <i>C</i>. 
	 */
	@SuppressWarnings("unchecked")
	public List<T1> buildDataObjectList(Reader reader, String xpathString)								
		throws 	JDOMException,
				IOException,
				SecurityException,
				IllegalArgumentException, 
				NoSuchMethodException,
				InstantiationException,
				IllegalAccessException,
				InvocationTargetException		
	{
		
		//get the root element
		Element document_root_element = getRootElement(reader);
		
		List<Element> children = null;
		
		if(xpathString != null){			
			// The unchecked cast assumes the expression selects only elements; attribute or text
			// nodes fail later when read as Element.
			children = XPath.selectNodes(document_root_element, xpathString);
		}		
		else{
			// Only direct element children are used, in document order; text and deeper
			// descendants are skipped.
			children = document_root_element.getChildren();
		}
		
		return buildDataObjectList(children);
	}
	
	
	/**
	 * Builds a list of objects of the class <i>C</i> from the children of the
	 * root element of the document in a Reader.
	 * 
	 * @param reader
	 * @return list of objects built by the class <i>C</i>. 
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws IllegalArgumentException
	 * @throws JDOMException
	 * @throws IOException
	 * @throws SecurityException
	 */
	public List<T1> buildDataObjectList(Reader reader) 
		throws 	JDOMException,
				IOException,
				SecurityException,
				IllegalArgumentException, 
				NoSuchMethodException,
				InstantiationException,
				IllegalAccessException,
				InvocationTargetException
	{
		return buildDataObjectList(reader, null);
	}

	
	/**
	 * Builds a list of object <i>C</i> from the list of Elements provided
	 * @param list
	 * @return list of objects
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public List<T1> buildDataObjectList(
		List<Element> list
		)
		throws	InstantiationException,
				IllegalAccessException,
				InvocationTargetException,
				SecurityException, NoSuchMethodException
	{
		// The constructor is looked up once for the whole list, so a class without a public
		// (Element) constructor fails even for an empty list.
		Constructor<? extends T1> constr = dataClass.getConstructor(Element.class);
		
		List<T1> response = new ArrayList<>();
		
		for(int i = 0; i < list.size(); i++) {
			// An exception thrown by any element's constructor aborts the whole call and no
			// partial list is returned.
			T1 current_object = instantiate(constr,list.get(i));
			if(current_object != null) {
				response.add(current_object);
			}
		}
		
		return response;
	}
	
	
	/**
	 * Creates an object of class <i>C</i> from the JDOM Element tree contained in <i>reader</i>
	 * @param reader
	 * @throws JDOMException
	 * @throws IOException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @return an object of class <i>C</i>
	 */
	public T1 buildDataObject(Reader reader)
		throws 	JDOMException, 
				IOException, 
				IllegalArgumentException, 
				SecurityException, 
				InstantiationException, 
				IllegalAccessException, 
				InvocationTargetException, 
				NoSuchMethodException
	{
		//get the root element
		Element el = getRootElement(reader);		
		
		// The reader is left open for the caller to close.
		return buildDataObject(el);
	}
	
	
	/**
	 * Creates an object of class <i>C</i> from the JDOM Element String
	 * @param str
	 * @throws JDOMException
	 * @throws IOException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @return an object of class <i>C</i>
	 */
	public T1 buildDataObject(String str)
		throws 	JDOMException, 
				IOException, 
				IllegalArgumentException, 
				SecurityException, 
				InstantiationException, 
				IllegalAccessException, 
				InvocationTargetException, 
				NoSuchMethodException
	{
		//get the root element
		Element el = getRootElement(getDocumentReader(str));		
		
		return buildDataObject(el);
	}

	
	/**
	 * Creates an object of class <i>C</i> from the JDOM <i>element</i>
	 * @param element
	 * @throws IllegalArgumentException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @return an object of class <i>C</i>
	 */
	public T1 buildDataObject(Element element)
		throws 	IllegalArgumentException, 
				InstantiationException, 
				IllegalAccessException, 
				InvocationTargetException, 
				SecurityException, 
				NoSuchMethodException
		{
			Constructor<? extends T1> constructor = dataClass.getConstructor(Element.class);
			return instantiate(constructor, element);
		}
	
	
	/**
	 * @param constructor
	 * @param initarg
	 * @return an instance of class <i>T</i>
	 * @throws IllegalArgumentException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	private T1 instantiate(Constructor<? extends T1> constructor, Element initarg)
		throws 	IllegalArgumentException, 
				InstantiationException, 
				IllegalAccessException, 
				InvocationTargetException 
	{		
		// Whatever the target constructor throws arrives wrapped in InvocationTargetException.
		return constructor.newInstance(initarg);
	}

}
