package hec.metvue.util.interfaces;

import java.util.List;

/**
 * A cancellable task that keeps the errors met while it ran.
 */
public interface IErrorTrackingTaskCancel extends ITaskCancel {

    /** The errors of the last run; empty when it went well. */
    List<String> getErrors();
}
