/*
 * Data of the report that compares each order's sale with its price table: the orders of the
 * filter (seller, branches, period of issue or billing, status and kind of order) as the sales
 * documents' BO lists them, one line each with the columns id, vendedor, dataPedido, codigoPedido,
 * pessoa, tabelaPreco, totalPedido, descontoValor and frete, read by the template by those names.
 * No order means nothing to print. The BO is injected through a setter, and its getter throws
 * ConfigurationException when it was never set.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.relatorio.util.JRDataSourceUtil.LinhasDataSource;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RelatorioCompPrecoVendaTabelaServiceImpl extends AbstractCollectionSimplesRelatorioService<RelatorioCompPrecoVendaTabelaFilter, Object[]> {

	private static final String[] COLUNAS = { "id", "vendedor", "dataPedido", "codigoPedido", "pessoa", "tabelaPreco", "totalPedido", "descontoValor", "frete" };

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

	@Override
	protected Collection<Object[]> listaDados(Relatorio rel, RelatorioCompPrecoVendaTabelaFilter filtro) {
		return getDoctoPedidoDevolucaoBO().buscaDadosCompPrecoVendaTabela(filtro);
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioCompPrecoVendaTabelaFilter filtro) {
		Collection<Object[]> dados = listaDados(rel, filtro);
		if (NullUtil.isEmpty(dados)) {
			return null;
		}
		Map<String, Integer> colunas = new HashMap<String, Integer>();
		for (int i = 0; i < COLUNAS.length; i++) {
			colunas.put(COLUNAS[i], i);
		}
		return new DadosRelatorioSimples(new LinhasDataSource(new ArrayList<Object[]>(dados), colunas), new HashMap<String, Object>());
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
