/*
 * Exception family under TemplateException with three nested subtypes, so a handler can tell kinds
 * of expression failure apart or catch them all as ExpressaoException. Every constructor only
 * forwards the message and cause, except that ExpressaoVazia also has a no-argument form with a
 * fixed message.
 */
package com.ats.editorrelatorio.exception;

public class ExpressaoException extends TemplateException {

	private static final long serialVersionUID = 8258005902825842031L;

	public ExpressaoException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExpressaoException(String message) {
		super(message);
	}

	/**
	 * Static nested, so it can be created without an enclosing instance and caught either as
	 * itself or as its outer type.
	 */
	public static class VariavelInexistente extends ExpressaoException {

		private static final long serialVersionUID = 2970363549402237399L;

		public VariavelInexistente(String message, Throwable cause) {
			super(message, cause);
		}

		public VariavelInexistente(String message) {
			super(message);
		}

	}

	public static class ExpressaoVazia extends ExpressaoException {

		private static final long serialVersionUID = -436916906371932124L;

		public ExpressaoVazia(String message, Throwable cause) {
			super(message, cause);
		}

		public ExpressaoVazia(String message) {
			super(message);
		}

		/**
		 * The only constructor in this family that supplies its own text, so ExpressaoVazia can be
		 * thrown without composing a message.
		 */
		public ExpressaoVazia() {
			super("Expressão não informada.");
		}

	}

	public static class Desconhecido extends ExpressaoException {

		private static final long serialVersionUID = -6497995853189107177L;

		public Desconhecido(String message, Throwable cause) {
			super(message, cause);
		}

		public Desconhecido(String message) {
			super(message);
		}

	}

}
