/*
 * Runs the SQL and HQL typed by the user on the script screen through ScriptExecutadoDAO: a query
 * returns its columns and rows, a whole SQL script runs statement by statement and returns nothing.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ExecucaoScriptFacade;
import com.ats.basico.model.dao.ScriptExecutadoDAO;
import com.ats.basico.model.pojo.ScriptExecutado;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.exception.ConfigurationException;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Map;

public class ExecucaoScriptFacadeImpl implements ExecucaoScriptFacade, Serializable {

	private static final long serialVersionUID = 8010377012648116052L;

	private ScriptExecutadoDAO<ScriptExecutado> scriptExecutadoDAO;

	@Override
	public RetornoConsultaSQL executaScript(TipoScriptSQL tipo, String script, Map<String, ?> parametros) {
		if (TipoScriptSQL.CONSULTA_HQL.equals(tipo)) {
			return getScriptExecutadoDAO().executaHQL(script, parametros);
		}
		if (TipoScriptSQL.SCRIPT_SQL.equals(tipo)) {
			getScriptExecutadoDAO().executaScript(new StringReader(script));
			return null;
		}
		return getScriptExecutadoDAO().executaSQL(script, parametros);
	}

	@Override
	public String[] listaParametros(TipoScriptSQL tipo, String script) {
		return getScriptExecutadoDAO().listaParametros(tipo, script);
	}

	public ScriptExecutadoDAO<ScriptExecutado> getScriptExecutadoDAO() {
		if (scriptExecutadoDAO == null) {
			throw new ConfigurationException("DAO de scripts não informado.");
		}
		return scriptExecutadoDAO;
	}

	public void setScriptExecutadoDAO(ScriptExecutadoDAO<ScriptExecutado> scriptExecutadoDAO) {
		this.scriptExecutadoDAO = scriptExecutadoDAO;
	}

}
