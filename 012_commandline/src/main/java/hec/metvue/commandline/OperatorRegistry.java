/*
 * Creates operators by class simple name from prototypes found once through Lookup, and hands out
 * the smallest integer id not yet in use.
 */
package hec.metvue.commandline;

import hec.metvue.commandline.a.Loggers;
import hec.metvue.commandline.operators.Operator;

import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import rma.util.lookup.Lookup;

public class OperatorRegistry {
    private static final Collection<? extends Operator> operators = Lookup.getDefault().lookupResult(Operator.class).allInstances();
    
    public static Operator getUtility(String name) {
        // An unknown name gives null from createByClassName, which fails the instanceof test, so
        // the available names are logged and null is returned.
        Object create = createByClassName(name);
        if (create instanceof Operator) {
            return (Operator) create;
        } else {
            Loggers.getLogger(OperatorRegistry.class).log(Level.SEVERE, unknownUtilityMessage(name));
            return null;
        }
    }
    
    private static Operator findByClassName(String className) {
        for (Operator operator : operators) {
            // This is an exact, case-sensitive match on the simple name; the first match in lookup
            // order wins, and its create supplies a new instance.
            if (operator.getClass().getSimpleName().equals(className)) {
                return operator;
            }
        }
        return null;
    }
    
    private static String unknownUtilityMessage(String name) {
        StringBuilder builder = new StringBuilder();
        builder.append("Unable to find utility: ").append(name).append(". Availble classnames:\n");
        for (Operator operator : operators) {
            builder.append(operator.getClass().getSimpleName()).append("\n");
        }
        return builder.toString();
    }
    
    private static Operator createByClassName(String className) {
        Operator operator = null;
        Operator findByClassName = findByClassName(className);
        if (findByClassName != null) {
            operator = findByClassName.create();
        }
        return operator;
    }
    
    /**
     * Counts up from 0 to the first value absent from the list, so [0, 1, 3] gives 2; it does not
     * add that value to the list.
     */
    public static Integer getUniqueIdentifier(List<Integer> existingValues) {
        Integer ret = 0;
        while (existingValues.contains(ret)) {
            ret++;
        }
        return ret;
    }
}
