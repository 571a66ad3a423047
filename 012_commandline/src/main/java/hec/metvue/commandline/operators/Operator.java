package hec.metvue.commandline.operators;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * A stage of a command block: registered instances serve as prototypes, loaded from the block's JSON
 * arguments and run on the block's transformation ids.
 */
public interface Operator {

    /** @return a fresh, unloaded instance of this operator. */
    Operator create();

    /**
     * @param object the JSON arguments of this stage
     * @return true if the arguments were loaded
     */
    boolean load(JsonObject object);

    /**
     * @param transformationIds the ids of the cached grids of the block, added to by the stage
     * @return true if the stage succeeded
     */
    boolean operate(List<Integer> transformationIds);
}
