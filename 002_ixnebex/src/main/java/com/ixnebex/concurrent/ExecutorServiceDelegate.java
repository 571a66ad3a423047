/*
 * Declares submit, invokeAll and invokeAny with the same signatures as ExecutorService, plus
 * execute from Executor, so an implementation can forward each call to a service. No shutdown or
 * termination methods are declared, so code that holds only this type cannot stop the service's
 * threads.
 */
package com.ixnebex.concurrent;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs tasks for the program: the task side of an ExecutorService, without its shut-down side
 * (the service owns its threads).
 */
public interface ExecutorServiceDelegate extends Executor
{
	Future<?> submit(Runnable task);

	<T> Future<T> submit(Callable<T> task);

	<T> Future<T> submit(Runnable task, T result);

	<T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException;

	<T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
		throws InterruptedException;

	<T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException;

	<T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
		throws InterruptedException, ExecutionException, TimeoutException;
}
