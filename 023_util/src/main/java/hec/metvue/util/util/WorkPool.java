package hec.metvue.util.util;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A process-wide shared executor, created on first use with one parallelism level per available
 * processor. Every method is static and delegates to it.
 */
public class WorkPool {

    private static ExecutorService executor = null;
    private static int poolSize = 0;

    /**
     * set the thread pool size; values of zero or less are taken relative to the
     * available processors and the result is at least one
     *
     * @param poolSize the size of the work pool to set
     * @return the pool size set
     */
    public static int setWorkPoolSize(int poolSize) {
        int newSize = resolvePoolSize(poolSize);
        // The executor is replaced only when the size changes. The old one is not shut down, so
        // tasks already given to it keep running there.
        if (executor == null || newSize != WorkPool.poolSize) {
            // A work-stealing pool is a ForkJoinPool: the size is a parallelism target rather than
            // a fixed thread count, its threads are daemons, and tasks run in no guaranteed order.
            executor = Executors.newWorkStealingPool(newSize);
            WorkPool.poolSize = newSize;
        }
        return WorkPool.poolSize;
    }

    /**
     * A value of zero or less is taken from the processor count, so 0 gives one per processor. A
     * positive value is used as is, so 4 gives 4.
     */
    private static int resolvePoolSize(int poolSize) {
        int newSize = Runtime.getRuntime().availableProcessors();
        newSize = poolSize <= 0 ? newSize - poolSize : poolSize;
        newSize = newSize <= 0 ? 1 : newSize;
        return newSize;
    }

    /**
     * Return the work pool size
     *
     * @return the pool size
     */
    public static int getThreadPoolSize() {
        // Calling this creates the pool if needed, so it never reports 0.
        ensureWorkPool();
        return poolSize;
    }

    /*
     Validate that an executor is available. This allows for simpler code within the
     various execution methods (after this)
     */
    private static void ensureWorkPool() {
        if (executor == null) {
            // Size 0 resolves to one per available processor.
            setWorkPoolSize(0);
        }
    }

    /**
     * Executes the given tasks, returning a list of Futures holding their status
     * and results when all complete. Future.isDone() is true for each element of
     * the returned list. Note that a completed task could have terminated either
     * normally or by throwing an exception. The results of this method are undefined
     * if the given collection is modified while this operation is in progress.
     *
     * @param tasks the collection of tasks
     * @param <T> the type of the values returned from the tasks
     * @return a list of Futures representing the tasks, in the same sequential order as produced
     * by the iterator for the given task list, each of which has completed.
     * @throws Exception
     */
    public static <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws Exception {
        ensureWorkPool();
        return executor.invokeAll(tasks);
    }

    /**
     * Executes the given tasks, returning a list of Futures holding their status
     * and results when all complete or the timeout expires, whichever happens first.
     * Future.isDone() is true for each element of the returned list. Upon return,
     * tasks that have not completed are cancelled. Note that a completed task could
     * have terminated either normally or by throwing an exception. The results of
     * this method are undefined if the given collection is modified while this operation
     * is in progress.
     *
     * @param tasks the collection of tasks
     * @param timeout the maximum time to wait
     * @param unit the time unit of the timeout argument
     * @param <T> the type of the values returned from the tasks
     * @return a list of Futures representing the tasks, in the same sequential order as produced
     * by the iterator for the given task list. If the operation did not time out, each task
     * will have completed. If it did time out, some of these tasks will not have completed.
     * @throws Exception
     */
    public static <T> List<Future<T>> invokeAll(
            Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit
    ) throws Exception {
        ensureWorkPool();
        return executor.invokeAll(tasks, timeout, unit);
    }

    /**
     * Executes the given tasks, returning the result of one that has completed
     * successfully (i.e., without throwing an exception), if any do. Upon normal
     * or exceptional return, tasks that have not completed are cancelled. The results
     * of this method are undefined if the given collection is modified while this
     * operation is in progress.
     *
     * @param tasks the collection of tasks
     * @param <T> the type of the values returned from the tasks
     * @return the result returned by one of the tasks
     * @throws Exception
     */
    public static <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws Exception {
        ensureWorkPool();
        return executor.invokeAny(tasks);
    }

    /**
     * Executes the given tasks, returning the result of one that has completed
     * successfully (i.e., without throwing an exception), if any do before the
     * given timeout elapses. Upon normal or exceptional return, tasks that have
     * not completed are cancelled. The results of this method are undefined if
     * the given collection is modified while this operation is in progress.
     *
     * @param tasks the collection of tasks
     * @param timeout the maximum time to wait
     * @param unit the time unit of the timeout argument
     * @param <T> the type of the values returned from the tasks
     * @return the result returned by one of the tasks
     * @throws InterruptedException
     * @throws ExecutionException
     * @throws TimeoutException
     */
    public static <T> T invokeAny(Collection<? extends Callable<T>> tasks,
                                  long timeout,
                                  TimeUnit unit) throws
            InterruptedException,
            ExecutionException,
            TimeoutException {
        ensureWorkPool();
        return executor.invokeAny(tasks, timeout, unit);
    }

    /**
     * Submits a value-returning task for execution and returns a Future
     * representing the pending results of the task. The Future's get method
     * will return the task's result upon successful completion.
     *
     * If you would like to immediately block waiting for a task, you can use
     * constructions of the form result = exec.submit(aCallable).get();
     *
     * Note: The Executors class includes a set of methods that can convert some other
     * common closure-like objects, for example, PrivilegedAction to Callable form
     * so they can be submitted.
     *
     * @param task the task to submit
     * @param <T> the type of the task's result
     * @return a Future representing pending completion of the task
     */
    public static <T> Future<T> submit(Callable<T> task) {
        ensureWorkPool();
        // An exception thrown by the task surfaces from Future.get as an ExecutionException, not
        // from this call.
        return executor.submit(task);
    }

    /**
     * Submits a Runnable task for execution and returns a Future representing
     * that task. The Future's get method will return null upon successful completion.
     *
     * @param task the task to submit
     * @return a Future representing pending completion of the task
     */
    public static Future<?> submit(Runnable task) {
        ensureWorkPool();
        return executor.submit(task);
    }

    /**
     * Submits a Runnable task for execution and returns a Future representing that
     * task. The Future's get method will return the given result upon successful
     * completion.
     *
     * @param task the task to submit
     * @param result the result to return
     * @param <T> the type of the result
     * @return a Future representing pending completion of the task
     * @throws Exception
     */
    public static <T> Future<T> submit(Runnable task, T result) throws Exception {
        ensureWorkPool();
        return executor.submit(task, result);
    }
}
