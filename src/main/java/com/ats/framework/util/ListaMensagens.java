/*
 * Ordered list of the error and alert messages gathered by a validation. Errors and alerts are kept
 * apart, each in the order they were added; getMensagens gives the errors followed by the alerts.
 * A list added under a description has each of its messages headed by that description, and
 * toString joins all messages on one line, separated by spaces, as the text of a ValidationException;
 * toFormattedString gives them one per line.
 */
package com.ats.framework.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListaMensagens implements Serializable {

	private static final long serialVersionUID = -6025337468217590224L;

	private final List<String> erros = new ArrayList<String>();

	private final List<String> alertas = new ArrayList<String>();

	public ListaMensagens() {
	}

	/**
	 * A list holding the given error; a null or empty text gives an empty list.
	 */
	public ListaMensagens(final String erro) {
		if (!NullUtil.isEmpty(erro)) {
			adicionarErro(erro);
		}
	}

	public ListaMensagens(final String... erros) {
		if (erros != null) {
			for (String erro : erros) {
				adicionarErro(erro);
			}
		}
	}

	/**
	 * The messages of the list, each headed by the description; with no messages the description
	 * itself is the only error.
	 */
	public ListaMensagens(final String descricao, final ListaMensagens mensagens) {
		if (mensagens == null || !mensagens.contemMensagens()) {
			adicionarErro(descricao);
		} else {
			adicionarLista(descricao, mensagens);
		}
	}

	public static ListaMensagens deErros(final Collection<String> erros) {
		ListaMensagens lista = new ListaMensagens();
		if (erros != null) {
			for (String erro : erros) {
				lista.adicionarErro(erro);
			}
		}
		return lista;
	}

	public ListaMensagens adicionarErro(final String erro) {
		erros.add(erro);
		return this;
	}

	public ListaMensagens adicionarErro(final Collection<String> novos) {
		if (novos != null) {
			erros.addAll(novos);
		}
		return this;
	}

	public ListaMensagens adicionarAlerta(final String alerta) {
		alertas.add(alerta);
		return this;
	}

	public ListaMensagens adicionarLista(final ListaMensagens outra) {
		if (outra != null && outra != this) {
			erros.addAll(outra.getErros());
			alertas.addAll(outra.getAlertas());
		}
		return this;
	}

	/**
	 * Adds the messages of the other list, each written as "descricao: mensagem".
	 */
	public ListaMensagens adicionarLista(final String descricao, final ListaMensagens outra) {
		if (outra == null) {
			return this;
		}
		if (NullUtil.isEmpty(descricao)) {
			return adicionarLista(outra);
		}
		for (String erro : new ArrayList<String>(outra.getErros())) {
			erros.add(descricao + ": " + erro);
		}
		for (String alerta : new ArrayList<String>(outra.getAlertas())) {
			alertas.add(descricao + ": " + alerta);
		}
		return this;
	}

	public List<String> getErros() {
		return erros;
	}

	public List<String> getAlertas() {
		return alertas;
	}

	/**
	 * Errors first, then alerts.
	 */
	public List<String> getMensagens() {
		List<String> todas = new ArrayList<String>(erros);
		todas.addAll(alertas);
		return todas;
	}

	public boolean contemErros() {
		return !erros.isEmpty();
	}

	public boolean contemMensagens() {
		return !erros.isEmpty() || !alertas.isEmpty();
	}

	/**
	 * Every message, errors first, one per line.
	 */
	public String toFormattedString() {
		return StringUtil.join(getMensagens(), "\n");
	}

	@Override
	public String toString() {
		return StringUtil.join(getMensagens(), " ");
	}

}
