/*
 * Gives a study display the condition whose projects it should draw, so implementers decide which
 * condition is selected.
 */
package hec.watershed.client;

import hec.watershed.model.Condition;

/**
 * A client mode that shows a watershed study; the study glyph draws the projects of its selected condition.
 */
public interface WatershedDisplayMode {
    Condition getSelectedCondition();
}
