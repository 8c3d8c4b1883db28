/*
 * Number generators over database sequences, read in the current transaction's connection with
 * nextval: the fixed sequence of the bean (nomeSequencia) for proximo, or the one named in the
 * call for proximoValor. A sequence that does not exist yet is created on first use, starting
 * at 1.
 */
package com.ats.framework.service.sequence.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.sequence.GeradorNumericoDinamico;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

import org.hibernate.jdbc.Work;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class SequenceGeradorNumerico extends HibernateDaoSupport implements GeradorNumerico, GeradorNumericoDinamico {

	/** Nomes aceitos de sequência (vão para o SQL como identificadores). */
	private static final Pattern NOME_VALIDO = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	/** Sequência usada por proximo. */
	private String nomeSequencia;

	@Override
	public Long proximo() {
		if (nomeSequencia == null) {
			throw new ConfigurationException("Nome da sequência não informado.");
		}
		return proximoValor(nomeSequencia);
	}

	@Override
	public long proximoValor(final String sequencia) {
		if (sequencia == null || !NOME_VALIDO.matcher(sequencia).matches()) {
			throw new ConfigurationException("Nome de sequência inválido: " + sequencia);
		}
		final long[] valor = new long[1];
		getSession().doWork(new Work() {
			@Override
			public void execute(Connection conexao) throws SQLException {
				Statement st = conexao.createStatement();
				try {
					st.execute("create sequence if not exists " + sequencia);
				} finally {
					st.close();
				}
				PreparedStatement ps = conexao.prepareStatement("select nextval(?)");
				try {
					ps.setString(1, sequencia);
					ResultSet rs = ps.executeQuery();
					if (!rs.next()) {
						throw new EntityException("A sequência " + sequencia + " não retornou valor.");
					}
					valor[0] = rs.getLong(1);
				} finally {
					ps.close();
				}
			}
		});
		return valor[0];
	}

	public String getNomeSequencia() {
		return nomeSequencia;
	}

	public void setNomeSequencia(String nomeSequencia) {
		this.nomeSequencia = nomeSequencia;
	}

}
