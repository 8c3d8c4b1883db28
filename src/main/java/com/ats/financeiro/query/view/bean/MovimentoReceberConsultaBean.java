/*
 * Adds no members of its own; it only narrows ConsultaBean so its filter must extend
 * MovimentoDocumentoFilter and its field type ModeloCampo.
 */
package com.ats.financeiro.query.view.bean;

import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;

public interface MovimentoReceberConsultaBean<Filtro extends MovimentoDocumentoFilter, Campo extends ModeloCampo> extends ConsultaBean<Filtro, Campo> {
}
