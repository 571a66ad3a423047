/*
 * Reads and writes a metadata XML file through JDOM, with the fields below as the state both
 * directions share. readXmlFile loads the file and walks metadata/idinfo and metadata/eainfo,
 * filling title, begin and end times, units, parameter and data type; writeXml reloads the file or
 * starts an empty document, creates any element missing along those same paths, sets their text
 * from the fields and writes the file back. Times are parsed and formatted in timeZoneToUse, so a
 * write after a read keeps the zone the read selected.
 */
package hec.metvue.plugins.helpers.prism;

import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class PrismXmlMetadata {
    /**
     * The XML file that is both read and overwritten in place.
     */
    private final File file;
    /**
     * overrideTimeZone may be null; when set it wins over any zone named in the file and over the
     * default.
     */
    private final TimeZone defaultTimeZone;
    private final TimeZone overrideTimeZone;

    /**
     * Each stays null until the file supplies it or a setter is called; readXmlFile treats null as
     * missing, and nothing is cleared between calls, so earlier values persist if a later read
     * lacks them.
     */
    private String title = null;
    private Date imageBegTime = null;
    private Date imageEndTime = null;
    private String zUnits = null;
    private String parameter = null;
    private String dataType = null;
    private TimeZone timeZoneToUse = null;

    public PrismXmlMetadata(File file, TimeZone defaultTimeZone, TimeZone overrideTimeZone) {
        this.file = file;
        // A null default becomes the JVM default zone here, so the fallbacks in selectTimeZone and
        // writeIdinfo never receive null.
        this.defaultTimeZone = defaultTimeZone == null ? TimeZone.getDefault() : defaultTimeZone;
        this.overrideTimeZone = overrideTimeZone;
    }

    /**
     * Returns true only if begin time, end time, units and parameter are all non-null afterwards;
     * title and data type are optional. A missing or unparseable file only adds a FINER message
     * and skips parsing, so the result then depends on values already set.
     */
    public boolean readXmlFile(List<ErrorMessage> errorMessages) {
        try {
            Document doc = loadDocument(file, false, errorMessages);
            if (doc != null) {
                parseMetadataRoot(doc, errorMessages);
            }

            if (imageBegTime == null) {        //make sure we got all the stuff
                return false;
            }
            if(imageEndTime == null) {
                return false;
            }
            if(zUnits == null) {
                return false;
            }
            if(parameter == null){
                return false;
            }
        }catch (Exception e){
            // Any exception thrown while parsing is reported as SEVERE with the file path and
            // makes the result false.
            errorMessages.add(new ErrorMessage(Level.SEVERE, "Could not process the XML file associated with the file: " +
                    file.getAbsolutePath(), e));
            return false;
        }

        return true;
    }

    /**
     * Loads the existing file first so that elements this class does not write are kept; the
     * values set before this call are the ones written. Begin and end times must be set, or
     * formatting them fails.
     */
    public void writeXml(boolean includeTimeZone, boolean includeDataType, List<ErrorMessage> errorMessages) throws Exception{
        // With createIfMissing true a missing file yields an empty document, but a file that
        // exists and fails to parse still yields null, so a fresh document then replaces its
        // contents.
        Document doc = loadDocument(file, true, errorMessages);
        if(doc == null) {
            doc = new Document();
        }

        prepareDocument(doc, includeTimeZone, includeDataType, errorMessages);

        // Opening the stream truncates the file before the whole document is written back
        // indented; a failure to close is ignored.
        XMLOutputter xmlOutput = new XMLOutputter(Format.getPrettyFormat());
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(file);
            xmlOutput.output(doc, fos);
        }
        finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException ignored) {}
            }
        }
    }

    /**
     * Returns the parsed document, a new empty one when the file is missing and createIfMissing is
     * true, or null when the file is missing otherwise or cannot be parsed; each of these problems
     * is added to errorMessages instead of being thrown.
     */
    private Document loadDocument(File file, boolean createIfMissing, List<ErrorMessage> errorMessages) {
        Document doc = null;
        try{
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    SAXBuilder sxb = new SAXBuilder();
                    // do not resolve external entities or DTDs
                    sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    fis = new FileInputStream(file);
                    doc = sxb.build(fis);
                }catch (Exception e){
                    errorMessages.add(new ErrorMessage(Level.FINER,
                            "Error trying to process the XML file associated with the file: " + file, e));
                }
                finally {
                    if(fis != null){
                        try {
                            fis.close();
                        } catch (IOException ignored) {}
                    }
                }
            }
            else{
                if(createIfMissing) {
                    doc = new Document();
                }
                else {
                    errorMessages.add(new ErrorMessage(Level.FINER, "No XML file associated with the file: " + file + " exists"));
                }
            }
        }catch (Exception e){
            // Reached only by a failure outside the parse itself, such as in the existence check,
            // and logged as SEVERE rather than FINER.
            errorMessages.add(new ErrorMessage(Level.SEVERE, "Could not process the XML file " + file.getAbsolutePath(), e));
            return null;
        }

        return doc;
    }

    /**
     * Reads nothing when the root is not named metadata. Only idinfo and eainfo children are
     * handled; if either appears more than once, each is parsed and later values overwrite earlier
     * ones.
     */
    private void parseMetadataRoot(Document doc, List<ErrorMessage> errorMessages) {
        Element root = doc.getRootElement();
        if (!root.getName().equals("metadata")) return;

        for (Object child : root.getChildren()) {
            Element element = (Element) child;
            switch (element.getName()) {
                case "idinfo":
                    parseIdinfo(element, errorMessages);
                    break;
                case "eainfo":
                    parseEainfo(element, errorMessages);
                    break;
            }
        }
    }

    /**
     * Collects the date and time strings first and parses them only after the loop, so the
     * timezone element is applied even when it comes after begdate or enddate in the file.
     */
    private void parseIdinfo(Element idinfoElement, List<ErrorMessage> errorMessages) {
        String keyDateTimezone = null, keyDateBegDate = null, keyDateBegTime = null, keyDateEndDate = null, keyDateEndTime = null;

        for (Object child : idinfoElement.getChildren()) {
            Element element = (Element) child;
            switch (element.getName()) {
                case "citation":
                    for (Object el : element.getChildren()) {
                        Element elité = (Element) el;
                        if (elité.getName().equals("citeinfo")) {
                            for (Object ele : elité.getChildren()) {
                                Element elec = (Element) ele;
                                if (elec.getName().equals("title")) {
                                    // A blank title leaves any earlier title in place.
                                    if (!elec.getText().trim().isEmpty()) {
                                        setTitle(elec.getText().trim());
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "timeperd":
                    for (Object el : element.getChildren()) {
                        Element elité = (Element) el;
                        if (elité.getName().equals("timeinfo")) {
                            for (Object ele : elité.getChildren()) {
                                Element elec = (Element) ele;
                                if (elec.getName().equals("rngdates")) {
                                    for (Object elemenet : elec.getChildren()) {
                                        Element elemT = (Element) elemenet;
                                        switch (elemT.getName()) {
                                            case "timezone":
                                                keyDateTimezone = elemT.getText().trim();
                                                break;
                                            case "begdate":
                                                keyDateBegDate = elemT.getText().trim();
                                                break;
                                            case "begtime":
                                                keyDateBegTime = elemT.getText().trim();
                                                break;
                                            case "enddate":
                                                keyDateEndDate = elemT.getText().trim();
                                                break;
                                            case "endtime":
                                                keyDateEndTime = elemT.getText().trim();
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "keywords":
                    for (Object el : element.getChildren()) {
                        Element elité = (Element) el;
                        if (elité.getName().equals("stratum")) {
                            for (Object ele : elité.getChildren()) {
                                Element elec = (Element) ele;
                                if (elec.getName().equals("stratkey")) {
                                    // Unlike the title, stratkey and datatype are stored even when
                                    // blank, so an empty stratkey still counts as a parameter for
                                    // readXmlFile.
                                    setParameter(elec.getText().trim());
                                }
                                if (elec.getName().equals("datatype")) {
                                    setDataType(elec.getText().trim());
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // The zone has to be chosen before the formatters are built, since both parse in it.
        selectTimeZone(keyDateTimezone);
        DateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmm");
        // This lenient HH pattern rolls an hour of "24" into hour 0 of the next day, so that hour
        // is selected for this format.
        DateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmm"); // for time extending into next day
        dateFormat2.setLenient(true);
        dateFormat1.setTimeZone(getTimeZoneToUse());
        dateFormat2.setTimeZone(getTimeZoneToUse());

        if (keyDateBegDate != null) {
            boolean extendedTime = false;
            // Missing month and day are padded with 01: a begdate of 2010 becomes 20100101, and
            // 201003 becomes 20100301.
            if (keyDateBegDate.length() < 6) keyDateBegDate += "01";
            if (keyDateBegDate.length() < 8) keyDateBegDate += "01";
            // A string shorter than 12 characters gets a four-digit time appended; one of 12 or
            // more ignores begtime and is never shifted by a day.
            if (keyDateBegDate.length() < 12) {

                if (keyDateBegTime != null) {
                    // A two-digit hour such as 12 gains minutes and becomes 1200.
                    if (keyDateBegTime.length() < 2) keyDateBegTime += "00";
                    if (keyDateBegTime.length() < 4) keyDateBegTime += "00";
                } else {
                    // With no begtime the start is taken as 0000 and marked for the one-day shift
                    // below.
                    keyDateBegTime = "0000";
                    extendedTime = true;
                }
                keyDateBegDate += keyDateBegTime;
            }
            // Characters 8 and 9 hold the hour; for example 201003152400 parses as 00:00 on the
            // 16th.
            DateFormat dateFormat = keyDateBegDate.substring(8, 10).equals("24") ? dateFormat2 : dateFormat1;
            try {
                Date begDate = dateFormat.parse(keyDateBegDate);
                if (extendedTime) {
                    // Example: begdate 20100315 with no begtime parses as 2010-03-15 00:00 and is
                    // moved back 24 hours, to 2010-03-14 00:00 in UTC.
                    begDate.setTime(begDate.getTime() - 86400000L); // decrement by 1 day
                }
                setImageBegTime(begDate);   //don't set it if we don't parse it correctly
            } catch (ParseException ignored) {
                errorMessages.add(new ErrorMessage(Level.WARNING, "Could not correctly parse the XML info date element(s) even though they were defined."));
            }
        }

        // Without an enddate the end time is left as it was. The end gets the same padding as the
        // start but no day shift: enddate 201003 with no endtime becomes 201003010000, midnight on
        // March 1.
        if (keyDateEndDate == null) return;
        if (keyDateEndDate.length() < 6) keyDateEndDate += "01";
        if (keyDateEndDate.length() < 8) keyDateEndDate += "01";
        if (keyDateEndDate.length() < 12) {

            if (keyDateEndTime != null) {
                if (keyDateEndTime.length() < 2) keyDateEndTime += "00";
                if (keyDateEndTime.length() < 4) keyDateEndTime += "00";
            } else {
                keyDateEndTime = "0000";
            }
            keyDateEndDate += keyDateEndTime;
        }
        try {
            // A parse failure leaves the end time unchanged and adds a WARNING.
            setImageEndTime((keyDateEndDate.substring(8, 10).equals("24")) ? dateFormat2.parse(keyDateEndDate) : dateFormat1.parse(keyDateEndDate));
        } catch (ParseException ignored) {
            errorMessages.add(new ErrorMessage(Level.WARNING, "Could not correctly parse the XML info date element(s) even though they were defined."));
        }
    }

    /**
     * The override always wins, then a named zone. TimeZone.getTimeZone returns GMT rather than
     * null for an ID it does not know, so the default is used only when the file has no timezone
     * element.
     */
    private void selectTimeZone(String timeZoneStr) {
        TimeZone timeZone = null;
        if (timeZoneStr != null) timeZone = TimeZone.getTimeZone(timeZoneStr);

        if(overrideTimeZone != null) {
            timeZone = overrideTimeZone;
        }
        else if(timeZone == null){
            timeZone = defaultTimeZone;
        }

        setTimeZoneToUse(timeZone);
    }

    /**
     * Only non-blank attrunit text is stored, and when several attr entries carry one, the last
     * found wins.
     */
    private void parseEainfo(Element eainfoElement, List<ErrorMessage> errorMessages) {
        for(Object child : eainfoElement.getChildren()){
            Element element = (Element) child;

            if(element.getName().equals("detailed")){
                for(Object el : element.getChildren()){
                    Element elité = (Element) el;
                    if(elité.getName().equals("attr")){
                        for(Object ele : elité.getChildren()){
                            Element elec = (Element) ele;
                            if(elec.getName().equals("attrdomv")){
                                for(Object elemenet : elec.getChildren()){
                                    Element elemT = (Element) elemenet;
                                    if(elemT.getName().equals("rdom")){
                                        for(Object elmT : elemT.getChildren()){
                                            Element eledom = (Element) elmT;
                                            if(eledom.getName().equals("attrunit") && !eledom.getText().trim().isEmpty()){
                                                setZUnits(eledom.getText().trim());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A root with another name is detached and replaced by an empty metadata root, so its content
     * is dropped from the written file. idinfo and eainfo are found or appended, and other
     * children of the root are kept.
     */
    private boolean prepareDocument(Document doc, boolean includeTimeZone, boolean includeDataType, List<ErrorMessage> errorMessages){
        Element metadataElement = null;
        if(!doc.hasRootElement()) {
            metadataElement = new Element("metadata");
            doc.setRootElement(metadataElement);
        }
        else {
            metadataElement = doc.getRootElement();
            if (!metadataElement.getName().equals("metadata")) {
                doc.detachRootElement();
                metadataElement = new Element("metadata");
                doc.setRootElement(metadataElement);
            }
        }
        final Element idinfo;
        Element el = metadataElement.getChild("idinfo");
        if(el == null){
            el = new Element("idinfo");
            metadataElement.addContent(el);
        }
        idinfo = el;
        final Element eainfo;
        el = metadataElement.getChild("eainfo");
        if(el == null){
            el = new Element("eainfo");
            metadataElement.addContent(el);
        }
        eainfo = el;

        writeIdinfo(idinfo, includeTimeZone, includeDataType, errorMessages);
        writeEainfo(eainfo, errorMessages);
        return true;
    }

    private void writeIdinfo(Element idinfoElement, boolean includeTimeZone, boolean includeDataType, List<ErrorMessage> errorMessages){
        TimeZone timeZoneToUse = getTimeZoneToUse();
        // With no zone chosen yet, as when nothing was read, this falls back to the override or
        // the default and stores it, so getTimeZoneToUse then reports the zone the file was
        // written in.
        if(timeZoneToUse == null) {
            timeZoneToUse = overrideTimeZone != null ? overrideTimeZone : defaultTimeZone;
            setTimeZoneToUse(timeZoneToUse);
        }

        // Dates are split into the same yyyyMMdd and HHmm pieces that parseIdinfo joins back:
        // 2010-03-15 12:00 is written as begdate 20100315 and begtime 1200.
        DateFormat df1 = new SimpleDateFormat("yyyyMMdd");
        DateFormat df2 = new SimpleDateFormat("HHmm");

        df1.setTimeZone(getTimeZoneToUse());
        df2.setTimeZone(getTimeZoneToUse());

        Element el = null;
        final String citationStr1 = "citation";
        final Element citation;
        // Each step uses getChild, which returns the first child of that name, and creates the
        // element only if absent, so siblings and repeated entries are kept.
        el = idinfoElement.getChild(citationStr1);
        if (el == null) {
            el = new Element(citationStr1);
            idinfoElement.addContent(el);
        }
        citation = el;
        final String citationStr2 = "citeinfo";
        final Element citeinfo;
        el = citation.getChild(citationStr2);
        if (el == null) {
            el = new Element(citationStr2);
            citation.addContent(el);
        }
        citeinfo = el;

        final String citationStr3 = "title";
        final Element title;
        el = citeinfo.getChild(citationStr3);
        if (el == null) {
            el = new Element(citationStr3);
            citeinfo.addContent(el);
        }
        title = el;
        try {
            // A null title is written as empty text.
            title.setText(getTitle() == null ? "" : getTitle());
        }
        catch (Exception e){
            title.setText("");
        }

        final String timeperdStr1 = "timeperd";
        final Element timeperd;
        el = idinfoElement.getChild(timeperdStr1);
        if (el == null) {
            el = new Element(timeperdStr1);
            idinfoElement.addContent(el);
        }
        timeperd = el;
        final String timeperdStr2 = "timeinfo";
        final Element timeinfo;
        el = timeperd.getChild(timeperdStr2);
        if (el == null) {
            el = new Element(timeperdStr2);
            timeperd.addContent(el);
        }
        timeinfo = el;
        final String timeperdStr3 = "rngdates";
        final Element rngdates;
        el = timeinfo.getChild(timeperdStr3);
        if (el == null) {
            el = new Element(timeperdStr3);
            timeinfo.addContent(el);
        }
        rngdates = el;

        // When includeTimeZone is false the element is neither added nor updated, so an existing
        // timezone element keeps its old text.
        if(includeTimeZone){
            final String rngdatesStr1 = "timezone";
            final Element rngdatesTimeZone;
            el = rngdates.getChild(rngdatesStr1);
            if (el == null) {
                el = new Element(rngdatesStr1);
                rngdates.addContent(el);
            }
            rngdatesTimeZone = el;
            rngdatesTimeZone.setText(timeZoneToUse.getID());
        }

        final String rngdatesStr2 = "begdate";
        final Element rngdatesBegDate;
        el = rngdates.getChild(rngdatesStr2);
        if (el == null) {
            el = new Element(rngdatesStr2);
            rngdates.addContent(el);
        }
        rngdatesBegDate = el;
        Date begDate = getImageBegTime();
        rngdatesBegDate.setText(df1.format(begDate));
        final String rngdatesStr3 = "begtime";
        final Element rngdatesBegTime;
        el = rngdates.getChild(rngdatesStr3);
        if (el == null) {
            el = new Element(rngdatesStr3);
            rngdates.addContent(el);
        }
        rngdatesBegTime = el;
        // begtime is always written, so reading this file back never applies the one-day shift
        // used for a missing begtime.
        rngdatesBegTime.setText(df2.format(begDate));
        final String rngdatesStr4 = "enddate";
        final Element rngdatesEndDate;
        el = rngdates.getChild(rngdatesStr4);
        if (el == null) {
            el = new Element(rngdatesStr4);
            rngdates.addContent(el);
        }
        rngdatesEndDate = el;
        Date endDate = getImageEndTime();
        rngdatesEndDate.setText(df1.format(endDate));
        final String rngdatesStr5 = "endtime";
        final Element rngdatesEndTime;
        el = rngdates.getChild(rngdatesStr5);
        if (el == null) {
            el = new Element(rngdatesStr5);
            rngdates.addContent(el);
        }
        rngdatesEndTime = el;
        rngdatesEndTime.setText(df2.format(endDate));

        final String keywordsStr = "keywords";
        final Element keywords;

        el = idinfoElement.getChild(keywordsStr);
        if (el == null) {
            el = new Element(keywordsStr);
            idinfoElement.addContent(el);
        }
        keywords = el;

        final String stratumStr = "stratum";
        final Element stratum;
        el = keywords.getChild(stratumStr);
        if (el == null) {
            el = new Element(stratumStr);
            keywords.addContent(el);
        }
        stratum = el;

        final String stratumStr1 = "stratkey";
        final Element stratumStratKey;
        el = stratum.getChild(stratumStr1);
        if (el == null) {
            el = new Element(stratumStr1);
            stratum.addContent(el);
        }
        stratumStratKey = el;

        stratumStratKey.setText(getParameter());

        // Written only when requested and known; otherwise an existing datatype element keeps its
        // text.
        if(includeDataType && getDataType() != null) {
            final String stratumStr2 = "datatype";
            final Element stratumDataType;
            el = stratum.getChild(stratumStr2);
            if(el == null){
                el = new Element(stratumStr2);
                stratum.addContent(el);
            }
            stratumDataType = el;
            stratumDataType.setText(getDataType());
        }
    }

    /**
     * Builds or reuses the chain that parseEainfo reads. Each level takes the first child of its
     * name, so with several attr entries only the first one's unit is replaced.
     */
    private void writeEainfo(Element eainfoElement, List<ErrorMessage> errorMessages){
        final String detailedStr1 = "detailed" ;
        final Element detailed;
        Element el = eainfoElement.getChild(detailedStr1);
        if(el == null){
            el = new Element(detailedStr1);
            eainfoElement.addContent(el);
        }
        detailed = el;

        final String detailedStr2 = "attr";
        final Element detailedAttr;
        el = detailed.getChild(detailedStr2);
        if(el == null){
            el = new Element(detailedStr2);
            detailed.addContent(el);
        }
        detailedAttr = el;

        final String attrStr1 = "attrdomv";
        final Element attr;
        el = detailedAttr.getChild(attrStr1);
        if(el == null){
            el = new Element(attrStr1);
            detailedAttr.addContent(el);
        }
        attr = el;

        final String attrdomvStr1 = "rdom";
        final Element attrdomv;
        el = attr.getChild(attrdomvStr1);
        if(el == null){
            el = new Element(attrdomvStr1);
            attr.addContent(el);
        }
        attrdomv = el;

        final String attrdomvStr2 = "attrunit";
        final Element attrunit;
        el = attrdomv.getChild(attrdomvStr2);
        if(el == null){
            el = new Element(attrdomvStr2);
            attrdomv.addContent(el);
        }
        attrunit = el;
        attrunit.setText(getZUnits());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public TimeZone getTimeZoneToUse() {
        return timeZoneToUse;
    }

    /**
     * selectTimeZone overwrites this during readXmlFile, so a zone set beforehand matters only for
     * a write that follows without a read.
     */
    public void setTimeZoneToUse(TimeZone timeZoneToUse) {
        this.timeZoneToUse = timeZoneToUse;
    }

    public void setImageBegTime(Date imageBegTime) {
        this.imageBegTime = imageBegTime;
    }

    public Date getImageBegTime() {
        return imageBegTime;
    }

    public void setImageEndTime(Date imageEndTime) {
        this.imageEndTime = imageEndTime;
    }

    public Date getImageEndTime() {
        return imageEndTime;
    }

    public void setZUnits(String zUnits) {
        this.zUnits = zUnits;
    }

    public String getZUnits() {
        return zUnits;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
