/*
 * Declares data access for MetaGeral goals and their subtypes, with Long as the DAO's second type
 * argument. It covers the period for an EstabelecerMeta setting, sales per entity for a
 * ConsultaMetasFilter, goal items, goals per seller, and commission percentages.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.MetaGeralVendedor;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.math.BigDecimal;
import java.util.List;

public interface MetaGeralDAO<Pojo extends MetaGeral> extends DAO<Pojo, Long> {

	public PeriodoMetaGeral getPeriodoParaMeta(EstabelecerMeta estabelecerMeta);

	public Boolean isEntidadeParaPeriodo(Pojo metaGeral);

	public List<VendasParaMetasAux> retornaVendasRepresentacaoPorEntidade(ConsultaMetasFilter filter);

	public List<MetaGeralItem> listaTodasMetasItem();

	public List<MetaGeral> listaMetasPorIdVendedor(Long idVendedor);

	/**
	 * This method and porcentagemComissaoVendedorMetaFaturado take the same seller id and base
	 * porcentagem and differ only by name, Pedidos versus Faturado.
	 */
	public BigDecimal porcentagemComissaoVendedorMetaPedidos(Long idVendedor, BigDecimal porcentagem);

	public BigDecimal porcentagemComissaoVendedorMetaFaturado(Long idVendedor, BigDecimal porcentagem);

	public List<Long> metaComValoresJaCadastrados(MetaGeralVendedor metaGeral);

}
