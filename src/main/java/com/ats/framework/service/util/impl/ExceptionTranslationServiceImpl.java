/*
 * Translates failures into messages for the user, looking along the cause chain: the messages
 * carried by the framework's own exceptions come as they are; an optimistic-lock failure, a
 * violated database constraint (named in mensagensConstraint when known) and a lost connection get
 * a sentence of their own. Anything else gives an empty list, which the message service shows
 * as an unidentified error.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;
import java.net.ConnectException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.hibernate.StaleStateException;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.dao.ConcurrencyFailureException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataIntegrityViolationException;

public class ExceptionTranslationServiceImpl implements ExceptionTranslationService, Serializable {

	private static final long serialVersionUID = -1962151103862618389L;

	/** Mensagens por nome de constraint do banco (comparado sem diferenciar maiúsculas). */
	private Map<String, String> mensagensConstraint = new HashMap<String, String>();

	@Override
	public ListaMensagens toListaMensagens(Throwable e) {
		ListaMensagens mensagens = new ListaMensagens();
		// Walks from the outermost exception inward, and the first link that passes any test
		// decides the result. An outer framework exception that carries messages therefore wins
		// over a database failure nested inside it.
		for (Throwable t = e; t != null; t = proxima(t)) {
			// Validation messages are taken even when the list is empty. Facade and entity
			// exceptions count only when they carry messages; otherwise the walk goes on to their
			// cause.
			if (t instanceof ValidationException) {
				return mensagens.adicionarLista(((ValidationException) t).getMensagens());
			}
			if (t instanceof FacadeException && ((FacadeException) t).getMensagens() != null
					&& ((FacadeException) t).getMensagens().contemMensagens()) {
				return mensagens.adicionarLista(((FacadeException) t).getMensagens());
			}
			if (t instanceof EntityException && ((EntityException) t).getMensagens() != null
					&& ((EntityException) t).getMensagens().contemMensagens()) {
				return mensagens.adicionarLista(((EntityException) t).getMensagens());
			}
			if (t instanceof StaleStateException || t instanceof ConcurrencyFailureException) {
				return mensagens.adicionarErro("O registro foi alterado ou excluído por outro usuário. Recarregue os dados e tente novamente.");
			}
			// The Hibernate exception exposes the constraint name, so a configured sentence can be
			// looked up. The Spring integrity exception at the next test gets the generic sentence
			// without a name.
			if (t instanceof ConstraintViolationException) {
				return mensagens.adicionarErro(mensagemConstraint(((ConstraintViolationException) t).getConstraintName()));
			}
			if (t instanceof DataIntegrityViolationException) {
				return mensagens.adicionarErro(mensagemConstraint(null));
			}
			if (t instanceof JDBCConnectionException || t instanceof DataAccessResourceFailureException
					|| t instanceof ConnectException) {
				return mensagens.adicionarErro("Não foi possível comunicar com o banco de dados ou o servidor. Tente novamente em instantes.");
			}
			if (t instanceof ConfigurationException) {
				return mensagens.adicionarErro("Erro de configuração do sistema: " + t.getMessage());
			}
		}
		// Nothing in the chain matched, so the list comes back empty.
		return mensagens;
	}

	private static Throwable proxima(Throwable t) {
		// An SQLException with no cause may chain its real error through getNextException, as
		// batch failures do. That link is followed only when there is no cause.
		if (t instanceof SQLException && ((SQLException) t).getNextException() != null && t.getCause() == null) {
			return ((SQLException) t).getNextException();
		}
		// Guards against an exception that names itself as its own cause, which would otherwise
		// loop forever.
		return t.getCause() == t ? null : t.getCause();
	}

	private String mensagemConstraint(String nome) {
		if (nome != null) {
			for (Map.Entry<String, String> en : mensagensConstraint.entrySet()) {
				// Compared in Locale.ROOT lower case, so a key "UK_CLIENTE_CPF" matches the name
				// "uk_cliente_cpf" under any default locale. If several keys differ only in case,
				// the first one met in the map's iteration wins.
				if (en.getKey().toLowerCase(Locale.ROOT).equals(nome.toLowerCase(Locale.ROOT))) {
					return en.getValue();
				}
			}
		}
		// With the name "fk_pedido" the sentence ends "com outros registros (fk_pedido)."; with
		// null it ends with a plain period.
		return "O registro não pôde ser gravado ou excluído porque está em conflito com outros registros"
				+ (nome == null ? "." : " (" + nome + ").");
	}

	@Override
	public String[] toStringArray(Throwable e) {
		// Flattens the same translation, so an exception that matches nothing gives an empty
		// array.
		List<String> mensagens = toListaMensagens(e).getMensagens();
		return mensagens.toArray(new String[mensagens.size()]);
	}

	public Map<String, String> getMensagensConstraint() {
		return mensagensConstraint;
	}

	public void setMensagensConstraint(Map<String, String> mensagensConstraint) {
		this.mensagensConstraint = mensagensConstraint;
	}

}
