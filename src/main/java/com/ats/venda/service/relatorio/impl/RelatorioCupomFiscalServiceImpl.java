/*
 * Data of the second copy of a coupon: the coupon of the filter (by branch, COO, DAV, pre-sale and
 * printer for an ECF coupon, by id for an electronic one) as the coupons' BO finds it, its items as
 * the lines and the coupon itself as the parameter "cupom". A coupon that is not found means
 * nothing to print. The BO is injected through a setter, and its getter throws
 * ConfigurationException when it was never set.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.filtro.CupomFiscalEletronicoFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioCupomFiscalServiceImpl<Filtro> extends AbstractCollectionSimplesRelatorioService<Filtro, PedidoItem> {

	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

	@Override
	protected Collection<PedidoItem> listaDados(Relatorio rel, Filtro filtro) {
		CupomFiscal cupom = cupom(filtro);
		return cupom == null ? Collections.<PedidoItem> emptyList() : new ArrayList<PedidoItem>(NullUtil.collectionNotNull(cupom.getItens()));
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		CupomFiscal cupom = cupom(filtro);
		if (cupom == null || NullUtil.isEmpty(cupom.getItens())) {
			return null;
		}
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("cupom", cupom);
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(new ArrayList<PedidoItem>(cupom.getItens())), parametros);
	}

	private CupomFiscal cupom(Filtro filtro) {
		if (filtro instanceof CupomFiscalEletronicoFilter) {
			Long id = ((CupomFiscalEletronicoFilter) filtro).getIdCfe();
			return id == null ? null : getCupomFiscalBO().buscaPeloId(id);
		}
		return getCupomFiscalBO().buscaCupom((CupomFiscalFilter) filtro);
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO dos cupons fiscais não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}
}
