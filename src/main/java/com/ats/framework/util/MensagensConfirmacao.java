/*
 * Confirmation dialogs that an operation asks of the user before it goes on. A BO or facade adds a
 * dialog under a key; the screen shows the pending ones and records each answer; the operation is
 * then run again and reads the answers. isConfirmacoesPendentes says that some dialog still has no
 * answer, isTudoConfirmado that every dialog was accepted, and reseta forgets them all so the next
 * run starts afresh. The instance lives in the screen bean between those requests.
 */
package com.ats.framework.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MensagensConfirmacao implements Serializable {

	private static final long serialVersionUID = -5483112720893658160L;

	private final Map<String, DescricaoMensagem> dialogos = new LinkedHashMap<String, DescricaoMensagem>();

	/**
	 * Adds a dialog under the key unless one is already there, so an answer given in an earlier
	 * request is kept when the operation runs again. Returns the dialog held under the key.
	 */
	public DescricaoMensagem adicionaDialogo(final String chave, final String titulo, final String mensagem) {
		DescricaoMensagem dialogo = dialogos.get(chave);
		if (dialogo == null) {
			dialogo = new DescricaoMensagem(chave, titulo, mensagem);
			dialogos.put(chave, dialogo);
		}
		return dialogo;
	}

	public List<DescricaoMensagem> getDialogos() {
		return new ArrayList<DescricaoMensagem>(dialogos.values());
	}

	public List<DescricaoMensagem> getDialogosPendentes() {
		List<DescricaoMensagem> pendentes = new ArrayList<DescricaoMensagem>();
		for (DescricaoMensagem dialogo : dialogos.values()) {
			if (dialogo.getConfirmado() == null) {
				pendentes.add(dialogo);
			}
		}
		return pendentes;
	}

	public boolean isConfirmacoesPendentes() {
		return !getDialogosPendentes().isEmpty();
	}

	/**
	 * True when every dialog was accepted, and also when there is none.
	 */
	public boolean isTudoConfirmado() {
		for (DescricaoMensagem dialogo : dialogos.values()) {
			if (!Boolean.TRUE.equals(dialogo.getConfirmado())) {
				return false;
			}
		}
		return true;
	}

	public boolean isConfirmado(final String chave) {
		DescricaoMensagem dialogo = dialogos.get(chave);
		return dialogo != null && Boolean.TRUE.equals(dialogo.getConfirmado());
	}

	public boolean isNegado(final String chave) {
		DescricaoMensagem dialogo = dialogos.get(chave);
		return dialogo != null && Boolean.FALSE.equals(dialogo.getConfirmado());
	}

	public void confirma(final String chave) {
		responde(chave, Boolean.TRUE);
	}

	public void nega(final String chave) {
		responde(chave, Boolean.FALSE);
	}

	private void responde(final String chave, final Boolean resposta) {
		DescricaoMensagem dialogo = dialogos.get(chave);
		if (dialogo != null) {
			dialogo.setConfirmado(resposta);
		}
	}

	public void removeDialogo(final String chave) {
		dialogos.remove(chave);
	}

	public void reseta() {
		dialogos.clear();
	}

	/**
	 * One dialog: its key, title and text, and the answer, null while none was given.
	 */
	public static class DescricaoMensagem implements Serializable {

		private static final long serialVersionUID = 1289031846275305177L;

		private final String chave;

		private final String titulo;

		private final String mensagem;

		private Boolean confirmado;

		public DescricaoMensagem(final String chave, final String titulo, final String mensagem) {
			this.chave = chave;
			this.titulo = titulo;
			this.mensagem = mensagem;
		}

		public String getChave() {
			return chave;
		}

		public String getTitulo() {
			return titulo;
		}

		public String getMensagem() {
			return mensagem;
		}

		public Boolean getConfirmado() {
			return confirmado;
		}

		public void setConfirmado(final Boolean confirmado) {
			this.confirmado = confirmado;
		}

	}

}
