/*
 * Gives access to the study that is currently open.
 */
package hec.watershed.model;

/**
 * The list that knows the open study.
 */
public interface StudyContainer {
    StudyIfc getOpenStudy();
}
