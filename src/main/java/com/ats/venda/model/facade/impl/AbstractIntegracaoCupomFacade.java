/*
 * Shared work of the facades that keep the electronic coupons (NFC-e, CF-e) the points of sale
 * send. A coupon already kept is ignored. A coupon from a DAV needs that DAV. A cancelled coupon
 * that is already kept has its payments and cash movements undone and is cancelled; one that is
 * not kept yet is kept and cancelled at once; any other coupon is kept (with the stock of a service
 * order's items left to the order). The coupon is then tied to its DAV or service order.
 * Collaborators are injected through setters, and each getter throws ConfigurationException when
 * its collaborator was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;

public abstract class AbstractIntegracaoCupomFacade implements Serializable {

	private static final long serialVersionUID = 7003941836253124708L;

	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private PedidoBO<Pedido> pedidoBO;
	private MontaCupomFiscalImportacaoService montaCupomService;
	private CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService;
	private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;

	/**
	 * @return o cupom gravado (ou cancelado), ou null quando ele já estava gravado
	 */
	protected CupomFiscal processa(DadosCupomDelphi dados, Filial filial, TipoCupom tipo) {
		boolean cancelado = "S".equals(dados.getCancelado());
		CupomFiscalFilter filtro = new CupomFiscalFilter();
		filtro.setCancelado(cancelado);
		filtro.setCcf(NullUtil.integerNotNull(NumberUtil.parseInt(dados.getCcf())));
		filtro.setCoo(NullUtil.integerNotNull(NumberUtil.parseInt(dados.getCoo())));
		filtro.setDataHoraCupom(DateUtil.stringParaDataHora(dados.getDataHoraCupom()));
		filtro.setFilialId(filial.getId());
		if (NullUtil.booleanNotNull(getCupomFiscalBO().cupomJaExiste(filtro))) {
			return null;
		}

		Pedido pedido = null;
		if (!NullUtil.isEmpty(dados.getCodDav())) {
			pedido = getPedidoBO().buscaDAV(Integer.valueOf(dados.getCodDav().trim()), dados.getFilial());
			if (pedido == null) {
				throw new ValidationException(MessageFormat.format("DAV: {0} da filial: {1}, gerado em:{2}, importado para o ponto de venda, não foi localizado no sistema.",
						dados.getCodDav(), dados.getFilial(), dados.getDataHoraCupom()));
			}
			getPedidoBO().inicializaItens(pedido);
		}

		CupomFiscal cupom = null;
		if (cancelado) {
			CupomFiscalImportacaoFilter importacao = new CupomFiscalImportacaoFilter();
			importacao.setCoo(NumberUtil.parseInt(dados.getCoo()));
			importacao.setCcf(NumberUtil.parseInt(dados.getCcf()));
			importacao.setNumPdv(NumberUtil.parseInt(dados.getPdv()));
			importacao.setFilial(filial);
			cupom = getCupomFiscalBO().buscaCupomImportacao(importacao);
			if (cupom != null) {
				if (cupom.getEncerramento() != null) {
					for (FormaPagamentoPedido forma : new ArrayList<FormaPagamentoPedido>(NullUtil.setNotNull(cupom.getEncerramento().getFormasPagamento()))) {
						CancelamentoPagamentoPedidoService<FormaPagamentoPedido> servico = getCancelamentoServiceFactory().getResponsavel(forma);
						if (servico != null) {
							servico.cancela(forma);
						}
						getMontaCupomService().cancelaCaixa(forma, dados.getCoo());
					}
				}
				getCancelamentoCupomFiscalService().cancela(cupom);
			} else {
				cupom = monta(dados, tipo);
				getCupomFiscalBO().inclui(cupom);
				getCancelamentoCupomFiscalService().cancela(cupom);
			}
		} else {
			cupom = monta(dados, tipo);
			getCupomFiscalBO().inclui(cupom, getMontaCupomService().isOS(pedido));
		}
		getCupomFiscalBO().executaFlush();
		getMontaCupomService().trataVinculoDavOsPdv(cupom, pedido, tipo, dados.getCupomFinalizado());
		return cupom;
	}

	/**
	 * @return o cupom montado com os dados do ponto de venda e os dados próprios do tipo
	 */
	protected CupomFiscal monta(DadosCupomDelphi dados, TipoCupom tipo) {
		return getMontaCupomService().montaCupomFiscal(dados, tipo);
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public MontaCupomFiscalImportacaoService getMontaCupomService() {
		if (montaCupomService == null) {
			throw new ConfigurationException("Serviço de montagem de cupom fiscal não informado.");
		}
		return montaCupomService;
	}

	public void setMontaCupomService(MontaCupomFiscalImportacaoService montaCupomService) {
		this.montaCupomService = montaCupomService;
	}

	public CancelamentoCupomFiscalService<CupomFiscal> getCancelamentoCupomFiscalService() {
		if (cancelamentoCupomFiscalService == null) {
			throw new ConfigurationException("Serviço de cancelamento de cupom fiscal não informado.");
		}
		return cancelamentoCupomFiscalService;
	}

	public void setCancelamentoCupomFiscalService(CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService) {
		this.cancelamentoCupomFiscalService = cancelamentoCupomFiscalService;
	}

	public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
		if (cancelamentoServiceFactory == null) {
			throw new ConfigurationException("A fábrica de serviços de cancelamento de pagamentos não foi informada.");
		}
		return cancelamentoServiceFactory;
	}

	public void setCancelamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory) {
		this.cancelamentoServiceFactory = cancelamentoServiceFactory;
	}

}
