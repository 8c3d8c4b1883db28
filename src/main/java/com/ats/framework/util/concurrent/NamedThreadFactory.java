/*
 * ThreadFactory that names its threads after a MessageFormat pattern, where {0} is the number of
 * the thread in this factory, counted from 1; the threads are daemons, so they do not hold the
 * JVM open.
 */
package com.ats.framework.util.concurrent;

import java.text.MessageFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

	private final String padrao;

	private final AtomicInteger contador = new AtomicInteger();

	private final ThreadFactory base = Executors.defaultThreadFactory();

	public NamedThreadFactory(final String padrao) {
		this.padrao = padrao;
	}

	@Override
	public Thread newThread(final Runnable r) {
		Thread thread = base.newThread(r);
		thread.setName(MessageFormat.format(padrao, String.valueOf(contador.incrementAndGet())));
		thread.setDaemon(true);
		return thread;
	}

}
