/*
 * Search facade of the goals query: the representation orders of the year that count toward the
 * goals of the filter's kind (filial, seller, kind of item or the general goal) are summed per
 * goal holder and per month ("MM/yyyy", the goals being monthly), each month carrying the goal's
 * targets. One row per holder, in the order the orders came; the months in date order.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.MetaGeralBO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.auxiliar.MetasAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsultaDeMetasFacadeImpl extends FiltroPreservadoFacadeImpl implements PesquisaSemLuceneFacade<MetasAuxiliar, ConsultaMetasFilter> {

	private static final long serialVersionUID = 6264430361286012113L;

	private MetaGeralBO<MetaGeral> metaGeralBO;

	@Override
	public Paginator<MetasAuxiliar> listaDados(ConsultaMetasFilter filtro) {
		try {
			// The BO result is copied so the sort works on a list owned by this method.
			List<VendasParaMetasAux> vendas = new ArrayList<VendasParaMetasAux>(NullUtil.listNotNull(getMetaGeralBO().listaVendasRepresentacaoPorTipo(filtro)));
			// Orders are sorted by ascending order date, so every order date must be non-null.
			// Because the sort is stable, orders with equal dates keep the BO's order. Rows then
			// follow each holder's earliest order.
			Collections.sort(vendas, new Comparator<VendasParaMetasAux>() {
				@Override
				public int compare(VendasParaMetasAux o1, VendasParaMetasAux o2) {
					return o1.getDataPedido().compareTo(o2.getDataPedido());
				}
			});
			// The formatter is created per call, not shared between calls.
			SimpleDateFormat mes = new SimpleDateFormat("MM/yyyy");
			Map<String, MetasAuxiliar> linhas = new LinkedHashMap<String, MetasAuxiliar>();
			for (VendasParaMetasAux venda : vendas) {
				// The row key is the person's name, or String.valueOf of any other holder (a null
				// holder becomes "null"). Two people with the same name therefore share one row.
				String entidade = venda.getEntidade() instanceof Pessoa ? ((Pessoa) venda.getEntidade()).getNome() : String.valueOf(venda.getEntidade());
				MetasAuxiliar linha = linhas.get(entidade);
				if (linha == null) {
					linha = new MetasAuxiliar();
					linha.setEntidade(entidade);
					linhas.put(entidade, linha);
				}
				String periodo = mes.format(venda.getDataPedido());
				VendasParaMetasAux total = linha.getMapValores().get(periodo);
				// The first order of a month seeds that month's entry with its own goal targets;
				// later orders in the same month add to the totals but do not replace the targets.
				if (total == null) {
					total = new VendasParaMetasAux();
					total.setEntidade(entidade);
					total.setDataPedido(venda.getDataPedido());
					total.setPeriodo(venda.getPeriodo());
					total.setValorMetaPedidos(venda.getValorMetaPedidos());
					total.setValorMetaFaturado(venda.getValorMetaFaturado());
					total.setValorPedidos(BigDecimal.ZERO);
					total.setValorFaturado(BigDecimal.ZERO);
					linha.getMapValores().put(periodo, total);
				}
				// A null value counts as zero. Example: two March orders for one seller, worth 100
				// and 50, give one March entry with a total of 150.
				total.setValorPedidos(total.getValorPedidos().add(NullUtil.bigDecimalNotNull(venda.getValorPedidos())));
				total.setValorFaturado(total.getValorFaturado().add(NullUtil.bigDecimalNotNull(venda.getValorFaturado())));
			}
			// Every row is built before pagination, so paging only splits an already complete
			// result.
			return PaginatorUtil.paginate(linhas.values());
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public MetaGeralBO<MetaGeral> getMetaGeralBO() {
		if (metaGeralBO == null) {
			throw new ConfigurationException("BO de metas não informado.");
		}
		return metaGeralBO;
	}

	public void setMetaGeralBO(MetaGeralBO<MetaGeral> metaGeralBO) {
		this.metaGeralBO = metaGeralBO;
	}
}
