/*
 * Runs the loaded command blocks in list order and stops at the first one whose operate returns
 * false; an empty list of blocks yields true.
 */
package hec.metvue.commandline;

import hec.metvue.commandline.a.Loggers;
import hec.metvue.commandline.operators.CompositeOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class CommandRunner {
    private final List<CompositeOperator> blocks;
    
    public CommandRunner(List<CompositeOperator> blocks) {
        this.blocks = blocks;
    }
    
    public boolean run() {
        boolean success = true;
        int count = 0;
        for (CompositeOperator compositeOperator : blocks) {
            count++;
            // Every block gets its own empty id list, so transformation ids do not carry over from
            // an earlier block.
            success = compositeOperator.operate(new ArrayList<>());
            if (!success) {
                Loggers.getLogger(CommandRunner.class).log(Level.SEVERE, "Command block {0} failed. Aborting...", count);
                break;
            }
        }
        return success;
    }
}
