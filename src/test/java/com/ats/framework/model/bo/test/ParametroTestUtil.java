/*
 * Describes the properties exercised by the configuration service tests: each TestePropriedade
 * names a property and, optionally, the values to try on it (otherwise the test derives them from
 * the property type) or whether the value read back is compared with the one written.
 */
package com.ats.framework.model.bo.test;

public final class ParametroTestUtil {

	private ParametroTestUtil() {
	}

	/**
	 * Propriedade a testar e os valores a experimentar nela.
	 */
	public static class TestePropriedade {

		private final String nome;

		private final Object[] valores;

		private final boolean verificaValor;

		public TestePropriedade(String nome) {
			this(nome, null, true);
		}

		public TestePropriedade(String nome, Object[] valores) {
			this(nome, valores, true);
		}

		/**
		 * @param verificaValor false quando só se exercita a gravação e a leitura, sem comparar
		 */
		public TestePropriedade(String nome, boolean verificaValor) {
			this(nome, null, verificaValor);
		}

		private TestePropriedade(String nome, Object[] valores, boolean verificaValor) {
			this.nome = nome;
			this.valores = valores;
			this.verificaValor = verificaValor;
		}

		public String getNome() {
			return nome;
		}

		/**
		 * @return os valores a experimentar, ou null para os derivados do tipo
		 */
		public Object[] getValores() {
			return valores;
		}

		public boolean isVerificaValor() {
			return verificaValor;
		}

		@Override
		public String toString() {
			return nome;
		}

	}

}
