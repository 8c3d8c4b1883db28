/*
 * Contract for running a task repeatedly under a given thread name.
 */
package com.ats.comuns.service;

public interface ExecucaoPeriodicaService {

	void executaPeriodicamente(Runnable runnable, String nomeThread);

}
