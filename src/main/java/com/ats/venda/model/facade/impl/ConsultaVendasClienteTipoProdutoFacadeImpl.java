/*
 * Search facade of a customer's sales by product: the billed sales documents of the filter (focus
 * on products: its branches, period, customer, product and grade) come from the sales documents'
 * BO, and their items that are not cancelled, and of the filter's product and grade when given,
 * are summed per product and grade into quantity and total, in the order the products first
 * appear. The BO is injected through a setter, and its getter throws ConfigurationException when
 * it was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.model.bo.PaginacaoOrdenadaBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaProdutoCliente;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConsultaVendasClienteTipoProdutoFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<ConsultaProdutoCliente, ConsultaVendasClienteFilter> {

	private static final long serialVersionUID = 4511982771437731097L;

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<ConsultaProdutoCliente> listaDados(ConsultaVendasClienteFilter filtro) {
		try {
			Map<String, ConsultaProdutoCliente> produtos = new LinkedHashMap<String, ConsultaProdutoCliente>();
			Set<Long> documentos = new HashSet<Long>();
			for (DoctoPedidoDevolucao doc : PaginatorUtil.iterable(((PaginacaoOrdenadaBO<DoctoPedidoDevolucao>) getDoctoPedidoDevolucaoBO()).buscaDadosOrdenadosParaPaginacao(filtro, -1, -1))) {
				if (!documentos.add(doc.getId())) {
					continue;
				}
				for (PedidoItem item : NullUtil.collectionNotNull(doc.getItens())) {
					if (NullUtil.booleanNotNull(item.getCancelado()) || filtro.getItem() != null && !filtro.getItem().equals(item.getItem())
							|| filtro.getRelacionamentoGrade() != null && !filtro.getRelacionamentoGrade().equals(item.getGrade())) {
						continue;
					}
					String chave = item.getItem().getId() + "-" + (item.getGrade() == null ? "" : item.getGrade().getId());
					ConsultaProdutoCliente produto = produtos.get(chave);
					if (produto == null) {
						produto = new ConsultaProdutoCliente();
						produto.setItem(item.getItem());
						produto.setGrade(item.getGrade());
						produto.setQuantidade(0D);
						produto.setTotal(0D);
						produtos.put(chave, produto);
					}
					produto.setQuantidade(produto.getQuantidade() + NullUtil.doubleNotNull(item.getQuantidade()));
					produto.setTotal(produto.getTotal() + NullUtil.doubleNotNull(item.getTotalItem()));
				}
			}
			return PaginatorUtil.paginate(produtos.values());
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
