/*
 * Exception that collects many (id, message) errors so they can all be reported by one throw. add
 * appends to a list and returns the same instance, so calls chain before the throw. getErros hands
 * out that list itself, so changes made through it also show in toString. toString adds the
 * distinct messages, in insertion order, after the usual exception text.
 */
package com.ats.editorrelatorio.exception;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TemplateCompositeException extends TemplateException {

	private static final long serialVersionUID = 601204302146399781L;

	/**
	 * Empty after every constructor; duplicate ids and messages are both kept here and are merged
	 * only in toString.
	 */
	private final List<Erro> erros = new ArrayList<>();

	public TemplateCompositeException() {
		super();
	}

	public TemplateCompositeException(String message, Throwable cause) {
		super(message, cause);
	}

	public TemplateCompositeException(String message) {
		super(message);
	}

	public TemplateCompositeException(Throwable cause) {
		super(cause);
	}

	public List<Erro> getErros() {
		return erros;
	}

	public TemplateCompositeException add(String id, String erro) {
		erros.add(new Erro(id, erro));
		return this;
	}

	@Override
	public String toString() {
		// Mensagens repetidas aparecem uma só vez, na ordem em que foram adicionadas
		Set<String> descricoes = new LinkedHashSet<>();
		for (Erro erro : getErros()) {
			descricoes.add(erro.getMensagem());
		}
		// Example: errors (a, X), (b, X), (c, Y) add " [X, Y]" after the superclass text; ids are
		// not printed.
		return new StringBuilder(super.toString())
				.append(" ").append(descricoes)
				.toString();
	}

	public static class Erro {

		String id;
		String mensagem;

		public Erro() {
		}

		public Erro(String id, String mensagem) {
			this.id = id;
			this.mensagem = mensagem;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMensagem() {
			return mensagem;
		}

		public void setMensagem(String mensagem) {
			this.mensagem = mensagem;
		}

		@Override
		public String toString() {
			// Renders as (id: mensagem); MessageFormat prints a null argument as the text null.
			return MessageFormat.format("({0}: {1})", id, mensagem);
		}

	}

}
