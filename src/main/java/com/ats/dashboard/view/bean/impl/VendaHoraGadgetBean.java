/*
 * Builds the sales-by-hour dashboard gadget for today by merging two hourly series: order sales
 * and fiscal-receipt sales. carregaValor queries both BOs with one filter whose period comes from
 * PeriodoUtil.hoje. It then adds each receipt hour's total onto the order entry for the same hour
 * and returns the order list. The config carries only a period type, which defaults to monthly;
 * carregaValor does not read it.
 */
package com.ats.dashboard.view.bean.impl;

import com.ats.dashboard.model.pojo.auxiliar.config.GadgetPeriodoConfig;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaHoraGadgetBean extends AbstractGadgetBean<List<VendaHora>, GadgetPeriodoConfig> {
	private static final Logger logger = LoggerFactory.getLogger(VendaHoraGadgetBean.class);

	private PedidoBO<Pedido> pedidoBO;
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

	@Override
	public List<VendaHora> carregaValor() {
		logger.info("---------------------------- Início processamento gadget vendas por hora: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

		VendaAcumuladaFilter filtro = new VendaAcumuladaFilter();
		filtro.setPeriodo(PeriodoUtil.hoje());

		List<VendaHora> dadosRetorno = new ArrayList<VendaHora>(getPedidoBO().vendasHora(filtro));
		List<VendaHora> dadosCupons = cupomFiscalBO.vendasHora(filtro);
		// soma ao total de cada hora dos pedidos o total dos cupons da mesma hora
		for (VendaHora dadoPedido : dadosRetorno) {
			// A receipt hour with no matching order hour is added below as its own entry, and
			// only the first matching receipt entry is added
			// for each hour. For example, orders at hour 10 totalling 300.00 plus receipts at hour
			// 10 totalling 120.00 give 420.00.
			for (VendaHora dadoCupom : dadosCupons) {
				if(dadoCupom.getHora() == dadoPedido.getHora()) {
					// A null receipt total counts as zero; the order total must be non-null
					// because add is called on it.
					dadoPedido.setTotal(dadoPedido.getTotal().add(NullUtil.bigDecimalNotNull(dadoCupom.getTotal())));
					break;
				}
			}
		}
		// acrescenta as horas que só têm vendas de cupons
		for (VendaHora dadoCupom : dadosCupons) {
			int posicao = 0;
			boolean horaComPedido = false;
			for (VendaHora dadoPedido : dadosRetorno) {
				if(dadoPedido.getHora() == dadoCupom.getHora()) {
					horaComPedido = true;
					break;
				}
				if(dadoPedido.getHora() < dadoCupom.getHora()) {
					posicao++;
				}
			}
			if(!horaComPedido) {
				dadosRetorno.add(posicao, dadoCupom);
			}
		}

		logger.info("---------------------------- Fim processamento gadget vendas por hora: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

		// The returned list holds the BOs' own objects; the order entries were changed in place to
		// include the receipt totals.
		return dadosRetorno;
	}

	@Override
	public GadgetPeriodoConfig criaParametro() {
		GadgetPeriodoConfig config = new GadgetPeriodoConfig();

		config.setTipoPeriodo(TipoPeriodo.MENSAL);

		return config;
	}

	@Override
	public Class<GadgetPeriodoConfig> getClasseParametro() {
		return GadgetPeriodoConfig.class;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if(pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}

		return pedidoBO;
	}

	@Resource(name="pedidoBO")
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if(cupomFiscalBO == null) {
			throw new ConfigurationException("O BO de cupom fiscal não foi configurado corretamente.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

}
