/*
 * Contract for the document search used when issuing duplicates. Besides the generic search, it
 * exposes the documents the user marked and a select-all action.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;

import java.util.Collection;

public interface DocumentoEmissaoDuplicataConsultaBean<Filtro extends DocumentoEmissaoDuplicataFilter, Campo extends ModeloCampo> extends ConsultaBean<Filtro, Campo> {

	Collection<Documento> getDocumentosMarcados();

	void informaTodos();

}
