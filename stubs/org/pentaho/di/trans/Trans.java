/*
 * Stand-in for org.pentaho.di.trans.Trans (Pentaho Data Integration, a whole ETL engine that no
 * registry here serves): a plain stand-in that lets the callers run. It builds one copy object per
 * step copy that the transformation file declares, so row listeners can be attached by step name,
 * but it runs no step logic: no row flows, no file is written, and the run ends at once with no
 * errors. The log says so, with the parameter values the run would have used.
 */
package org.pentaho.di.trans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.pentaho.di.core.Result;
import org.pentaho.di.core.exception.KettleException;
import org.pentaho.di.trans.step.RowListener;
import org.pentaho.di.trans.step.StepInterface;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Trans {

	private static final Logger logger = LoggerFactory.getLogger(Trans.class);

	private final TransMeta transMeta;

	private final List<Passo> passos = new ArrayList<Passo>();

	private final Result result = new Result();

	private boolean preparada;

	public Trans(TransMeta transMeta) {
		this.transMeta = transMeta;
	}

	/**
	 * Prepares the step copies and starts them.
	 */
	public void execute(String[] argumentos) throws KettleException {
		prepareExecution(argumentos);
		startThreads();
	}

	public void prepareExecution(String[] argumentos) throws KettleException {
		passos.clear();
		for (Map.Entry<String, Integer> passo : transMeta.getPassos().entrySet()) {
			for (int copia = 0; copia < passo.getValue(); copia++) {
				passos.add(new Passo(passo.getKey(), copia));
			}
		}
		preparada = true;
	}

	public void startThreads() throws KettleException {
		if (!preparada) {
			throw new KettleException("A transformação " + transMeta.getArquivo() + " não foi preparada (prepareExecution).");
		}
		logger.warn("Transformação {} ({} cópias de passos, parâmetros {}) não executada: o motor do Kettle não está disponível.",
				transMeta.getNome(), passos.size(), transMeta.getValoresParametros());
	}

	/**
	 * Returns at once: the stand-in runs nothing in the background.
	 */
	public void waitUntilFinished() {
		// Nenhum passo em execução.
	}

	public Result getResult() {
		return result;
	}

	/**
	 * The copy of the named step, or null when the transformation has no such step or copy.
	 */
	public StepInterface getStepInterface(String nome, int copia) {
		for (Passo passo : passos) {
			if (passo.nome.equals(nome) && passo.copia == copia) {
				return passo;
			}
		}
		return null;
	}

	private static final class Passo implements StepInterface {

		private final String nome;
		private final int copia;
		private final List<RowListener> listeners = new ArrayList<RowListener>();

		private Passo(String nome, int copia) {
			this.nome = nome;
			this.copia = copia;
		}

		@Override
		public void addRowListener(RowListener listener) {
			listeners.add(listener);
		}
	}
}
