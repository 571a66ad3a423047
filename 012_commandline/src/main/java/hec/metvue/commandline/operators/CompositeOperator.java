/*
 * Runs one command block. load builds an operator from OperatorRegistry for each JSON key and
 * loads it from that key's object. operate runs them in that order over one shared list of
 * transformation ids and stops at the first failure. Stale cached callback data for those ids is
 * cleared before the first operator and after each one that succeeds.
 */
package hec.metvue.commandline.operators;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hec.metvue.base.tin.io.cached.CachedTinProvider;
import hec.metvue.commandline.OperatorRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A CompositeOperator represents a block of stage commands operating on TIN
 * archives
 */
public class CompositeOperator implements Operator {

    private final List<Operator> operators = new ArrayList<>();

    @Override
    public Operator create() {
        return new CompositeOperator();
    }

    @Override
    public boolean load(JsonObject object) {
        Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();
        boolean success = true;
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            Operator operator = OperatorRegistry.getUtility(entry.getKey());
            if (operator != null) {
                // Each value is cast to JsonObject; a failed load leaves that operator out and
                // stops reading further keys.
                if (!operator.load((JsonObject) entry.getValue())) {
                    success = false;
                    break;
                }
                operators.add(operator);
            } else {
                success = false;
                break;
            }
        }
        return success;
    }

    @Override
    public boolean operate(List<Integer> transformationIds) {
        boolean success = true;
        // A block starts from the cache of the ids it is given, not the grids of an earlier block.
        CachedTinProvider.getInstance().clearStaleCallbackData(transformationIds);
        for (Operator operator : operators) {
            success = operator.operate(transformationIds);
            if (!success) {
                break;
            } else {
                // The cache is cleared again after each successful operator, including the last,
                // but not after a failure.
                CachedTinProvider.getInstance().clearStaleCallbackData(transformationIds);
            }
        }
        return success;
    }

}
