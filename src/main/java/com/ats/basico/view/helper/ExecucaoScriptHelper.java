/*
 * Screen helper that runs SQL scripts and ad hoc queries, asking for the query parameters in a
 * popup.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.auxiliar.ParametroSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.google.common.base.Supplier;

import java.util.List;

public interface ExecucaoScriptHelper {

	void consultar();

	String conteudoScript();

	void substituiParametros(Iterable<ParametroSQL> params);

	TipoScriptSQL getTipoScript();

	void setTipoScript(TipoScriptSQL tipoScript);

	String getTextoScript();

	void setTextoScript(String textoScript);

	List<ParametroSQL> getParametrosEmUso();

	String getErroParametros();

	boolean isEnabled();

	void setRegraHabilitado(Supplier<Boolean> regraHabilitado);

}
