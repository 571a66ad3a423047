/*
 * Runs submitted work on a pool of ten worker threads that is built when the object is
 * constructed. Each execute, submit, invokeAll and invokeAny call is passed unchanged to that
 * pool, so callers get the standard ExecutorService results, blocking and exceptions.
 */
package com.ixnebex.concurrent;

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
 * Thread pool service backed by a fixed-size pool.
 */
public class FixedThreadPoolService implements ExecutorServiceDelegate {
  private ExecutorService executor;
  /**
   * Only the constructor reads this, so changing it later does not resize the pool that already
   * exists.
   */
  private int poolSize=10;
  public FixedThreadPoolService() {
    // Tasks that arrive while all ten threads are busy wait in the pool's unbounded queue instead
    // of starting new threads.
    executor=Executors.newFixedThreadPool(poolSize);
  }
  @Override
  public void execute(Runnable command) {
    executor.execute(command);
  }
  @Override
  public Future<?> submit(Runnable task) {
    return executor.submit(task);
  }
 
 
  @Override
  public <T> Future<T> submit(Callable<T> task) {
    return executor.submit(task);
  } 
  
  @Override
  public <T> Future<T> submit(Runnable task, T result) {
    return executor.submit(task,result);
  } 
  
  @Override
  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
      throws InterruptedException {
    // Blocks until every task has finished, and returns the futures in the same order as the
    // collection's iterator.
    return executor.invokeAll(tasks);
  }
  
  @Override
  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
      throws InterruptedException {
    return executor.invokeAll(tasks,timeout,unit);
  }
  
  @Override
  public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException,
      ExecutionException {
    return executor.invokeAny(tasks);
  }
  
  @Override
  public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    // Returns the result of one task that finished without throwing and cancels the rest; it
    // throws TimeoutException if no task succeeds in time.
    return executor.invokeAny(tasks,timeout,unit);
  }
}
