/*
 * Converts a list of TIN points to and from XML in several carriers: a JDOM element tree or its
 * string form, a java.util.prefs node, a StAX Writer/Reader, a raw OutputStream/InputStream and a
 * ByteBuffer. Every layout puts the point count in a numPoints element ahead of the points, so
 * readers know how many points to read. The markup for each point comes from that ITINPoint's own
 * build, read and write methods, called with the point's index. The stream and buffer paths write
 * tags by hand through the small write helpers and read them back with the next and getElementText
 * scanners, so tags must be consumed in document order.
 */
package hec.metvue.util.xml;

import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;
import hec.util.BaseXMLUtilities;
import hec.util.XMLUtilities;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * The whole TIN is embedded inside the tester element
 *<p> <pre>
 * {@code
 * <Tin_transfer_tester>
 *    <numPoints>n</numPoints>
 *    <tinGrid>
 *       <tinPoint_0> ... </tinPoint_0>
 *       <tinPoint_1> ... </tinPoint_1>
 *       <tinPoint_2> ... </tinPoint_2>
 *    </tinGrid>
 * </Tin_transfer_tester>
 * } </pre>
 * where tinGrid holds {@code n} tinPoint elements
 */
public class TINXmlTransfer {
    /**
     * Point elements and keys are named POINT + "_" + index, e.g. "tinPoint_3" for the fourth
     * point, so readers find each point by its position.
     */
    public static final String POINT = "tinPoint";
    public static final String GRID = "tinGrid";
    public static final String SIZE = "numPoints";
    public static final String ELEMENT_NAME = "Tin_transfer_tester";
    public static final String DEFAULT_XMLDECL = "<?xml version=\"1.0\" ?>";
    /**
     * These tag characters are used both by the hand-written writers and by the
     * next/getElementText scanners that split tags apart.
     */
    public static final char OPEN_START_TAG = '<';
    public static final String OPEN_END_TAG = "</";
    public static final char CLOSE_TAG = '>';

    public TINXmlTransfer(){
    }
    /**
     * The string is parsed into a JDOM element that is treated as the root, so numPoints and
     * tinGrid must be its direct children, as writeTINtoXml produces.
     */
    public static List<ITINPoint> readXmlTIN(String readXml) throws JDOMException, IOException {
        Element elmt = BaseXMLUtilities.buildElement(readXml);
        return readTINFromElement(elmt);
    }
    
    /**
     * Reads numPoints first, then looks up tinPoint_0 to tinPoint_(n-1) under tinGrid by name, so
     * only the index suffixes matter, not the order of the children.
     */
    public static List<ITINPoint> readTINFromElement(Element tinElement) throws JDOMException, IOException{
       
        List<ITINPoint> TIN = new ArrayList<ITINPoint>();        
        // Integer.valueOf throws NumberFormatException on non-numeric text; a count of 0 skips the
        // loop and returns an empty list.
        int size = Integer.valueOf(XMLUtilities.getChildElement(tinElement, SIZE).getText());
        Element gridElmt = XMLUtilities.getChildElement(tinElement, GRID);
        
        for (int i = 0;i<size;i++){
            // The point is added before it is filled, so TIN.get(i) refers to it and each list
            // index matches the name suffix.
            TIN.add(new TINPoint());
            Element point = XMLUtilities.getChildElement(gridElmt, POINT + "_" + i);
            TIN.get(i).readElement(point);
        }
        
        return TIN;
    }
    
    public static List<ITINPoint> readTINFromNode(Preferences node) throws JDOMException, IOException {
        List<ITINPoint> TIN = new ArrayList<>();
        // A missing numPoints key gives 0, so an empty node reads as an empty list.
        int size = node.getInt(SIZE, 0);
        Preferences gridElmt = node.node(GRID);
        if (gridElmt == null){
            return TIN;
        }
        for (int i = 0;i<size;i++){
            TIN.add(new TINPoint());
            Element point = null;
            String tinStr = gridElmt.get(POINT + "_" + i, null);
            // A missing point string leaves a default TINPoint in its slot rather than dropping
            // it, so the list still has exactly size entries and the indices stay aligned.
            if (tinStr == null){
                continue;
            }
            point = BaseXMLUtilities.buildElement(tinStr);
            TIN.get(i).readElement(point);
        }
        return TIN;
    }
    

    
    /**
     * Stores the count under numPoints and each point as an XML string under the key tinPoint_i in
     * the tinGrid child node, the layout readTINFromNode expects.
     */
    public static void writeTINToNode(Preferences node, List<ITINPoint> TIN) throws JDOMException, IOException{
       
       node.putInt(SIZE, TIN.size());
       Preferences gridElmt = node.node(GRID);
        
       for(int i = 0;i<TIN.size();i++){
           // The wrapper name "point" is never used as a key; it only appears inside the stored
           // string, which the reader parses back into an element.
           Element point = new Element("point");
           TIN.get(i).buildElement(point);
           gridElmt.put(POINT + "_" + i, XMLUtilities.toXmlString(point));
        }
        
    }
    
    
    /**
     * Builds a Tin_transfer_tester root through buildElement and serializes it; readXmlTIN reads
     * this output back.
     */
    public static String writeTINtoXml(List<ITINPoint> TIN) throws IOException{
        
        Element tinElement = new Element(ELEMENT_NAME);
        buildElement(tinElement, TIN);
        
        return BaseXMLUtilities.toXmlString(tinElement);
        
    }
    
    /**
     * The root written here is tinGrid with numPoints as its first child, followed by whatever
     * each point writes for its index. readXmlTINFromStream(Reader) scans for numPoints, so it
     * does not depend on the root name.
     */
    public static void writeTINtoXmlStream(List<ITINPoint> TIN, Writer w) throws IOException{
        XMLStreamWriter writer = null;
        try {
            // create an XMLStreamWriter to write an XML document.
            
            XMLOutputFactory factory = XMLOutputFactory.newInstance();
            writer = factory.createXMLStreamWriter(w);
            writer.writeStartDocument();
            writer.writeStartElement(GRID);
            ////write the size number
            writer.writeStartElement(SIZE);
            writer.writeCharacters(String.valueOf(TIN.size()));
            writer.writeEndElement();
            for (int i = 0;i<TIN.size();i++){
                ITINPoint tinPoint = TIN.get(i);
                tinPoint.writeToXmlStream(writer, i);   
            }
            writer.writeEndElement();  
            writer.writeEndDocument();
            // Close the XMLStreamWriter.
            writer.close();
 
         } catch (XMLStreamException ex) {
             // An XMLStreamException is logged and not rethrown, so the caller gets no exception
             // even if only part of the document was written.
             Logger.getLogger(TINXmlTransfer.class.getName()).log(Level.SEVERE, null, ex);
         }
    }
    
    /**
     * Writes the TIN as XML by hand, without an XMLStreamWriter.
     * @param TIN the points to write
     * @param os the target stream
     */
    public static void writeTINtoXmlStream(List<ITINPoint> TIN, OutputStream os) throws IOException{
        
            // os.write(int) keeps only the low 8 bits of each char, which gives one byte per
            // character for this ASCII declaration.
            for (int i = 0;i<DEFAULT_XMLDECL.length();i++){
               os.write(DEFAULT_XMLDECL.charAt(i));
            }

            // There is no Tin_transfer_tester root here: the output is the declaration, tinGrid,
            // the numPoints text, the points and the closing tinGrid.
            writeStartElementToStream(os, GRID);
            //////write the size number       
            writeStartElementToStream(os, SIZE);
            writeStringElementToStream(os, String.valueOf(TIN.size()));
            writeEndElementToStream(os, SIZE);
            for (int i = 0;i<TIN.size();i++){
                ITINPoint tinPoint = TIN.get(i);
                tinPoint.writeToXmlStream(os, i);   
            }
            writeEndElementToStream(os, GRID);  

    } 
    
    /**
     * Writes the TIN as XML by hand into the buffer, two bytes per character.
     * @param TIN the points to write
     * @param buf the target buffer
     */
    public static void writeTINtoXmlBuffer(List<ITINPoint> TIN, ByteBuffer buf) throws IOException{
        
            // putChar writes two bytes per character in the buffer's byte order, so the buffer
            // needs twice as many bytes as characters, or it throws BufferOverflowException.
            for (int i = 0;i<DEFAULT_XMLDECL.length();i++){
               buf.putChar(DEFAULT_XMLDECL.charAt(i));
            }

            writeStartElementToBuffer(buf, GRID);
            //////write the size number       
            writeStartElementToBuffer(buf, SIZE);
            writeStringElementToBuffer(buf, String.valueOf(TIN.size()));
            writeEndElementToBuffer(buf, SIZE);
            for (int i = 0;i<TIN.size();i++){
                ITINPoint tinPoint = TIN.get(i);
                tinPoint.writeToXmlBuffer(buf, i);   
            }
            writeEndElementToBuffer(buf, GRID);  

    } 

    
    /**
     * Skips events until the numPoints start tag, reads the count, then lets each point read its
     * part from the current reader position, so each point must consume exactly its own markup.
     * DTDs and external entities are turned off on the factory.
     */
    public static List<ITINPoint> readXmlTINFromStream(Reader r) throws IOException {
        
        List<ITINPoint> TIN = new ArrayList<ITINPoint>();
        XMLStreamReader reader = null;
        
        try {
            
            
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            reader = inputFactory.createXMLStreamReader(r);
            boolean found = false;
            //process the first node
            while(!found)
            {

              if(reader.hasNext())
              {
                reader.next();
              }
              else
              {
                // This exception goes to the catch below, so a document without numPoints yields a
                // logged error and an empty list.
                throw new XMLStreamException("Element " + SIZE + " not found");
              }

              if(reader.getEventType() == XMLStreamConstants.START_ELEMENT)
              {
                if(reader.getLocalName().equals(SIZE))
                {
                   found = true;
                }
              }

            }
           // getElementText leaves the reader on the numPoints end tag, which is where the first
           // point starts reading.
           int size = Integer.valueOf(reader.getElementText());
            
            for (int i = 0;i<size;i++){    
               ITINPoint point = new TINPoint();
               point.readFromXmlStream(reader);
               TIN.add(point);
            }
            reader.close();
 
         } catch (XMLStreamException ex) {
             // On a stream error the points read so far are still returned.
             Logger.getLogger(TINXmlTransfer.class.getName()).log(Level.SEVERE, null, ex);
         }
        return TIN;
    }
    
    /**
     * For example, "numPoints" becomes the 11 characters "<numPoints>", which is 22 bytes.
     */
    public static void writeStartElementToBuffer(ByteBuffer buf, String name){
        buf.putChar(OPEN_START_TAG);
        writeTextToBuffer(buf, name);
        buf.putChar(CLOSE_TAG);
    }
    /**
     * "</numPoints>" takes 12 characters, or 24 bytes.
     */
    public static void writeEndElementToBuffer(ByteBuffer buf, String name){
        buf.putChar(OPEN_START_TAG); 
        buf.putChar('/');
        writeTextToBuffer(buf, name);
        buf.putChar(CLOSE_TAG); 
    }
    
    private static void writeTextToBuffer(ByteBuffer buf, String name){
        for (int i = 0;i<name.length();i++){
               buf.putChar(name.charAt(i));
        }
    }
    
    /**
     * Characters are written as they are, with no escaping of '<' or '&'.
     */
    public static void writeStringElementToBuffer(ByteBuffer buf, String value){
        
        for (int i = 0;i<value.length();i++){
               buf.putChar(value.charAt(i));
        }
        
    }
  

    
    /**
     * The '<' and '>' go out as single bytes, and the tag name goes out as its UTF-8 bytes.
     */
    public static void writeStartElementToStream(OutputStream os, String name) throws IOException{
        os.write(OPEN_START_TAG);
        writeTextToStream(os, name);
        os.write(CLOSE_TAG);
    }
    public static void writeEndElementToStream(OutputStream os, String name) throws IOException{
        os.write(OPEN_START_TAG); 
        os.write('/');
        writeTextToStream(os, name);
        os.write(CLOSE_TAG); 
    }
    
    private static void writeTextToStream(OutputStream os, String name) throws IOException{
        os.write(name.getBytes(Charset.forName("UTF-8")));
    }
    
    public static void writeStringElementToStream(OutputStream os, String value) throws IOException{
        
        os.write(value.getBytes(Charset.forName("UTF-8")));
        
    }
    
    public static boolean hasNext(ByteBuffer buf){
        return buf.remaining() > 0;
    }
    
    /**
     * Skips the first '<' and collects every other character up to '>', which is consumed but not
     * returned; "<numPoints>5" gives "numPoints" and leaves the position at '5'. Text before the
     * '<' is added to the result, and an empty buffer returns whatever was collected.
     */
    public static String next(ByteBuffer buf){
        String next = "";
        boolean foundStart = false;
        while(hasNext(buf)){
            char character = buf.getChar();
            if((!foundStart) && (character == OPEN_START_TAG)){
                foundStart = true;
            }else if (character == CLOSE_TAG){
                return next;
            }else{
                next += character;
            }
        }
        return next;
    }
        
    /**
     * Collects characters until a '<', then skips through the next '>', so "5</numPoints>" returns
     * "5" and leaves the position just after the end tag.
     */
    public static String getElementText(ByteBuffer buf){
        String elementText = "";
        while(hasNext(buf)){
            char character = buf.getChar();
            //if we find the next opening tag, we are done (we *should* have consumed the close tag 
            //to be honest)
            if (character == OPEN_START_TAG){ 
                while(hasNext(buf)){
                    if(buf.getChar() == CLOSE_TAG){
                        return elementText;
                    }
                }
            }
            elementText += character;
        }
        return elementText;
    }
    
    
    // a stream is always treated as having more data
    public static boolean hasNext(InputStream is) throws IOException{
        return true;
    }
    
    /**
     * Each byte is cast to one char, so only single-byte characters come through as written. Since
     * hasNext never ends the loop, end of stream surfaces as EOFException.
     */
    public static String next(InputStream is) throws IOException{
        String next = "";
        boolean foundStart = false;
        while(hasNext(is)){
            int read = is.read();
            if (read < 0){
                throw new EOFException();
            }
            char character = (char)read;
            if((!foundStart) && (character == OPEN_START_TAG)){
                foundStart = true;
            }else if (character == CLOSE_TAG){
                return next;
            }else{
                next += character;
            }
        }
        return next;
    }
        
    /**
     * Works like the buffer version, but end of stream raises EOFException instead of returning
     * partial text.
     */
    public static String getElementText(InputStream is) throws IOException{

        String elementText = "";
        while(hasNext(is)){
            int read = is.read();
            if (read < 0){
                throw new EOFException();
            }
            char character = (char)read;
            //if we find the next opening tag, we are done (we *should* have consumed the close tag 
            //to be honest)
            if (character == OPEN_START_TAG){ 
                while(hasNext(is)){
                    int tagRead = is.read();
                    if (tagRead < 0){
                        throw new EOFException();
                    }
                    if((char)tagRead == CLOSE_TAG){
                        return elementText;
                    }
                }
            }
            
            elementText += character;
        }
        return elementText;
    }
    
    
    
    /**
     * Builds the same root element as writeTINtoXml, but logs an IOException and returns null
     * instead of throwing it.
     */
    public String toXmlString(List<ITINPoint> TIN) {
        String result = null;
        
        Element tinElement = new Element(ELEMENT_NAME);
        buildElement(tinElement, TIN);
        
        try{
            result = BaseXMLUtilities.toXmlString(tinElement);
        }catch(IOException io){
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,"toXmlString:Caught IOException.", io);
        }
        return result;
    }
    
    /**
     * Adds numPoints and tinGrid to elmt and puts each non-null point into tinGrid as tinPoint_i,
     * where i is its list index. A null point leaves a gap in the numbering, while numPoints still
     * counts it. A null elmt returns without change.
     */
    public static void buildElement(Element elmt, List<ITINPoint> TIN){
        //first put in the number of ITINPoints
        if (elmt == null){
            return;
        }
       Element size = new Element(SIZE);
       size.setText(String.valueOf(TIN.size()));
       elmt.addContent(size);
       Element tinE = new Element(GRID);
       elmt.addContent(tinE);
       for (int i = 0;i<TIN.size();i++){
           ITINPoint tinPoint = TIN.get(i);
           if (tinPoint != null) { 
               Element point = new Element(POINT + "_" + i );
               tinPoint.buildElement(point);
               tinE.addContent(point); 
           }else{
            elmt.removeChild(POINT);
           }
        }
    }
    
    /**
     * Calls next until a tag equals "numPoints"; the XML declaration and the tinGrid tag are
     * consumed along the way as names that do not match. getElementText then reads the count and
     * passes its end tag, and each point reads its own markup. EOFException is thrown if the
     * buffer empties before numPoints is found or before a point starts.
     */
    public static List<ITINPoint> readXmlTINFromBuffer(ByteBuffer buffer) throws IOException {
        
        List<ITINPoint> TIN = new ArrayList<ITINPoint>();
            
            boolean found = false;
            //process the first node
            while(!found)
            {
                if(!hasNext(buffer))
                {
                   throw new EOFException();
                }
                if(next(buffer).equals(SIZE))
                {
                   found = true;
                }

            }
           int size = Integer.valueOf(getElementText(buffer));
            
            for (int i = 0;i<size;i++){    
               if(!hasNext(buffer))
               {
                  throw new EOFException();
               }
               ITINPoint point = new TINPoint();
               point.readFromXmlBuffer(buffer);
               TIN.add(point);
            }
        return TIN;
    }
    
    public static List<ITINPoint> readXmlTINFromStream(InputStream is) throws IOException {
        
        List<ITINPoint> TIN = new ArrayList<ITINPoint>();
            
            boolean found = false;
            //process the first node
            while(!found)
            {
                // hasNext(InputStream) is always true, so this loop ends only on a match or on
                // EOFException from next.
                if(hasNext(is) && next(is).equals(SIZE))
                {
                   found = true;
                }

            }
           int size = Integer.valueOf(getElementText(is));
            
            for (int i = 0;i<size;i++){    
               ITINPoint point = new TINPoint();
               point.readFromXmlStream(is);
               TIN.add(point);
            }
        return TIN;
    }
    
    /**
     * Returns a size estimate, not an exact count. For 100 points, digitDependence is 3*4 = 12,
     * and the total is 130 + 100*(336+12) + 10 = 34940.
     */
    public static int getNumBytesXml(int numPoints){
        int numBytes = 0;
        //dependence on the number of digits required to encode the cell x and y values
        int digitDependence = String.valueOf(numPoints).length() * 4;
        //approx add appropriate number of bytes for surrounding txt of the entire tin
        numBytes += 130;
        //approx bytes for each point
        numBytes += numPoints * (336 + digitDependence);
        //approx add bytes for all of the tags
        numBytes += 10;
        return numBytes;
    }
    
    
}
