package hec.watershed.model;

/**
 * The list that knows the study's conditions and the one selected.
 */
public interface ConditionContainer {
    Condition getStudyCondition();

    Condition getCurrentCondition();

    void setCurrentCondition(Condition condition);
}
