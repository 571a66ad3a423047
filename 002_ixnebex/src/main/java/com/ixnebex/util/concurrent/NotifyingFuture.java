/*
 * A RunnableFuture that forwards run, cancel and every query to a wrapped RunnableFuture, so
 * subclasses can decide when the wrapped task runs. The wrapped future is transient and the
 * no-argument constructor leaves it null. It must therefore be set, by a subclass or the other
 * constructor, before any method is called, and a deserialized instance starts without one.
 */
package com.ixnebex.util.concurrent;

import java.io.Serializable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future around another: running it runs the wrapped one (subclasses run it when an event
 * tells them to), and its result, cancellation and completion are the wrapped one's.
 */
public class NotifyingFuture<T> implements RunnableFuture<T>, Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Protected so that subclasses can set or replace it. Every method below reads it, so a null
	 * here makes any call throw NullPointerException.
	 */
	protected transient RunnableFuture<T> _delegate;

	public NotifyingFuture()
	{
	}

	public NotifyingFuture(RunnableFuture<T> delegate)
	{
		_delegate = delegate;
	}

	@Override
	public void run()
	{
		// Runs the wrapped task on the calling thread. Its result and any failure are then read
		// through get.
		_delegate.run();
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning)
	{
		return _delegate.cancel(mayInterruptIfRunning);
	}

	@Override
	public boolean isCancelled()
	{
		return _delegate.isCancelled();
	}

	@Override
	public boolean isDone()
	{
		return _delegate.isDone();
	}

	@Override
	public T get() throws InterruptedException, ExecutionException
	{
		return _delegate.get();
	}

	@Override
	public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException
	{
		return _delegate.get(timeout, unit);
	}
}
