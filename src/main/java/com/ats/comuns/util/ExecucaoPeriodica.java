/*
 * Runs an action repeatedly on its own scheduled pool. After a success it waits about a second;
 * after an exception it backs off with growing, jittered delays capped at thirty seconds. Each run
 * schedules this same instance again, so the backoff delay carries over from run to run.
 */
package com.ats.comuns.util;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecucaoPeriodica implements Runnable {

	private static final int DELAY_INICIAL_ERRO = 100;
	private static final int DELAY_MAXIMO_ERRO = 30_000;
	private static final int DELAY_NORMAL = 1_000;
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(32);
	private final Runnable acao;
	private final String nome;
	private int delayErro = DELAY_INICIAL_ERRO;
	private final Random random = new Random();

	public ExecucaoPeriodica(Runnable acao, String nome) {
		this.acao = acao;
		this.nome = nome;
	}

	@Override
	public void run() {
		Thread threadAtual = Thread.currentThread();
		String nomeThread = threadAtual.getName();
		try {
			// The thread bears the task's name only while the action runs; finally restores the
			// pool's name.
			threadAtual.setName(nome);
			acao.run();
			agendaExecucaoNormal();
		} catch (Exception e) {
			Logger.getLogger(ExecucaoPeriodica.class.getName()).log(Level.WARNING, "Falha na execução de " + nome, e);
			agendaExecucaoErro();
		} finally {
			threadAtual.setName(nomeThread);
		}
	}

	public void agendaExecucaoNormal() {
		// Adds up to 124 ms of jitter: 1000 + nextInt(125).
		int delay = DELAY_NORMAL + random.nextInt(DELAY_NORMAL / 8);
		executor.schedule(this, delay, TimeUnit.MILLISECONDS);
		// A success resets the backoff, so the next failure retries after 100 ms.
		delayErro = DELAY_INICIAL_ERRO;
	}

	private void agendaExecucaoErro() {
		executor.schedule(this, delayErro, TimeUnit.MILLISECONDS);
		// Example: this retry waits 100 ms, the next 200–224 ms, since nextInt(25) adds 0–24.
		delayErro = Math.min(DELAY_MAXIMO_ERRO, delayErro * 2 + random.nextInt(delayErro / 4));
	}

}
