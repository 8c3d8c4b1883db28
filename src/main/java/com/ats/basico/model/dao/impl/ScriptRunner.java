/*
 * Runs a SQL script over a JDBC connection, one statement at a time. The statements are split by
 * Spring's ScriptUtils (semicolon separators, "--" comments and quoted text respected). With
 * autoCommit false the whole script commits at the end and rolls back on failure; with
 * stopOnError false a failing statement is logged and the script goes on. Each statement and
 * its update count or error is written to the log writer when one is set.
 */
package com.ats.basico.model.dao.impl;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.util.FileCopyUtils;

public class ScriptRunner {

	private final Connection connection;

	private final boolean autoCommit;

	private final boolean stopOnError;

	private PrintWriter logWriter;

	public ScriptRunner(Connection connection, boolean autoCommit, boolean stopOnError) {
		this.connection = connection;
		this.autoCommit = autoCommit;
		this.stopOnError = stopOnError;
	}

	public void setLogWriter(PrintWriter logWriter) {
		this.logWriter = logWriter;
	}

	/**
	 * Lê todo o script e executa seus comandos na conexão.
	 */
	public void runScript(Reader reader) throws IOException, SQLException {
		String script = FileCopyUtils.copyToString(reader);
		List<String> comandos = new ArrayList<String>();
		ScriptUtils.splitSqlScript(script, ScriptUtils.DEFAULT_STATEMENT_SEPARATOR, comandos);

		boolean autoCommitOriginal = connection.getAutoCommit();
		try {
			if (autoCommitOriginal != autoCommit) {
				connection.setAutoCommit(autoCommit);
			}
			executaComandos(comandos);
			if (!autoCommit) {
				connection.commit();
			}
		} catch (SQLException | RuntimeException e) {
			if (!autoCommit) {
				connection.rollback();
			}
			throw e;
		} finally {
			connection.setAutoCommit(autoCommitOriginal);
			if (logWriter != null) {
				logWriter.flush();
			}
		}
	}

	private void executaComandos(List<String> comandos) throws SQLException {
		for (String comando : comandos) {
			log(comando);
			Statement statement = connection.createStatement();
			try {
				statement.execute(comando);
				log("Linhas afetadas: " + statement.getUpdateCount());
			} catch (SQLException e) {
				log("Erro: " + e.getMessage());
				if (stopOnError) {
					throw e;
				}
			} finally {
				statement.close();
			}
		}
	}

	private void log(String texto) {
		if (logWriter != null) {
			logWriter.println(texto);
		}
	}
}
