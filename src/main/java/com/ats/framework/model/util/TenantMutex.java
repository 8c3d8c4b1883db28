/*
 * Two flags per tenant that keep a job from running twice at once for the same tenant: whether a
 * run is under way, and whether another run was asked for meanwhile. Reads and writes of each
 * tenant's flags are synchronized, so a flag set by a request thread is seen by the worker.
 */
package com.ats.framework.model.util;

public class TenantMutex {

	private final TenantLocal<Estado> estado = new TenantLocal<Estado>() {

		@Override
		protected Estado initialValue() {
			return new Estado();
		}
	};

	public boolean isEmProcessamento() {
		Estado e = estado.get();
		synchronized (e) {
			return e.emProcessamento;
		}
	}

	public void setEmProcessamento(final boolean emProcessamento) {
		Estado e = estado.get();
		synchronized (e) {
			e.emProcessamento = emProcessamento;
		}
	}

	public boolean isProcessamentoRequisitado() {
		Estado e = estado.get();
		synchronized (e) {
			return e.processamentoRequisitado;
		}
	}

	public void setProcessamentoRequisitado(final boolean processamentoRequisitado) {
		Estado e = estado.get();
		synchronized (e) {
			e.processamentoRequisitado = processamentoRequisitado;
		}
	}

	private static final class Estado {

		private boolean emProcessamento;

		private boolean processamentoRequisitado;

	}

}
