/*
 * Print-dialog bean that fills its filter's defaults on every read: the current access branch when
 * the branch array is null or empty, TipoPedido.PDV, and the ANALITICO report type. limpar swaps
 * in a fresh filter, so the next getFiltro call applies these defaults again.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoRelatorioImpressao;

@SuppressWarnings("unchecked")
public class RelatorioCompPrecoVendaTabelaBeanImpl<Pojo extends RelatorioCompPrecoVendaTabelaFilter> extends GenericDialogoImpressaoBean<Pojo> {
	
	private static final long serialVersionUID = 5777752464795479524L;

	@Override
	public Pojo getFiltro() {
		Pojo filtro = super.getFiltro();
		// An empty branch array is replaced as well as a null one.
		if(filtro.getFiliais() == null || filtro.getFiliais().length == 0)
			filtro.setFiliais(new Filial[]{ getAcessoService().getFilial()});
		if(filtro.getTipoPedido() == null)
			filtro.setTipoPedido(TipoPedido.PDV);
		if(filtro.getTipoRelatorio() == null)
			filtro.setTipoRelatorio(TipoRelatorioImpressao.ANALITICO);
		return filtro;
	}
	
	@Override
	public void setFiltro(Pojo filtro) {
		super.setFiltro(filtro);
	}

	public void limpar() {
		RelatorioCompPrecoVendaTabelaFilter filtro = new RelatorioCompPrecoVendaTabelaFilter();
		// Under erasure this cast is unchecked, so a subclass bound to a narrower Pojo would
		// receive the base filter type.
		setFiltro((Pojo) filtro);
	}
}
