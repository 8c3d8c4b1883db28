/*
 * Search facade of the inactive customers query: the customers of the filter that bought nothing
 * in the period, as the orders' BO lists them, each with the data of its last sale (an order's, or
 * a coupon's with what the ECF needs to print it again), or with none when it never bought. The
 * BOs are injected through setters, and their getters throw ConfigurationException when one was
 * never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClienteInativoConsultaFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<ClienteInativoAuxiliar, ClienteInativoFilter> {

	private static final long serialVersionUID = 8731187650418640921L;

	private PedidoBO<Pedido> pedidoBO;
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

	@Override
	public Paginator<ClienteInativoAuxiliar> listaDados(ClienteInativoFilter filtro) {
		try {
			List<Object[]> clientes = NullUtil.listNotNull(getPedidoBO().listaClientesInativos(filtro));
			List<Long> vendas = new ArrayList<Long>();
			for (Object[] cliente : clientes) {
				if (cliente[1] != null) {
					vendas.add((Long) cliente[1]);
				}
			}
			Map<Long, ClienteInativoAuxiliar> dados = getPedidoBO().listaDadosClienteInativo(vendas);
			dados.putAll(getCupomFiscalBO().listaDadosClienteInativo(vendas));
			List<ClienteInativoAuxiliar> linhas = new ArrayList<ClienteInativoAuxiliar>();
			for (Object[] cliente : clientes) {
				ClienteInativoAuxiliar linha = cliente[1] == null ? null : dados.get(cliente[1]);
				if (linha == null) {
					linha = new ClienteInativoAuxiliar();
				}
				linha.setCliente((Cliente) cliente[0]);
				linhas.add(linha);
			}
			return PaginatorUtil.paginate(linhas);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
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
