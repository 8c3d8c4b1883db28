/*
 * Facade of the purchase suggestion: the minimum/maximum stock list, the suggestion grouped by
 * brand, supplier and so on, and the quotation built from chosen suggestions.
 */
package com.ats.compra.model.facade;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConsultaSugestaoCompraFacade<Pojo, MestreAgrup, MestreProd, Detalhe, Filtro> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<Pojo> listaDadosEstoque(Filtro filtro);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> listaDadosSugestao(Filtro filtro);

	Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> reagrupa(
			List<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> dados, SugestaoCompraAgrupamento agrupamento);

	/**
	 * A quotation (not saved) with one line per product or grade suggested.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	CotacaoCompra geraCotacaoCompras(List<MestreDetalhe<MestreProd, Detalhe>> produtos);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<SubGrupo> getSubGrupos(Grupo[] grupos);

}
