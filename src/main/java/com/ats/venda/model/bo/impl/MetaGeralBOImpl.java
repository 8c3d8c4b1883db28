/*
 * Business object of the sales goals. Lookups and commission percentages come from the
 * MetaGeralDAO configured as the BO's DAO. A goal is refused when another one exists for the same
 * target (branch, seller or kind of item) and period; the goals of a seller are handed to the
 * seller screen as MetaGeralAux.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.pojo.auxiliar.MetaGeralAux;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.MetaGeralBO;
import com.ats.venda.model.dao.MetaGeralDAO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MetaGeralBOImpl<Pojo extends MetaGeral> extends GenericBO<Pojo, Long> implements MetaGeralBO<Pojo> {

	private static final long serialVersionUID = -1193417719640386853L;

	@SuppressWarnings("unchecked")
	private MetaGeralDAO<Pojo> getMetaGeralDAO() {
		return (MetaGeralDAO<Pojo>) getDao();
	}

	/**
	 * Uma meta nova não pode repetir o alvo e o período de outra.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		super.valida(pojo);
		if (pojo.getId() == null && pojo.getMetaPara() != null) {
			new ValidationDSL().falso("Já existe uma meta cadastrada para este alvo no período informado.",
					Boolean.TRUE.equals(getMetaGeralDAO().isEntidadeParaPeriodo(pojo))).valida();
		}
		return true;
	}

	@Override
	public PeriodoMetaGeral getPeriodoParaMeta(EstabelecerMeta estabelecimento) {
		return getMetaGeralDAO().getPeriodoParaMeta(estabelecimento);
	}

	@Override
	public List<VendasParaMetasAux> listaVendasRepresentacaoPorTipo(ConsultaMetasFilter filtro) {
		return getMetaGeralDAO().retornaVendasRepresentacaoPorEntidade(filtro);
	}

	@Override
	public List<MetaGeralItem> listaTodasMetasItem() {
		return getMetaGeralDAO().listaTodasMetasItem();
	}

	@Override
	public BigDecimal porcentagemComissaoVendedorMetaPedidos(Long codigoMetaItem, BigDecimal valorPedido) {
		return getMetaGeralDAO().porcentagemComissaoVendedorMetaPedidos(codigoMetaItem, valorPedido);
	}

	@Override
	public BigDecimal porcentagemComissaoVendedorMetaFaturado(Long codigoMetaItem, BigDecimal valorPedido) {
		return getMetaGeralDAO().porcentagemComissaoVendedorMetaFaturado(codigoMetaItem, valorPedido);
	}

	/**
	 * @return as metas do vendedor, com os totais e as comissões de cada uma
	 */
	@Override
	public List<MetaGeralAux> listaMetasPorIdVendedor(Long idVendedor) {
		List<MetaGeralAux> metas = new ArrayList<MetaGeralAux>();
		for (MetaGeral meta : getMetaGeralDAO().listaMetasPorIdVendedor(idVendedor)) {
			MetaGeralAux aux = new MetaGeralAux();
			aux.setId(meta.getId());
			aux.setTotalFaturado(meta.getTotalFaturado());
			aux.setTotalPedidos(meta.getTotalPedidos());
			aux.setComissaoTotalFaturado(meta.getComissaoTotalFaturado());
			aux.setComissaoTotalPedidos(meta.getComissaoTotalPedidos());
			metas.add(aux);
		}
		return metas;
	}

}
