/*
 * Runs ad hoc database work: whole SQL scripts, single SQL or HQL queries with named parameters,
 * and the listing of the named parameters a query declares.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ScriptExecutado;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.framework.model.dao.DAO;

import java.io.Reader;
import java.util.Map;

public interface ScriptExecutadoDAO<Pojo extends ScriptExecutado> extends DAO<Pojo, Long> {

	/**
	 * Executa um script SQL completo, comando a comando.
	 */
	public void executaScript(Reader reader);

	public RetornoConsultaSQL executaSQL(String sql, Map<String, ?> parametros);

	public RetornoConsultaSQL executaHQL(String hql, Map<String, ?> parametros);

	/**
	 * @return os nomes dos parâmetros da consulta, em ordem alfabética.
	 */
	public String[] listaParametros(TipoScriptSQL tipo, String script);
}
