package hec.watershed.client;

/**
 * How the study draws its levees, as the study properties editor hands them out.
 */
public interface LeveeDrawPropData {
}
