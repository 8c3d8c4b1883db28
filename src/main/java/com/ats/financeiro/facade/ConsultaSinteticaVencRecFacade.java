/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.model.pojo.ModeloCampo;

public interface ConsultaSinteticaVencRecFacade<Pojo extends Documento, Filtro extends ConsultaSinteticaVencRecFilter, Campo extends ModeloCampo> {

}
