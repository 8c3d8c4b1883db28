/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.framework.model.pojo.ModeloCampo;

public interface DocumentoEmissaoDuplicataConsultaFacade<Filtro extends DocumentoEmissaoDuplicataFilter, Campo extends ModeloCampo> {

}
