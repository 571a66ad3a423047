/*
 * A list of placed annotations tied to one filename, with active and validity flags and a call
 * that writes them back.
 */
package hec.metvue.util.interfaces.annotation;

import java.util.List;

/**
 * A file of map annotations.
 */
public interface IAnnotationFile {

    String getFilename();

    boolean isActive();

    boolean isValidFile();

    List<IAnnotationCustomizer> getAnnotations();

    void saveAnnotations() throws Exception;
}
