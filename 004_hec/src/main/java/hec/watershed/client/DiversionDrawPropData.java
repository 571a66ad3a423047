package hec.watershed.client;

/**
 * How the study draws its diversions, as the study properties editor hands them out.
 */
public interface DiversionDrawPropData {
}
