package hec.watershed.client;

/**
 * How the study draws its channel modifications, as the study properties editor hands them out.
 */
public interface ChannelModDrawPropData {
}
