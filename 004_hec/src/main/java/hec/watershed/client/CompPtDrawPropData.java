package hec.watershed.client;

/**
 * How the study draws its computation points, as the study properties editor hands them out.
 */
public interface CompPtDrawPropData {
}
