/*
 * Pairs a file with the data format definition chosen for it; equals and hashCode both use the
 * absolute file and the definition's toString text, so pairs match when paths agree and
 * definitions print alike. Both parts must be non-null, since equals and hashCode dereference
 * them.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.ioprovider.multidataformat.DataFormatDefinition;

import java.io.File;

public class FileAndDefinition {
    private final File file;
    private DataFormatDefinition definition;


    public FileAndDefinition(File file, DataFormatDefinition definition) {
        this.file = file;
        this.definition = definition;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof FileAndDefinition && this.file.getAbsoluteFile().equals(((FileAndDefinition)o).file.getAbsoluteFile()) && this.definition.toString().equals(((FileAndDefinition)o).definition.toString());
    }


    @Override
    public int hashCode() {
        return (this.file.getAbsoluteFile() + this.definition.toString()).hashCode();
    }


    public File getFile() {
        return file;
    }


    public DataFormatDefinition getDataFormatDefinition() {
        return definition;
    }
    
    /**
     * Replacing the definition changes what equals and hashCode return for this object.
     */
    void setDataFormatDefinition(DataFormatDefinition replacementDefinition) {
        definition = replacementDefinition;
    }
}
