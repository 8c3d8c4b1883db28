/*
 * Manifesto destinatario search bean that overrides the reset to give the filter a default
 * ordering and period. After the base reset, it makes sure the filter's column list exists and
 * adds a descending sort on "emissao". It then sets the emission period to PeriodoUtil.mes().
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.filtro.ManifestoDestinatarioFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.util.ArrayList;

public class ConsultaManifestoDestinatarioBeanImpl<Pojo extends ManifestoDestinatario, Filtro extends ManifestoDestinatarioFilter>
extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 5808624630047476327L;
	
	@Override
    public String reiniciaConsulta() {		
        // The base reset runs first, so the defaults set below are not undone by it.
        super.reiniciaConsulta();
        
        SearchFilterColumn column = new SearchFilterColumn();
        column.setCampo("emissao");
        column.setOrdenacao(TipoOrdenacao.DESCENDENTE);
        
        // coalesce keeps the existing column list, or supplies an empty ArrayList when it is null,
        // so the add below cannot hit a null list.
        getFiltro().setColunas(NullUtil.coalesce(getFiltro().getColunas(), new ArrayList<SearchFilterColumn>()));
        // The column is appended, so any columns already in the list come before it in the
        // ordering.
        getFiltro().getColunas().add(column);
        
        // The emission period is always replaced on reset, whatever was set before.
        getFiltro().setEmissao(PeriodoUtil.mes());
        
        return null;
    }

}
