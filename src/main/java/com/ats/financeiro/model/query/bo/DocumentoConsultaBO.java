/* HEADER */
package com.ats.financeiro.model.query.bo;

import com.ats.financeiro.model.query.pojo.DocumentoFilter;

public interface DocumentoConsultaBO<Filtro extends DocumentoFilter> {

}
