/*
 * Report BO contract for EmissaoDuplicataFilter reports that can also build a collection of
 * Duplicata objects from a filter.
 */
package com.ats.financeiro.model.bo.consulta;

import com.ats.financeiro.model.pojo.auxiliar.Duplicata;
import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;

public interface EmissaoDuplicataRelatorioBO<Pojo extends Relatorio, Filtro extends EmissaoDuplicataFilter> extends
        RelatorioBO<Pojo, Filtro> {

    /**
     * Takes only the filter, with no Relatorio argument.
     */
    Collection<Duplicata> criaColecaoDuplicata(Filtro filter);

}
