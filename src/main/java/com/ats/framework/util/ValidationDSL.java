/*
 * Fluent validation: each rule adds an error to the ListaMensagens when its value fails, and
 * returns the same object so rules can be chained; valida then throws a ValidationException
 * holding every error gathered, or returns when there is none. A list handed to the constructor
 * is the one written to, so the caller sees the errors too. isValid is true while no message was
 * gathered. Required-field rules use
 * MessageUtil.mensagemCampoVazio, the others name the field in their message.
 */
package com.ats.framework.util;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

public class ValidationDSL {

	private final ListaMensagens mensagens;

	public ValidationDSL() {
		this(new ListaMensagens());
	}

	public ValidationDSL(final ListaMensagens mensagens) {
		this.mensagens = mensagens;
	}

	public ValidationDSL erro(final String mensagem) {
		mensagens.adicionarErro(mensagem);
		return this;
	}

	/**
	 * Adds the message unless the condition is true; null counts as false.
	 */
	public ValidationDSL verdadeiro(final String mensagem, final Boolean condicao) {
		if (!Boolean.TRUE.equals(condicao)) {
			mensagens.adicionarErro(mensagem);
		}
		return this;
	}

	/**
	 * Adds the message when the condition is true; null counts as false.
	 */
	public ValidationDSL falso(final String mensagem, final Boolean condicao) {
		if (Boolean.TRUE.equals(condicao)) {
			mensagens.adicionarErro(mensagem);
		}
		return this;
	}

	/**
	 * For a setting the user must configure elsewhere: names the parameter and where it is set.
	 */
	public ValidationDSL parametroNaoNulo(final String parametro, final String local, final Object valor) {
		if (valor == null) {
			mensagens.adicionarErro(MessageFormat.format("O parâmetro \"{0}\" não está configurado. Configure-o em {1}.", parametro, local));
		}
		return this;
	}

	public ValidationDSL naoNulo(final String campo, final Object valor) {
		if (valor == null) {
			mensagens.adicionarErro(MessageUtil.mensagemCampoVazio(campo));
		}
		return this;
	}

	/**
	 * A null value, a text of blanks only, and an empty collection, map or array are empty.
	 */
	public ValidationDSL naoVazio(final String campo, final Object valor) {
		boolean vazio = valor == null
				|| (valor instanceof String && ((String) valor).trim().isEmpty())
				|| (valor instanceof Collection && ((Collection<?>) valor).isEmpty())
				|| (valor instanceof Map && ((Map<?, ?>) valor).isEmpty())
				|| (valor instanceof Object[] && ((Object[]) valor).length == 0);
		if (vazio) {
			mensagens.adicionarErro(MessageUtil.mensagemCampoVazio(campo));
		}
		return this;
	}

	public ValidationDSL validaCampoNaoVazio(final String campo, final String valor) {
		return naoVazio(campo, valor);
	}

	/**
	 * The start of the period must not come after its end; a missing period or date passes.
	 */
	public ValidationDSL periodoValido(final String campo, final Periodo periodo) {
		if (periodo != null && periodo.getDataInicio() != null && periodo.getDataFinal() != null
				&& periodo.getDataInicio().after(periodo.getDataFinal())) {
			mensagens.adicionarErro(MessageFormat.format("{0}: a data inicial não pode ser maior que a data final.", campo));
		}
		return this;
	}

	/**
	 * The text must contain a match of the regular expression; a missing text fails.
	 */
	public ValidationDSL contemExpressao(final String campo, final String valor, final String expressao) {
		if (valor == null || !Pattern.compile(expressao).matcher(valor).find()) {
			mensagens.adicionarErro(MessageFormat.format("O campo \"{0}\" não está em um formato válido.", campo));
		}
		return this;
	}

	/**
	 * For a period the user may leave blank: the same rule as periodoValido.
	 */
	public ValidationDSL periodoValidoOpcional(final String campo, final Periodo periodo) {
		return periodoValido(campo, periodo);
	}

	/**
	 * A missing value counts as zero and fails.
	 */
	public ValidationDSL maiorQueZero(final String campo, final Number valor) {
		if (valor == null || Double.compare(valor.doubleValue(), 0d) <= 0) {
			mensagens.adicionarErro(MessageFormat.format("O campo \"{0}\" deve ser maior que zero.", campo));
		}
		return this;
	}

	/**
	 * The same rule with the field named by a prefix and a description.
	 */
	public ValidationDSL maiorQueZero(final Number valor, final String prefixo, final String campo) {
		return maiorQueZero(NullUtil.stringNotNull(prefixo) + campo, valor);
	}

	/**
	 * A missing value is left to the required-field rules.
	 */
	public ValidationDSL maiorIgualAZero(final String campo, final Number valor) {
		if (valor != null && Double.compare(valor.doubleValue(), 0d) < 0) {
			mensagens.adicionarErro(MessageFormat.format("O campo \"{0}\" não pode ser negativo.", campo));
		}
		return this;
	}

	/**
	 * Checks that the later date is not before the earlier one; a missing date passes.
	 */
	public ValidationDSL maiorIgualA(final Date maior, final Date menor, final String registro, final String campoMaior,
			final String campoMenor) {
		ValidationUtil.maiorIgualA(maior, menor, registro, campoMaior, campoMenor, mensagens);
		return this;
	}

	public ValidationDSL tamanhoMaximo(final String campo, final String valor, final int maximo) {
		if (valor != null && valor.length() > maximo) {
			mensagens.adicionarErro(MessageFormat.format("O campo \"{0}\" deve ter no máximo {1} caracteres.", campo, maximo));
		}
		return this;
	}

	public ValidationDSL tamanhoExato(final String campo, final String valor, final int tamanho) {
		if (valor == null || valor.length() != tamanho) {
			mensagens.adicionarErro(MessageFormat.format("O campo \"{0}\" deve ter exatamente {1} caracteres.", campo, tamanho));
		}
		return this;
	}

	/**
	 * An empty value passes; anything else must be made of digits only.
	 */
	public ValidationDSL validaCampoSomenteDigitos(final String campo, final String valor) {
		if (!NullUtil.isEmpty(valor) && !StringUtil.contemSomenteDigitos(valor)) {
			mensagens.adicionarErro(MessageFormat.format("O campo \"{0}\" deve conter somente dígitos.", campo));
		}
		return this;
	}

	public ValidationDSL adiciona(final ListaMensagens outras) {
		mensagens.adicionarLista(outras);
		return this;
	}

	public ValidationDSL adiciona(final String descricao, final ListaMensagens outras) {
		mensagens.adicionarLista(descricao, outras);
		return this;
	}

	/**
	 * For checks of the arguments a method received, whose failure is a fault of the caller rather
	 * than of the user: throws IllegalArgumentException with the messages gathered.
	 */
	public ValidationDSL validaParametros() {
		if (mensagens.contemMensagens()) {
			throw new IllegalArgumentException(mensagens.toString());
		}
		return this;
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

	public boolean isValid() {
		return !mensagens.contemMensagens();
	}

	/**
	 * Throws when some message was gathered; otherwise returns this object, so more rules can
	 * follow that only make sense once the earlier ones passed.
	 */
	public ValidationDSL valida() {
		ValidationUtil.trataMensagens(mensagens);
		return this;
	}

	/**
	 * Like valida, but what is thrown is the given subclass of ValidationException, built with its
	 * constructor that takes the ListaMensagens.
	 */
	public <E extends ValidationException> ValidationDSL valida(final Class<E> classeExcecao) {
		if (mensagens.contemMensagens()) {
			E excecao;
			try {
				excecao = classeExcecao.getConstructor(ListaMensagens.class).newInstance(mensagens);
			} catch (ReflectiveOperationException e) {
				throw new ConfigurationException(classeExcecao.getName() + " não pode ser criada com as mensagens.", e);
			}
			throw excecao;
		}
		return this;
	}

}
