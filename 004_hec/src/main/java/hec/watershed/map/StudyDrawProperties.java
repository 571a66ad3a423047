package hec.watershed.map;

/** The drawing properties of a study, made by StudyDrawPropertiesFactory from the class set there. */
public interface StudyDrawProperties {
}
