/*
 * Runs SQL scripts and ad hoc SQL or HQL queries typed on the script screen, and lists the
 * named parameters a query asks for.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;

import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ExecucaoScriptFacade {

	/** Executa o script conforme o tipo; um script SQL completo não tem retorno. */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	RetornoConsultaSQL executaScript(TipoScriptSQL tipo, String script, Map<String, ?> parametros);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String[] listaParametros(TipoScriptSQL tipo, String script);

}
