/*
 * Hibernate queries of the service order consultations. Every consultation takes the orders (or
 * sales documents) of the branches and period of its filter, the period including its last day.
 * The statistics count the orders opened per kind; the service by brand and model counts the vehicle
 * orders per brand and model; the history lists the orders of a vehicle. The daily movement adds up,
 * per day of closing (encerramento), the billed documents (all of them, those that are fiscal
 * coupons, those with an NF-e, and the services of the service orders), the ISS of the exit invoices
 * of the day, and each means of payment of the closings. Deleted orders are left out.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.dao.ConsultaOrdemServicoDAO;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoModeloAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Query;

/**
 * Consultas da ordem de serviço.
 */
public class ConsultaOrdemServicoDAOImpl extends HibernateGenericDAO<OrdemServico, Long> implements ConsultaOrdemServicoDAO {

	private static final long serialVersionUID = 3311420283807829458L;

	/** Formas de pagamento do movimento diário, pela entidade de pagamento. */
	private static final String[] PAGAMENTOS = { "PagamentoPedidoDinheiro", "PagamentoPedidoCartao", "PagamentoPedidoCheque",
			"PagamentoPedidoReceber", "PagamentoPedidoCredito", "PagamentoPedidoConvenio", "PagamentoPedidoDeposito",
			"PagamentoPedidoFinanciamento", "PagamentoPedidoTroca" };

	/**
	 * Sets the entity class for the base DAO. The queries here are built in HQL and run through
	 * cria.
	 */
	public ConsultaOrdemServicoDAOImpl() {
		super(OrdemServico.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<EstatisticaAberturaOSAuxiliar> listaEstatisticaAbertura(EstatisticaAberturaOSFilter filtro) {
		// Yields one row per order kind: the kind, the number of orders, and the sum of their
		// totalPedido.
		StringBuilder hql = new StringBuilder("select os.tipoOrdemServico, count(os.id), sum(os.totalPedido) from OrdemServico os ");
		// coalesce treats an order whose excluido is null as not deleted, so it still counts.
		hql.append(" where coalesce(os.excluido, false) = false ");
		Map<String, Object> parametros = new LinkedHashMap<String, Object>();
		// restringe only appends "and" conditions, so it must run after the where clause and
		// before the group by.
		restringe(hql, parametros, "os.dataPedido", "os.filial", filtro.getPeriodo(), filtro.getFiliais());
		if (filtro.getCidade() != null) {
			hql.append(" and os.pessoa.endereco.cidade = :cidade ");
			parametros.put("cidade", filtro.getCidade());
		}
		hql.append(" group by os.tipoOrdemServico order by count(os.id) desc ");
		List<Object[]> linhas = cria(hql, parametros).list();
		// The first pass totals the counts of all kinds, so the second pass can turn each count
		// into a share of that total.
		long total = 0;
		for (Object[] linha : linhas) {
			total += ((Number) linha[1]).longValue();
		}
		List<EstatisticaAberturaOSAuxiliar> dados = new ArrayList<EstatisticaAberturaOSAuxiliar>();
		for (Object[] linha : linhas) {
			EstatisticaAberturaOSAuxiliar dado = new EstatisticaAberturaOSAuxiliar();
			dado.setTipoOrdemServico((TipoOrdemServico) linha[0]);
			dado.setQuantidade(((Number) linha[1]).longValue());
			// The percentage has two decimals, rounded half up. 3 orders of 7 gives 300/7 =
			// 42.857, shown as 42.86. The zero test guards the division.
			dado.setPercentual(total == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(dado.getQuantidade() * 100L)
					.divide(BigDecimal.valueOf(total), 2, RoundingMode.HALF_UP));
			dado.setValorTotal(BigDecimalUtil.currency((Number) linha[2]));
			dados.add(dado);
		}
		return dados;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>> listaAtendimentoMarcaModelo(AtendimentoMarcaModeloFilter filtro) {
		// Groups by brand and model ids. The names are in the group by because the order by uses
		// them.
		StringBuilder hql = new StringBuilder("select marca.id, modelo.id, count(os.id), sum(os.totalPedido) from OrdemServicoVeiculo os ");
		hql.append(" join os.veiculo veiculo join veiculo.modelo modelo join modelo.marca marca ");
		hql.append(" where coalesce(os.excluido, false) = false ");
		Map<String, Object> parametros = new LinkedHashMap<String, Object>();
		restringe(hql, parametros, "os.dataPedido", "os.filial", filtro.getPeriodo(), filtro.getFiliais());
		hql.append(" group by marca.id, marca.nome, modelo.id, modelo.nome order by marca.nome, modelo.nome ");
		// The LinkedHashMap keeps brands in the query's name order. The models of a brand arrive
		// one after another because of that order and are appended under it.
		Map<Long, MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>> porMarca =
				new LinkedHashMap<Long, MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>>();
		for (Object[] linha : (List<Object[]>) cria(hql, parametros).list()) {
			Long idMarca = (Long) linha[0];
			long quantidade = ((Number) linha[2]).longValue();
			BigDecimal valor = BigDecimalUtil.currency((Number) linha[3]);
			MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar> mestre = porMarca.get(idMarca);
			if (mestre == null) {
				AtendimentoMarcaAuxiliar marca = new AtendimentoMarcaAuxiliar();
				// The brand is loaded from the session once, when its first model row arrives.
				// Each model is loaded by its own get.
				marca.setMarca((Marca) getSessao().get(Marca.class, idMarca));
				marca.setQuantidade(0L);
				marca.setValorTotal(BigDecimal.ZERO);
				mestre = new MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>();
				mestre.setMestre(marca);
				mestre.setExpandido(false);
				mestre.setDetalhes(new ArrayList<AtendimentoModeloAuxiliar>());
				porMarca.put(idMarca, mestre);
			}
			AtendimentoModeloAuxiliar modelo = new AtendimentoModeloAuxiliar();
			modelo.setModelo((Modelo) getSessao().get(Modelo.class, (Long) linha[1]));
			modelo.setQuantidade(quantidade);
			modelo.setValorTotal(valor);
			mestre.getDetalhes().add(modelo);
			// A brand's totals are the sums of its model rows: model A with 3 orders and 100.00
			// plus model B with 2 orders and 50.00 give the brand 5 orders and 150.00.
			mestre.getMestre().setQuantidade(mestre.getMestre().getQuantidade() + quantidade);
			mestre.getMestre().setValorTotal(mestre.getMestre().getValorTotal().add(valor));
		}
		return new ArrayList<MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>>(porMarca.values());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OrdemServicoVeiculo> listaHistoricoVeiculo(HistoricoVeiculoFilter filtro) {
		// Without a stored vehicle there is nothing to filter on, so the query is not run and an
		// empty list is returned.
		if (filtro.getVeiculo() == null || filtro.getVeiculo().getId() == null) {
			return new ArrayList<OrdemServicoVeiculo>();
		}
		StringBuilder hql = new StringBuilder("select os from OrdemServicoVeiculo os where os.veiculo.id = :veiculo ");
		hql.append(" and coalesce(os.excluido, false) = false ");
		Map<String, Object> parametros = new LinkedHashMap<String, Object>();
		parametros.put("veiculo", filtro.getVeiculo().getId());
		restringe(hql, parametros, "os.dataPedido", "os.filial", filtro.getPeriodo(), filtro.getFiliais());
		// Newest order first; among orders of the same day, the highest code comes first.
		hql.append(" order by os.dataPedido desc, os.codigoPedido desc ");
		return cria(hql, parametros).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MovimentoDiarioAuxiliar> listaMovimentoDiario(MovimentacaoDiariaVendasFilter filtro) {
		// The TreeMap keyed by day keeps the result in date order and lets the three passes below
		// add into the same day entry.
		Map<Date, MovimentoDiarioAuxiliar> dias = new TreeMap<Date, MovimentoDiarioAuxiliar>();
		Map<String, Object> parametros = new LinkedHashMap<String, Object>();
		// First pass: one row per billed, non-deleted document of a closing in the period. Each
		// row holds its total, whether it is a fiscal coupon, whether an exit invoice with an NF-e
		// includes it, and its service total.
		StringBuilder hql = new StringBuilder("select e.dataEncerramento, d.totalPedido, ");
		hql.append(" case when d.id in (select c.id from CupomFiscal c) then 1 else 0 end, ");
		hql.append(" case when d.id in (select p.id from DocumentoSaida ds join ds.pedidos p where ds.notaFiscalEletronica is not null) then 1 else 0 end, ");
		// The subselect gives null for documents that are not service orders, and the loop skips
		// those.
		hql.append(" (select os.totalServico from OrdemServico os where os.id = d.id) ");
		hql.append(" from DoctoPedidoDevolucao d join d.encerramento e where coalesce(d.faturado, false) = true ");
		hql.append(" and coalesce(d.excluido, false) = false ");
		restringe(hql, parametros, "e.dataEncerramento", "d.filial", filtro.getPeriodo(), filtro.getFiliais());
		for (Object[] linha : (List<Object[]>) cria(hql, parametros).list()) {
			MovimentoDiarioAuxiliar dia = dia(dias, (Date) linha[0]);
			BigDecimal total = BigDecimalUtil.currency((Number) linha[1]);
			dia.setTotalVenda(soma(dia.getTotalVenda(), total));
			// The ECF and NF-e flags are tested separately, so a document with both adds its full
			// total to both fields.
			if (((Number) linha[2]).intValue() == 1) {
				dia.setValorECF(soma(dia.getValorECF(), total));
			}
			if (((Number) linha[3]).intValue() == 1) {
				dia.setValorNFe(soma(dia.getValorNFe(), total));
			}
			if (linha[4] != null) {
				dia.setValorNFSe(soma(dia.getValorNFSe(), (BigDecimal) linha[4]));
			}
		}
		// The next query reuses the names inicio, fim and filiais on other columns, so the old
		// bindings must go.
		parametros.clear();
		// Second pass: the ISS and retained ISS of each item of every exit invoice that is not
		// cancelled. It is dated by the invoice's exit date, not by a closing date.
		hql = new StringBuilder("select ds.dataSaida, item.iss.valor, item.iss.valorRetido from DocumentoSaida ds join ds.itens item ");
		hql.append(" where coalesce(ds.cancelada, false) = false ");
		restringe(hql, parametros, "ds.dataSaida", "ds.filial", filtro.getPeriodo(), filtro.getFiliais());
		for (Object[] linha : (List<Object[]>) cria(hql, parametros).list()) {
			MovimentoDiarioAuxiliar dia = dia(dias, (Date) linha[0]);
			dia.setValorISS(soma(dia.getValorISS(), (BigDecimal) linha[1]));
			dia.setValorISSRetido(soma(dia.getValorISSRetido(), (BigDecimal) linha[2]));
		}
		// Third pass: one query per payment entity, and each adds into its own field of the day.
		for (String pagamento : PAGAMENTOS) {
			parametros.clear();
			hql = new StringBuilder("select e.dataEncerramento, f.valor from ").append(pagamento).append(" f join f.encerramento e ");
			hql.append(" where e.id in (select d.encerramento.id from DoctoPedidoDevolucao d where coalesce(d.faturado, false) = true ");
			hql.append(" and coalesce(d.excluido, false) = false ");
			// The branch filter goes inside the subquery, on the documents of the closing. The
			// period goes outside, on the closing date. Each null argument makes restringe skip
			// that part.
			restringe(hql, parametros, null, "d.filial", null, filtro.getFiliais());
			hql.append(") ");
			restringe(hql, parametros, "e.dataEncerramento", null, filtro.getPeriodo(), null);
			for (Object[] linha : (List<Object[]>) cria(hql, parametros).list()) {
				// Each payment row is counted once, however many billed documents its closing has,
				// because the documents appear only in the in subquery.
				acumulaPagamento(dia(dias, (Date) linha[0]), pagamento, BigDecimalUtil.currency((Number) linha[1]));
			}
		}
		return new ArrayList<MovimentoDiarioAuxiliar>(dias.values());
	}

	/**
	 * Matches on the entity names of PAGAMENTOS. Any name not tested in the chain lands in
	 * valorTroca, so a new entry in PAGAMENTOS needs its own branch here.
	 */
	private static void acumulaPagamento(MovimentoDiarioAuxiliar dia, String pagamento, BigDecimal valor) {
		if ("PagamentoPedidoDinheiro".equals(pagamento)) {
			dia.setValorDinheiro(soma(dia.getValorDinheiro(), valor));
		} else if ("PagamentoPedidoCartao".equals(pagamento)) {
			dia.setValorCartao(soma(dia.getValorCartao(), valor));
		} else if ("PagamentoPedidoCheque".equals(pagamento)) {
			dia.setValorCheque(soma(dia.getValorCheque(), valor));
		} else if ("PagamentoPedidoReceber".equals(pagamento)) {
			dia.setValorReceber(soma(dia.getValorReceber(), valor));
		} else if ("PagamentoPedidoCredito".equals(pagamento)) {
			dia.setValorCredito(soma(dia.getValorCredito(), valor));
		} else if ("PagamentoPedidoConvenio".equals(pagamento)) {
			dia.setValorConvenio(soma(dia.getValorConvenio(), valor));
		} else if ("PagamentoPedidoDeposito".equals(pagamento)) {
			dia.setValorDeposito(soma(dia.getValorDeposito(), valor));
		} else if ("PagamentoPedidoFinanciamento".equals(pagamento)) {
			dia.setValorFinanceira(soma(dia.getValorFinanceira(), valor));
		} else {
			dia.setValorTroca(soma(dia.getValorTroca(), valor));
		}
	}

	private static MovimentoDiarioAuxiliar dia(Map<Date, MovimentoDiarioAuxiliar> dias, Date data) {
		// Time is dropped, so rows at 10:15 and at 17:40 of one day share that day's entry.
		Date dia = DateUtil.somenteData(data);
		MovimentoDiarioAuxiliar movimento = dias.get(dia);
		if (movimento == null) {
			movimento = new MovimentoDiarioAuxiliar();
			movimento.setData(dia);
			dias.put(dia, movimento);
		}
		return movimento;
	}

	private static BigDecimal soma(BigDecimal acumulado, BigDecimal valor) {
		// Every accumulation goes through here, so the running value and each addend pass through
		// currency the same way.
		return BigDecimalUtil.currency(acumulado).add(BigDecimalUtil.currency(valor));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> listaLinhasProdutividade(ConsultaProdutividadeIndividualFilter filtro) {
		// Returns raw rows: the item, the order code, the order date and the seller. Items are
		// linked to their order by an id comparison in the where clause.
		StringBuilder hql = new StringBuilder("select item, os.codigoPedido, os.dataPedido, ");
		// The seller of the line's complement comes first. When there is none, coalesce falls back
		// to the order's seller; the left join keeps orders without a seller, which then give
		// null.
		hql.append(" coalesce((select comp.vendedor from ComplementoItemOs comp where comp.id = item.complemento.id), vendedorOs) ");
		hql.append(" from PedidoItem item, OrdemServico os left join os.vendedor vendedorOs where item.pedido.id = os.id ");
		hql.append(" and coalesce(os.excluido, false) = false and coalesce(item.cancelado, false) = false ");
		Map<String, Object> parametros = new LinkedHashMap<String, Object>();
		restringe(hql, parametros, "os.dataPedido", "os.filial", filtro.getPeriodo(), filtro.getFiliais());
		if (NullUtil.booleanNotNull(filtro.getApenasVendasFaturadas())) {
			hql.append(" and coalesce(os.faturado, false) = true ");
		}
		condicao(hql, parametros, "item.item", "item", filtro.getItem());
		condicao(hql, parametros, "item.item.familia", "familia", filtro.getFamilia());
		condicao(hql, parametros, "item.item.grupo", "grupo", filtro.getGrupo());
		condicao(hql, parametros, "item.item.subGrupo", "subGrupo", filtro.getSubGrupo());
		if (filtro.getMarca() != null) {
			// Brand belongs to Produto, so items that are not products are left out whenever a
			// brand is given.
			hql.append(" and item.item.id in (select produto.id from Produto produto where produto.marca = :marca) ");
			parametros.put("marca", filtro.getMarca());
		}
		hql.append(" order by os.dataPedido, os.codigoPedido, item.id ");
		List<Object[]> linhas = cria(hql, parametros).list();
		// The seller is the computed coalesce column, so it is filtered in memory after the query,
		// by equals on the entity.
		if (filtro.getVendedor() == null) {
			return linhas;
		}
		List<Object[]> doVendedor = new ArrayList<Object[]>();
		for (Object[] linha : linhas) {
			if (filtro.getVendedor().equals(linha[3])) {
				doVendedor.add(linha);
			}
		}
		return doVendedor;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PedidoItem> listaItens(Long idOrdemServico) {
		// Items come in their sequence; the id breaks ties between equal sequences.
		return getSessao().createQuery("select item from PedidoItem item where item.pedido.id = :pedido order by item.sequencia, item.id")
				.setParameter("pedido", idOrdemServico).list();
	}

	/**
	 * The revision orders of the period of vehicles with no later revision, of the branches, the
	 * owner's city and the vehicle's brand and model of the filter (billed ones only, when asked).
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<OrdemServicoVeiculo> listaUltimasRevisoes(RevisaoPeriodicaFilter filtro, Periodo periodo) {
		StringBuilder hql = new StringBuilder("select os from OrdemServicoVeiculo os where coalesce(os.excluido, false) = false ");
		// A revision is kept only when the same vehicle has no later non-deleted revision, with no
		// date limit on that later one. With revisions in March and June, where June falls after
		// the period, March is dropped for June and June is dropped by the period.
		hql.append(" and os.tipoOrdemServico = :revisao and not exists (select posterior.id from OrdemServicoVeiculo posterior ");
		hql.append(" where posterior.veiculo = os.veiculo and posterior.tipoOrdemServico = :revisao ");
		// The comparison is strict, so two revisions of one vehicle with the same dataPedido are
		// both kept.
		hql.append(" and coalesce(posterior.excluido, false) = false and posterior.dataPedido > os.dataPedido) ");
		Map<String, Object> parametros = new LinkedHashMap<String, Object>();
		parametros.put("revisao", TipoOrdemServico.REVISAO);
		// The period comes from the argument, not from the filter.
		restringe(hql, parametros, "os.dataPedido", "os.filial", periodo, filtro.getFiliais());
		if (NullUtil.booleanNotNull(filtro.getApenasFaturado())) {
			hql.append(" and coalesce(os.faturado, false) = true ");
		}
		condicao(hql, parametros, "os.pessoa.endereco.cidade", "cidade", filtro.getCidade());
		condicao(hql, parametros, "os.veiculo.modelo.marca", "marca", filtro.getMarcaVeiculo());
		condicao(hql, parametros, "os.veiculo.modelo", "modelo", filtro.getModeloVeiculo());
		hql.append(" order by os.dataPedido, os.codigoPedido ");
		return cria(hql, parametros).list();
	}

	/**
	 * Appends an equality only when a value is given. Parameter names must be unique within one
	 * query, because the map is keyed by them.
	 */
	private static void condicao(StringBuilder hql, Map<String, Object> parametros, String propriedade, String parametro, Object valor) {
		if (valor != null) {
			hql.append(" and ").append(propriedade).append(" = :").append(parametro).append(' ');
			parametros.put(parametro, valor);
		}
	}

	/**
	 * Adds the period (the last day included) and the branches, when given.
	 */
	private static void restringe(StringBuilder hql, Map<String, Object> parametros, String data, String filial, Periodo periodo,
			Filial[] filiais) {
		if (periodo != null && periodo.getDataInicio() != null) {
			hql.append(" and ").append(data).append(" >= :inicio ");
			// The start is cut to its day and is inclusive.
			parametros.put("inicio", DateUtil.somenteData(periodo.getDataInicio()));
		}
		if (periodo != null && periodo.getDataFinal() != null) {
			hql.append(" and ").append(data).append(" < :fim ");
			// The end is exclusive at the next midnight, so the whole last day counts: a period
			// ending on the 10th becomes "< the 11th at 00:00" and keeps a row at 23:59 on the
			// 10th.
			parametros.put("fim", DateUtil.acrescentaDias(DateUtil.somenteData(periodo.getDataFinal()), 1));
		}
		// A null or empty branch array adds no branch condition, and neither does a null column
		// name.
		if (filial != null && !NullUtil.isEmpty(filiais)) {
			hql.append(" and ").append(filial).append(" in (:filiais) ");
			// Stored as a List, so cria binds it with setParameterList for the in clause.
			parametros.put("filiais", Arrays.asList(filiais));
		}
	}

	private Query cria(StringBuilder hql, Map<String, Object> parametros) {
		Query query = getSessao().createQuery(hql.toString());
		for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
			// Lists are bound as parameter lists for in clauses; every other value is bound as a
			// single parameter.
			if (parametro.getValue() instanceof List<?>) {
				query.setParameterList(parametro.getKey(), (List<?>) parametro.getValue());
			} else {
				query.setParameter(parametro.getKey(), parametro.getValue());
			}
		}
		return query;
	}

}
