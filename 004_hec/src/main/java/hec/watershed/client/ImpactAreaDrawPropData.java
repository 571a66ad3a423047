package hec.watershed.client;

/**
 * How the study draws its impact areas, as the study properties editor hands them out.
 */
public interface ImpactAreaDrawPropData {
}
