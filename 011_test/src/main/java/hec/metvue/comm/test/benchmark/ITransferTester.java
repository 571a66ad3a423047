package hec.metvue.comm.test.benchmark;

import hec.metvue.util.primitives.TINPointList;

/**
 * One way of moving a point list to a second process.
 */
public interface ITransferTester {

    /**
     * Moves the points to a child process and returns the nanoseconds the transfer took (0 when
     * the child could not be started).
     */
    long transferData(TINPointList points) throws Exception;
}
