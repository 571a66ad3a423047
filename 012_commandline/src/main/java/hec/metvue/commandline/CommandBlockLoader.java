/*
 * Turns a JSON array of command blocks into CompositeOperator instances, where each block is an
 * object whose keys name operators, and keeps them for getBlocks. load must run first. Loading
 * stops at the first block that fails, and blocks loaded before it stay in the list.
 */
package hec.metvue.commandline;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hec.metvue.commandline.a.Loggers;
import hec.metvue.commandline.operators.CompositeOperator;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class CommandBlockLoader {
    private final JsonParser parser;
    private final List<CompositeOperator> blocks;

    public CommandBlockLoader() {
        parser = new JsonParser();
        blocks = new ArrayList<>();
    }

    /**
     * 
     * @param reader source of the JSON list of command blocks
     * @return True if all blocks are successfully loaded
     */
    boolean load(Reader reader) {
        JsonElement element = parser.parse(reader);
        if (element != null && element.isJsonArray()) {
            JsonArray commandBlockArray = element.getAsJsonArray();
            boolean success = true;
            for (JsonElement commandBlock : commandBlockArray) {
                CompositeOperator compositeOperator = new CompositeOperator();
                // Each array element is cast to JsonObject, so an element that is not an object
                // throws ClassCastException instead of returning false.
                if (compositeOperator.load((JsonObject) commandBlock)) {
                    blocks.add(compositeOperator);
                } else {
                    success = false;
                    // Later blocks are not attempted.
                    break;
                }
            }
            if (!success) {
                Loggers.getLogger(this.getClass()).log(Level.SEVERE, "Error loading file. Review and fix errors.");
            }
            return success;
        } else {
            Loggers.getLogger(this.getClass()).log(Level.SEVERE, "Cannot parse JSON input. Must be a list of JSON blocks.");
            return false;
        }
    }
    
    /**
     * Returns the internal list itself, which CommandRunner then iterates.
     */
    List<CompositeOperator> getBlocks() {
        return blocks;
    }
}
