/*
 * Search facade of the sales by customer query: the billing data of the filter's orders (one row
 * per order, with its coupon, additional sellers and output note) come from the sales documents'
 * BO, a page at a time, and each becomes the screen's row: the order, its id and date, the coupon
 * type, the note (id, number, freight and whether its operation counts as a sale) and whether it
 * is a stock return. The BO is injected through a setter, and its getter throws
 * ConfigurationException when it was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.google.common.base.Function;

public class ConsultaVendasClienteFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<ConsultaFaturamentoAuxiliar, ConsultaVendasClienteFilter> {

	private static final long serialVersionUID = -5271618064585096325L;

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

	@Override
	public Paginator<ConsultaFaturamentoAuxiliar> listaDados(ConsultaVendasClienteFilter filtro) {
		try {
			return PaginatorUtil.transform(getDoctoPedidoDevolucaoBO().listaDadosFaturamento(filtro),
					new Function<ConsultaFaturamentoPedidoAuxiliar, ConsultaFaturamentoAuxiliar>() {
						@Override
						public ConsultaFaturamentoAuxiliar apply(ConsultaFaturamentoPedidoAuxiliar pedido) {
							ConsultaFaturamentoAuxiliar linha = new ConsultaFaturamentoAuxiliar();
							linha.setId(pedido.getPedidoId());
							linha.setPedido(pedido);
							linha.setIdPedido(pedido.getPedidoId());
							linha.setDataDocOrigem(pedido.getDataPedido());
							linha.setTipoCupom(pedido.getCupom() == null ? null : pedido.getCupom().getTipoCupom());
							linha.setPossuiECF(pedido.isCupom());
							linha.setTroca(pedido.isComTroca());
							linha.setDevolucaoPedidoEstoque(pedido.isPedidoDevolucaoEstoque());
							linha.setDevolucao(pedido.isPedidoDevolucaoEstoque());
							if (pedido.getNotaPedido() != null) {
								linha.setIdNota(pedido.getNotaPedido().getId());
								linha.setNumeroNota(pedido.getNotaPedido().getNumero());
								linha.setValorFreteNota(pedido.getNotaPedido().getValorTotalFrete());
								linha.setNotaConsideraVendas(pedido.getNotaPedido().getOpConsideraVendas());
							}
							return linha;
						}
					});
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO dos documentos de venda não informado.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}
}
