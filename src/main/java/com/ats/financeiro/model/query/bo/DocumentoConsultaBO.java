/*
 * Query of financial documents for the consultation screens: given a DocumentoFilter, it answers
 * the page of rows asked for, each row an array of the columns of the query model.
 */
package com.ats.financeiro.model.query.bo;

import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.bo.ConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;

public interface DocumentoConsultaBO<Filtro extends DocumentoFilter> extends ConsultaBO<Filtro, ModeloCampo> {

}
