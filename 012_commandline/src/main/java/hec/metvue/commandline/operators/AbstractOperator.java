package hec.metvue.commandline.operators;

import hec.metvue.commandline.a.Loggers;

import java.util.logging.Level;

/**
 * AbstractOperator provides common argument logging for operators
 */
public abstract class AbstractOperator implements Operator {

    /**
     * When an argument type is not recognized 
     * @param argument the unrecognized argument type
     */
    public void logUnrecognizedArgumentType(String argument) {
        // Logs under the concrete subclass's logger.
        Loggers.getLogger(this.getClass()).log(Level.SEVERE, "Unrecognized argument type: {0}", argument);
    }
    
    /**
     * When an argument value is not recognized 
     * @param type the argument type
     * @param argument the unrecognized argument value
     */
    public void logUnrecognizedArgumentValue(String type, String argument) {
        // The array order matches the placeholders: {0} is the value, {1} is the type.
        Loggers.getLogger(this.getClass()).log(Level.SEVERE, "Unrecognized argument value {0} for type {1}", new String[]{argument, type});
    }
}
