/*
 * Starts the task's self-rescheduling cycle; the first run comes one normal interval later, and
 * the call returns at once.
 */
package com.ats.comuns.service.impl;

import com.ats.comuns.service.ExecucaoPeriodicaService;
import com.ats.comuns.util.ExecucaoPeriodica;

public class ExecucaoPeriodicaServiceImpl implements ExecucaoPeriodicaService {

	@Override
	public void executaPeriodicamente(Runnable runnable, String nomeThread) {
		new ExecucaoPeriodica(runnable, nomeThread).agendaExecucaoNormal();
	}

}
