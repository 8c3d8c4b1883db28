/*
 * Hibernate data access for sales orders, on top of the queries of every order document: DAVs and
 * pre-sales exported to the ECF (by number, file, branch and period), quantities already exchanged
 * of an order, the telephony lines of orders for the telephony reports and contests, orders by
 * serial, totals by hour and period, the orders of one invoice, the log of DAV changes that the
 * points of sale synchronise, and the payments of a returned order. An order counts as active
 * while its excluido flag is null or false.
 */
package com.ats.venda.model.dao.impl;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.telefonia.enumeration.TipoConsultaContestacao;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.telefoniapojo.model.pojo.filter.HabilitacaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RankingVendasFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioComissaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasPlanoProdutoFilter;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.dao.PedidoDAO;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCabecalhoJavaImportacaoECF;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.util.PedidoUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * Every HQL string here names its entity through entidade(), so the queries run against the DAO's
 * configured persistent class. Lookups that expect one row go through unico, and active-order
 * conditions are appended through ATIVO. Filter-driven pages go through
 * montaFiltrosDadosOrdenadosParaPaginacao, which adds its conditions after those of the
 * superclass.
 */
public class PedidoDAOImpl<Pojo extends Pedido> extends DoctoPedidoDevolucaoDAOImpl<Pojo> implements PedidoDAO<Pojo> {

	private static final long serialVersionUID = 2387005812620313042L;

	/**
	 * Um pedido está ativo quando não foi excluído (excluido nulo conta como não excluído).
	 */
	private static final String ATIVO = " (ped.excluido is null or ped.excluido = false) ";

	@SuppressWarnings("unchecked")
	private <T> T unico(List<?> lista) {
		// Returns the first element, or null for an empty list; further rows are ignored, so the
		// caller gets the first row in the query's own order. The unchecked cast means a wrong
		// target type fails at the caller's assignment with a ClassCastException, not here.
		return lista.isEmpty() ? null : (T) lista.get(0);
	}

	private String entidade() {
		// The fully qualified class name serves as the HQL entity name, so a DAO configured with a
		// subclass of Pedido queries that subclass and not a fixed Pedido.
		return getPersistentClass().getName();
	}

	/**
	 * As condições da pesquisa de pedidos (VendaFilter): a filial, o período pela data escolhida, o
	 * número, o cliente, o vendedor, a situação do faturamento e a da rentabilidade; os pedidos
	 * excluídos ficam de fora.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The superclass conditions go first; the early return below then leaves any other filter
		// type with only those conditions.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		// A filter that is not a VendaFilter, or is a ConsultaVendasClienteFilter, gets none of
		// the sales conditions below.
		if (!(filtro instanceof VendaFilter) || filtro instanceof ConsultaVendasClienteFilter) {
			return;
		}
		VendaFilter venda = (VendaFilter) filtro;
		hqlBuilder.igualOpcional("pojo.filial", venda.getFilial());
		// The constant is on the left of equals, so a null period type falls through to the last
		// branch and filters by dataPedido.
		if (TipoPeriodoVenda.DATA_FATURAMENTO.equals(venda.getTipoPeriodo())) {
			hqlBuilder.periodoOpcional("pojo.encerramento.dataEncerramento", venda.getPeriodo());
		} else if (TipoPeriodoVenda.DATA_LIBERACAO.equals(venda.getTipoPeriodo())) {
			// The release-date condition is added only when both ends of the period are set; with
			// either end missing, no date condition is added for this period type.
			if (venda.getPeriodo() != null && venda.getPeriodo().getDataInicio() != null && venda.getPeriodo().getDataFinal() != null) {
				Map<String, Object> datas = new HashMap<String, Object>();
				datas.put("liberacaoInicial", venda.getPeriodo().getDataInicio());
				datas.put("liberacaoFinal", venda.getPeriodo().getDataFinal());
				// The order's id must equal the id of an OrdemServico whose dataLiberacao lies in
				// the range. Only orders that are also service orders with a release date can
				// match; the dates are bound by name through the map.
				hqlBuilder.adicionaHQL("pojo.id in (select os.id from OrdemServico os where os.dataLiberacao between :liberacaoInicial and :liberacaoFinal)", datas);
			}
		} else {
			hqlBuilder.periodoOpcional("pojo.dataPedido", venda.getPeriodo());
		}
		hqlBuilder.igualOpcional("pojo.codigoPedido", venda.getCodigoPedido());
		hqlBuilder.igualOpcional("pojo.pessoa", venda.getCliente());
		hqlBuilder.igualOpcional("pojo.vendedor", venda.getVendedor());
		// A null status, or any other status value, adds no condition on faturado. NAO_FATURADO
		// treats a null flag as not billed.
		if (StatusPedido.FATURADO.equals(venda.getStatus())) {
			hqlBuilder.verdadeiro("pojo.faturado");
		} else if (StatusPedido.NAO_FATURADO.equals(venda.getStatus())) {
			hqlBuilder.nuloOuFalso("pojo.faturado");
		}
		hqlBuilder.igualOpcional("pojo.rentabilidadeVenda.rentabilidadeStatus", venda.getRentabilidadeStatus());
		// Deleted orders are excluded whatever the filter holds; a null excluido counts as not
		// deleted.
		hqlBuilder.nuloOuFalso("pojo.excluido");
	}

	@Override
	public Pojo buscaDAV(String nomeArquivo) {
		// ATIVO starts and ends with a space, which lets it follow "and" directly. The DAV number
		// is compared with the given text exactly; if several active orders share it, the first
		// row returned wins.
		return unico(query("from " + entidade() + " ped where ped.numeroDAV = ? and" + ATIVO, nomeArquivo));
	}

	@Override
	public List<Pojo> listaDAV(DAVPedidoFilter filter) {
		// Both DAV filter types reach the same helper with the numeroDAV field, so they return the
		// same orders for the same branch and period.
		return listaExportados("numeroDAV", filter.getFilial(), filter.getPeriodo());
	}

	@Override
	public List<Pojo> listaDAV(ArquivoDAVFilter filter) {
		return listaExportados("numeroDAV", filter.getFilial(), filter.getPeriodo());
	}

	@Override
	public Pojo buscaPreVenda(String nomeArquivo) {
		return unico(query("from " + entidade() + " ped where ped.numeroPreVenda = ? and" + ATIVO, nomeArquivo));
	}

	@Override
	public List<Pojo> listaPreVenda(PreVendaPedidoFilter filtro) {
		// Pre-sales use the same helper as DAVs, keyed on numeroPreVenda instead of numeroDAV.
		return listaExportados("numeroPreVenda", filtro.getFilial(), filtro.getPeriodo());
	}

	/**
	 * Pedidos ativos com o número de exportação ao ECF informado (DAV ou pré-venda), da filial e do
	 * período, por data.
	 */
	@SuppressWarnings("unchecked")
	private List<Pojo> listaExportados(String campoNumero, Filial filial, Periodo periodo) {
		// campoNumero is concatenated into the property path, so it must be a mapped property of
		// the order. A null number means the order was never exported and is left out.
		Criteria criteria = criaCriterio("ped").add(Restrictions.isNotNull("ped." + campoNumero))
				.add(Restrictions.or(Restrictions.isNull("ped.excluido"), Restrictions.eq("ped.excluido", false)));
		// The branch and the period go through AtsCriterionFactory's optional conditions, and
		// preenche adds them to the same criteria.
		new AtsCriterionFactory().igualOpcional("ped.filial", filial).periodoOpcional("ped.dataPedido", periodo).preenche(criteria);
		return criteria.addOrder(Order.asc("ped.dataPedido")).list();
	}

	/**
	 * Soma o que os outros pagamentos de troca do pedido já trocaram do produto e da grade (e do
	 * serial, quando informado), mais o que os itens trocados informados trocam.
	 */
	@Override
	public UtilizacaoItemTroca quantidadeTrocada(Pojo pedido, Item item, RelacionamentoGrade grade, String partnumber, Collection<ItemTrocado> itensTrocados) {
		// The positional parameters are collected in the same order as the question marks appended
		// to the HQL, and the optional conditions below keep both in step.
		StringBuilder hql = new StringBuilder("select it from ItemTrocado it where it.troca.pedidoTroca = ? and it.item = ?");
		List<Object> parametros = new ArrayList<Object>();
		parametros.add(pedido);
		parametros.add(item);
		// With no grade, stored exchanges of every grade of the product count toward the total.
		if (grade != null) {
			hql.append(" and it.relacionamentoGrade = ?");
			parametros.add(grade);
		}
		// The serial narrows the query only when it is not empty, and the in-memory loop below
		// applies the same rule.
		if (!NullUtil.isEmpty(partnumber)) {
			hql.append(" and it.serial = ?");
			parametros.add(partnumber);
		}
		List<ItemTrocado> gravados = query(hql.toString(), parametros.toArray());
		double quantidade = 0;
		double valor = 0;
		// Holds the ids already summed from the database, so an item passed in that is already
		// persisted is not counted a second time.
		Set<Long> contados = new HashSet<Long>();
		for (ItemTrocado trocado : gravados) {
			contados.add(trocado.getId());
			// A null quantity or total counts as zero.
			quantidade += NullUtil.doubleNotNull(trocado.getQuantidadeConvertida());
			valor += NullUtil.doubleNotNull(trocado.getTotalItem());
		}
		for (ItemTrocado trocado : NullUtil.collectionNotNull(itensTrocados)) {
			// A passed item counts when it has no id or an id not already loaded, has the same
			// product, and matches the grade and serial under the same rules as the query. For
			// example, stored id 7 with quantity 2, plus passed items id 7 (quantity 2) and a new
			// one (quantity 1), gives 3. item must not be null.
			if ((trocado.getId() == null || !contados.contains(trocado.getId())) && item.equals(trocado.getItem())
					&& (grade == null || grade.equals(trocado.getRelacionamentoGrade()))
					&& (NullUtil.isEmpty(partnumber) || partnumber.equals(trocado.getSerial()))) {
				quantidade += NullUtil.doubleNotNull(trocado.getQuantidadeConvertida());
				valor += NullUtil.doubleNotNull(trocado.getTotalItem());
			}
		}
		UtilizacaoItemTroca utilizacao = new UtilizacaoItemTroca();
		utilizacao.setQuantidade(quantidade);
		utilizacao.setValor(valor);
		return utilizacao;
	}

	@Override
	public boolean possuiPromocao(Long pedido) {
		// The path through tabelaPrecoItem is an implicit inner join, so items with no price-table
		// entry never count. The count query returns one row; the empty check and longNotNull only
		// guard that row.
		List<Long> ids = query("select count(pi.id) from PedidoItem pi where pi.pedido.id = ? and pi.tabelaPrecoItem.tabelaPreco.promocao = true", pedido);
		return !ids.isEmpty() && NullUtil.longNotNull(ids.get(0)) > 0;
	}

	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(ContaReceberOperadoraFilter filtro) {
		// A null or empty array of branches means one query with no branch condition. Otherwise
		// there is one query per branch, and the lists are joined in array order; each list is
		// sorted by date, but the joined list is not sorted again.
		if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
			return itensTelefonia(null, filtro.getPeriodo());
		}
		List<PedidoItemTelefonia> itens = new ArrayList<PedidoItemTelefonia>();
		for (Filial filial : filtro.getFiliais()) {
			itens.addAll(itensTelefonia(filial, filtro.getPeriodo()));
		}
		return itens;
	}

	/**
	 * As linhas de pedidos faturados que ainda não foram contestadas, vendidas (pela data de venda
	 * na operadora, ou pela do pedido quando esta falta) no período do filtro; na consulta por
	 * ciclo, ou sem período informado, o período é a quinzena (ou o mês todo, sem quinzena) do mês
	 * e do ano do ciclo.
	 */
	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(ContestacaoFilter filtro) {
		Periodo periodo = filtro.getPeriodo();
		// An empty period forces the cycle-based period even when the type of query is not
		// POR_CICLO.
		boolean porCiclo = filtro.getTipoConsulta() == TipoConsultaContestacao.POR_CICLO || PeriodoUtil.isEmpty(periodo);
		// Without both month and year, the filter's period is used as given, possibly empty, and
		// then no date condition is added.
		if (porCiclo && filtro.getMesCiclo() != null && filtro.getAnoCiclo() != null) {
			Calendar inicio = Calendar.getInstance();
			// clear() zeroes every field, including the time, so the start is midnight of the
			// first day.
			inicio.clear();
			// Calendar months are zero-based, so this relies on the Meses constants being declared
			// from January onward.
			inicio.set(filtro.getAnoCiclo(), filtro.getMesCiclo().ordinal(), 1);
			Calendar fim = (Calendar) inicio.clone();
			// Second fortnight: the start moves to the 16th at 00:00, and the end becomes the last
			// millisecond of the month's last day.
			if (filtro.getQuinzenaCiclo() == Quinzena.SEGUNDA_QUINZENA) {
				inicio.set(Calendar.DAY_OF_MONTH, 16);
			}
			if (filtro.getQuinzenaCiclo() == Quinzena.PRIMEIRA_QUINZENA) {
				// First fortnight: the end is set to the 16th at 00:00, and subtracting 1 ms gives
				// the 15th at 23:59:59.999. With no fortnight, the end is one month after the 1st,
				// minus 1 ms, which is the whole month.
				fim.set(Calendar.DAY_OF_MONTH, 16);
			} else {
				fim.add(Calendar.MONTH, 1);
			}
			fim.add(Calendar.MILLISECOND, -1);
			periodo = new Periodo(inicio.getTime(), fim.getTime());
		}
		// A line drops out once any ContestacaoItem points to it, so each line is offered for
		// contest only until it is first contested.
		StringBuilder hql = new StringBuilder("select pit from PedidoItemTelefonia pit where (pit.cancelado is null or pit.cancelado = false)")
				.append(" and pit.pedido.faturado = true")
				.append(" and pit.id not in (select ci.pedidoItemTelefonia.id from ContestacaoItem ci)");
		List<Object> parametros = new ArrayList<Object>();
		if (periodo != null && periodo.getDataInicio() != null) {
			// The operator's sale date is used when present, and otherwise the order's date. Each
			// end is applied on its own, so a period with only a start or only an end still
			// filters.
			hql.append(" and coalesce(pit.dataVendaOperadora, pit.pedido.dataPedido) >= ?");
			parametros.add(periodo.getDataInicio());
		}
		if (periodo != null && periodo.getDataFinal() != null) {
			hql.append(" and coalesce(pit.dataVendaOperadora, pit.pedido.dataPedido) <= ?");
			parametros.add(periodo.getDataFinal());
		}
		// Lines of orders with the same date come out in id order, which keeps the listing stable
		// between runs.
		hql.append(" order by pit.pedido.dataPedido, pit.id");
		return query(hql.toString(), parametros.toArray());
	}

	/**
	 * As linhas ligadas às linhas do extrato importado no ciclo.
	 */
	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(CicloImportacao cicloImportacao) {
		// Several statement lines can point to the same telephony line, so distinct returns it
		// once. Statement lines not linked to a sale are skipped.
		return query("select distinct iep.pedidoItemTelefonia from ItemExtratoPrice iep where iep.importacaoExtrato.cicloImportacao = ?"
				+ " and iep.pedidoItemTelefonia is not null", cicloImportacao);
	}

	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(RankingVendasFilter rankingVendasFilter) {
		return itensTelefonia(rankingVendasFilter.getFilial(), rankingVendasFilter.getPeriodo());
	}

	/**
	 * Linhas de telefonia não canceladas de pedidos faturados da filial e do período (pela data do
	 * pedido).
	 */
	private List<PedidoItemTelefonia> itensTelefonia(Filial filial, Periodo periodo) {
		// Unlike the contest query, this one filters by the order's date only and does not exclude
		// contested lines.
		StringBuilder hql = new StringBuilder("select pit from PedidoItemTelefonia pit where (pit.cancelado is null or pit.cancelado = false)")
				.append(" and pit.pedido.faturado = true");
		List<Object> parametros = new ArrayList<Object>();
		if (filial != null) {
			hql.append(" and pit.pedido.filial = ?");
			parametros.add(filial);
		}
		// The date condition needs both ends; with either end missing, every date qualifies.
		if (periodo != null && periodo.getDataInicio() != null && periodo.getDataFinal() != null) {
			hql.append(" and pit.pedido.dataPedido between ? and ?");
			parametros.add(periodo.getDataInicio());
			parametros.add(periodo.getDataFinal());
		}
		hql.append(" order by pit.pedido.dataPedido");
		return query(hql.toString(), parametros.toArray());
	}

	@Override
	public Collection<Pojo> listaHabilitacoesTelefonia(HabilitacaoTelefoniaFilter habilitacaoTelefoniaFilter) {
		// The four report listings run the same query on the filter's single branch and period, so
		// they return the same orders for the same filter.
		return pedidosTelefonia(habilitacaoTelefoniaFilter.getFilial(), habilitacaoTelefoniaFilter.getPeriodo());
	}

	@Override
	public Collection<Pojo> listaVendasRelMetasTelefonia(RelatorioMetasTelefoniaFilter filtro) {
		return pedidosTelefonia(filtro.getFilial(), filtro.getPeriodo());
	}

	@Override
	public Collection<Pojo> listaVendasRelComissaoTelefonia(RelatorioComissaoTelefoniaFilter filtro) {
		return pedidosTelefonia(filtro.getFilial(), filtro.getPeriodo());
	}

	@Override
	public Collection<Pojo> listaVendasRelVendasPlanoProduto(RelatorioVendasPlanoProdutoFilter filtro) {
		return pedidosTelefonia(filtro.getFilial(), filtro.getPeriodo());
	}

	/**
	 * Pedidos faturados e ativos, com alguma linha de telefonia, da filial e do período.
	 */
	private Collection<Pojo> pedidosTelefonia(Filial filial, Periodo periodo) {
		// The exists clause does not look at cancelado, so an order qualifies with any telephony
		// line, cancelled ones included.
		StringBuilder hql = new StringBuilder("select distinct ped from ").append(entidade())
				.append(" ped where ped.faturado = true and").append(ATIVO)
				.append(" and exists (select pit.id from PedidoItemTelefonia pit where pit.pedido = ped)");
		List<Object> parametros = new ArrayList<Object>();
		if (filial != null) {
			hql.append(" and ped.filial = ?");
			parametros.add(filial);
		}
		if (periodo != null && periodo.getDataInicio() != null && periodo.getDataFinal() != null) {
			hql.append(" and ped.dataPedido between ? and ?");
			parametros.add(periodo.getDataInicio());
			parametros.add(periodo.getDataFinal());
		}
		return query(hql.toString(), parametros.toArray());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaVendasClientes(ConsultaVendasClienteFilter consultaVendasClienteFilter) {
		// Only billed, active orders are returned; customer, seller and period are optional, and
		// the newest orders come first.
		Criteria criteria = criaCriterio("ped").add(Restrictions.eq("ped.faturado", true))
				.add(Restrictions.or(Restrictions.isNull("ped.excluido"), Restrictions.eq("ped.excluido", false)));
		new AtsCriterionFactory().igualOpcional("ped.pessoa", consultaVendasClienteFilter.getPessoa())
				.igualOpcional("ped.vendedor", consultaVendasClienteFilter.getVendedorCliente())
				.periodoOpcional("ped.dataPedido", consultaVendasClienteFilter.getPeriodoVenda()).preenche(criteria);
		return criteria.addOrder(Order.desc("ped.dataPedido")).list();
	}

	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(String serial, Date inicio) {
		// This query does not check billing and sorts oldest first. distinct keeps a line from
		// repeating when its serial appears more than once in seriaisPedido.
		return query("select distinct pit from PedidoItemTelefonia pit join pit.seriaisPedido sp where sp.serial = ?"
				+ " and pit.pedido.dataPedido >= ? order by pit.pedido.dataPedido", serial, inicio);
	}

	@Override
	public List<PedidoItemTelefonia> buscaPedidoSerialEData(String serial, Date inicio) {
		// Same search as listaItensTelefonia(String, Date), but only billed orders count and the
		// newest come first.
		return query("select distinct pit from PedidoItemTelefonia pit join pit.seriaisPedido sp where sp.serial = ?"
				+ " and pit.pedido.faturado = true and pit.pedido.dataPedido >= ? order by pit.pedido.dataPedido desc", serial, inicio);
	}

	@Override
	public List<PedidoItemTelefonia> buscaPedidoSerial(String serial) {
		// No date floor and no billing check: every line that sold the serial, newest first.
		return query("select distinct pit from PedidoItemTelefonia pit join pit.seriaisPedido sp where sp.serial = ?"
				+ " order by pit.pedido.dataPedido desc", serial);
	}

	@Override
	public PedidoItem buscaPedidoItemPeloId(Long id) {
		// Session.get returns null when no row has the id, and returns the instance already in the
		// session when there is one.
		return (PedidoItem) getSessao().get(PedidoItem.class, id);
	}

	/**
	 * O primeiro pedido faturado (pela data) que vendeu o produto com o serial informado.
	 */
	@Override
	public DoctoPedidoDevolucao buscaPrimeiroPedido(Item item, String serial) {
		// Sorted by ascending date, so unico returns the earliest billed order; if none exists, it
		// returns null.
		List<DoctoPedidoDevolucao> pedidos = query("select sp.pedidoItem.pedido from SerialPedido sp where sp.pedidoItem.item = ? and sp.serial = ?"
				+ " and sp.pedidoItem.pedido.faturado = true order by sp.pedidoItem.pedido.dataPedido", item, serial);
		return unico(pedidos);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> buscaPedidosFiltradosRelCurvaAbcFornecedor(CurvaAbcFornecedorFilter filtro) {
		// The join produces one row per matching item, so distinct is needed. An order qualifies
		// when at least one non-cancelled item, from the supplier when one is given, matches; this
		// does not filter the item collections of the returned orders.
		StringBuilder hql = new StringBuilder("select distinct ped from ").append(entidade()).append(" ped join ped.itens pi")
				.append(" where ped.faturado = true and").append(ATIVO).append(" and (pi.cancelado is null or pi.cancelado = false)");
		List<Object> parametros = new ArrayList<Object>();
		if (filtro.getFornecedor() != null) {
			hql.append(" and exists (select rf.id from RelacionamentoFornecedor rf where rf.produto.id = pi.item.id and rf.fornecedor = ?)");
			parametros.add(filtro.getFornecedor());
		}
		// The date condition needs both ends of the period; otherwise orders of any date are
		// returned.
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null && filtro.getPeriodo().getDataFinal() != null) {
			hql.append(" and ped.dataPedido between ? and ?");
			parametros.add(filtro.getPeriodo().getDataInicio());
			parametros.add(filtro.getPeriodo().getDataFinal());
		}
		return query(hql.toString(), parametros.toArray());
	}

	/**
	 * Exclui da base os detalhes gravados do pedido (na propriedade informada) que não estão mais
	 * entre os detalhes informados.
	 */
	@Override
	public void apagaDetalhesExcluidos(Pojo pedido, String propriedade, Class<PedidoItem> classeDetalhe, Collection<PedidoItem> detalhes) {
		// An order that was never saved has no stored details to delete.
		if (pedido.getId() == null) {
			return;
		}
		// A null or empty collection gives an empty set, and then every stored detail of the order
		// is deleted. New details without an id are not among the stored rows, so they are left
		// alone.
		Set<Long> manter = PersistentUtil.coletaIds(NullUtil.collectionNotNull(detalhes));
		// Both the class name and the property are concatenated into the HQL, so propriedade must
		// be the detail's association to the order (for example "pedido", giving det.pedido.id).
		// The deletes happen through the session.
		List<PedidoItem> gravados = query("from " + classeDetalhe.getName() + " det where det." + propriedade + ".id = ?", pedido.getId());
		for (PedidoItem gravado : gravados) {
			if (!manter.contains(gravado.getId())) {
				getSessao().delete(gravado);
			}
		}
	}

	/**
	 * O DAV da filial de código informado, pelo número do DAV ou pelo número codificado do pedido
	 * (o tipo seguido do código com seis dígitos); ativo ou excluído, como pedido.
	 */
	@Override
	public Pojo buscaDAV(Integer numero, String serie, Boolean ativo) {
		String numeroTexto = String.valueOf(numero);
		// The branch by its ECF code or, where the branch has none, by its code as a person (the code the shop's client sends)
		StringBuilder hql = new StringBuilder("from ").append(entidade()).append(" ped where (ped.filial.codigoFilial = ? or ped.filial.codigo = ?)")
				.append(" and (ped.numeroDAV in (?, ?) or (ped.tipoPedido * 1000000 + ped.codigoPedido) = ?)");
		// Null ativo matches active and deleted orders alike. True matches only active ones, and
		// false only those whose flag is true, so a null flag does not count as deleted.
		if (ativo != null) {
			hql.append(ativo ? " and" + ATIVO : " and ped.excluido = true");
		}
		// The parameters follow the question marks: the series twice for the two branch codes,
		// then the number as text and as padLeft gives it for width 8 with '0', then the number
		// itself. For example, 2000045 also matches tipoPedido 2 with codigoPedido 45, because
		// 2·1000000+45 = 2000045.
		return unico(query(hql.toString(), serie, serie, numeroTexto, StringUtil.padLeft(numeroTexto, 8, '0'), numero));
	}

	@Override
	public Pojo buscaDAV(Integer numeroDAV, String serieNF) {
		// The two-argument form looks up active DAVs only.
		return buscaDAV(numeroDAV, serieNF, Boolean.TRUE);
	}

	/**
	 * Os DAVs da filial e do período ainda não importados pelo ECF, com o cabeçalho que o ponto de
	 * venda lista (e o cliente, quando informado, restringe).
	 */
	@Override
	public List<DadosPedidoJavaImportacaoECF> buscaDavsImportacaoECF(Date dtInicio, Date dtFim, String nf, String ecf) {
		// The ECF code is matched against either branch code. A COO of null or 0 marks a DAV the
		// ECF has not imported, and a null faturado counts as not billed.
		StringBuilder hql = new StringBuilder("from ").append(entidade()).append(" ped where (ped.filial.codigoFilial = ? or ped.filial.codigo = ?) and").append(ATIVO)
				.append(" and ped.dataPedido between ? and ? and (ped.cooECFImportado is null or ped.cooECFImportado = 0)")
				.append(" and (ped.faturado is null or ped.faturado = false)");
		List<Object> parametros = new ArrayList<Object>();
		parametros.add(ecf);
		parametros.add(ecf);
		parametros.add(dtInicio);
		parametros.add(dtFim);
		// When nf is not empty, it is compared with the customer's code.
		if (!NullUtil.isEmpty(nf)) {
			hql.append(" and ped.pessoa.codigo = ?");
			parametros.add(nf);
		}
		hql.append(" order by ped.dataPedido");
		List<Pojo> pedidos = query(hql.toString(), parametros.toArray());
		List<DadosPedidoJavaImportacaoECF> dados = new ArrayList<DadosPedidoJavaImportacaoECF>();
		for (Pojo pedido : pedidos) {
			DadosCabecalhoJavaImportacaoECF cabecalho = new DadosCabecalhoJavaImportacaoECF();
			cabecalho.setCodDav(PedidoUtil.codificaNumeroDAV(pedido));
			cabecalho.setData(DateUtil.dataParaString(pedido.getDataPedido()));
			// The branch field gets the ecf argument as received, not a value read from the order.
			cabecalho.setFilial(ecf);
			cabecalho.setVlrTotal(NullUtil.doubleNotNull(pedido.getTotalPedido()));
			cabecalho.setCooEcf(NullUtil.integerNotNull(pedido.getCooECFImportado()));
			// An order without a seller leaves the seller code and name unset in the header.
			if (pedido.getVendedor() != null) {
				cabecalho.setCodVendedor(pedido.getVendedor().getCodigo());
				cabecalho.setNomeVendedor(pedido.getVendedor().getNome());
			}
			DadosPedidoJavaImportacaoECF dado = new DadosPedidoJavaImportacaoECF();
			dado.setCabecalho(cabecalho);
			dados.add(dado);
		}
		return dados;
	}

	@Override
	public List<Pojo> buscaDavsArquivoFiscal(Date dataInicial, Date dataFinal, String serieECF) {
		StringBuilder hql = new StringBuilder("from ").append(entidade()).append(" ped where ped.numeroDAV is not null and").append(ATIVO)
				.append(" and ped.dataPedido between ? and ?");
		List<Object> parametros = new ArrayList<Object>();
		parametros.add(dataInicial);
		parametros.add(dataFinal);
		// With an empty series, the DAVs of every branch are returned.
		if (!NullUtil.isEmpty(serieECF)) {
			hql.append(" and ped.filial.codigoFilial = ?");
			parametros.add(serieECF);
		}
		hql.append(" order by ped.dataPedido");
		return query(hql.toString(), parametros.toArray());
	}

	/**
	 * Os DAVs do período excluídos manualmente, fora dos pedidos já listados, da pessoa e da
	 * filial quando informadas.
	 */
	@Override
	public List<Pojo> buscaDavsExcluidosManualmente(Collection<Pedido> listaPedidosExistentes, Date dtInicial, Date dtFinal, Pessoa objeto, Filial filial) {
		// Only orders whose excluido is exactly true count here; a null flag does not.
		StringBuilder hql = new StringBuilder("from ").append(entidade())
				.append(" ped where ped.numeroDAV is not null and ped.excluido = true and ped.dataPedido between ? and ?");
		List<Object> parametros = new ArrayList<Object>();
		parametros.add(dtInicial);
		parametros.add(dtFinal);
		if (objeto != null) {
			hql.append(" and ped.pessoa = ?");
			parametros.add(objeto);
		}
		if (filial != null) {
			hql.append(" and ped.filial = ?");
			parametros.add(filial);
		}
		List<Pojo> excluidos = query(hql.toString(), parametros.toArray());
		// Orders already listed are removed in memory by id. A null or empty list keeps every
		// deleted DAV found, and the kept ones stay in the order the query returned them.
		Set<Long> existentes = PersistentUtil.coletaIds(NullUtil.collectionNotNull(listaPedidosExistentes));
		List<Pojo> retorno = new ArrayList<Pojo>();
		for (Pojo pedido : excluidos) {
			if (!existentes.contains(pedido.getId())) {
				retorno.add(pedido);
			}
		}
		return retorno;
	}

	/**
	 * Os itens do DAV que o registro de alterações mostra excluídos.
	 */
	@Override
	public List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido) {
		// The order is bound twice: once for the log and once for the subquery of current items. A
		// logged product counts as removed only when no non-cancelled item of the order has it
		// anymore; the stored rows of that product are then returned, cancelled ones included.
		// distinct removes the duplicates that several log entries for the same product would
		// create.
		return query("select distinct excluido from LogDavPedidoItem log, PedidoItem excluido where log.pedido = ? and log.tipoAlteracao = ?"
				+ " and excluido.pedido = log.pedido and excluido.item = log.item and log.item not in (select pi.item from PedidoItem pi where pi.pedido = ? and (pi.cancelado is null or pi.cancelado = false))",
				pedido, AcaoPedido.EXCLUSAO, pedido);
	}

	/**
	 * @return o código do pedido cujo número de DAV é o informado, ou null
	 */
	@Override
	public Long buscaCodPedido(String serie) {
		// There is no ATIVO condition, so a deleted order also matches. If several orders share
		// the DAV number, the first row's code is widened to Long.
		List<Integer> codigos = query("select ped.codigoPedido from " + entidade() + " ped where ped.numeroDAV = ?", serie);
		return codigos.isEmpty() || codigos.get(0) == null ? null : codigos.get(0).longValue();
	}

	/**
	 * O total de cada pedido faturado do período, com a hora em que foi feito.
	 */
	@Override
	public List<VendaHora> vendasHora(VendaAcumuladaFilter filtro) {
		// getPeriodo() must not be null. Each row holds id, date and total, in the order the loop
		// below reads them.
		List<Object[]> linhas = query("select ped.id, ped.dataPedido, ped.totalPedido from " + entidade()
				+ " ped where ped.faturado = true and" + ATIVO + " and ped.dataPedido between ? and ?",
				filtro.getPeriodo().getDataInicio(), filtro.getPeriodo().getDataFinal());
		List<VendaHora> vendas = new ArrayList<VendaHora>();
		// One Calendar is reused for every row; the hour comes from the JVM's default time zone.
		Calendar calendario = Calendar.getInstance();
		for (Object[] linha : linhas) {
			calendario.setTime((Date) linha[1]);
			// The hour is from 0 to 23, and a null total becomes zero. For example, an order at
			// 14:35 with no total gives a VendaHora for hour 14 with value 0.
			vendas.add(new VendaHora((Long) linha[0], calendario.get(Calendar.HOUR_OF_DAY),
					BigDecimal.valueOf(NullUtil.doubleNotNull((Double) linha[2]))));
		}
		return vendas;
	}

	@Override
	public Pojo buscaPedido(Integer numeroPedido, String serie) {
		return unico(query("from " + entidade() + " ped where ped.codigoPedido = ? and ped.filial.codigoFilial = ? and" + ATIVO, numeroPedido, serie));
	}

	@Override
	public Pojo buscaOrdemServico(Integer numeroOS, String serie) {
		// This always queries OrdemServico, whatever class the DAO is configured with. The alias
		// ped is kept so that ATIVO applies.
		return unico(query("from OrdemServico ped where ped.codigoPedido = ? and ped.filial.codigoFilial = ? and" + ATIVO, numeroOS, serie));
	}

	/**
	 * O pedido da filial que usou estoque de outras filiais (e gerou transferência).
	 */
	@Override
	public Pojo buscaPedidoTransMovFilial(Integer numeroPedido, String serie) {
		// There is no ATIVO condition here, so a deleted order with the flag still matches.
		return unico(query("from " + entidade() + " ped where ped.codigoPedido = ? and ped.filial.codigoFilial = ? and ped.usouEstoqueOutraFilial = true",
				numeroPedido, serie));
	}

	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodoRef, Filial filial) {
		List<Double> totais = query("select sum(ped.totalPedido) from " + entidade() + " ped where ped.faturado = true and" + ATIVO
				+ " and ped.filial = ? and ped.dataPedido between ? and ?", filial, periodoRef.getDataInicio(), periodoRef.getDataFinal());
		// A sum over no rows comes back as one null, which becomes zero. A null branch compares
		// with null and matches no row, so it also gives zero.
		return totais.isEmpty() ? BigDecimal.ZERO : BigDecimal.valueOf(NullUtil.doubleNotNull(totais.get(0)));
	}

	/**
	 * Pedidos faturados sem nota ainda (uma nota cancelada ou denegada não conta), do filtro, que podem ir juntos numa
	 * nota fiscal.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaVariosPedidosNF(NotaVariosPedidosFilter filtro) {
		// The subquery is correlated with the outer alias ped. It finds an output document with
		// this order that is not cancelled and whose NFe, if any, is not denied. The left join
		// lets documents without an NFe still count.
		DetachedCriteria notas = DetachedCriteria.forClass(DocumentoSaida.class, "doc").createAlias("doc.pedidos", "pedNota")
				.createAlias("doc.notaFiscalEletronica", "nfe", CriteriaSpecification.LEFT_JOIN).add(Restrictions.eqProperty("pedNota.id", "ped.id"))
				.add(Restrictions.or(Restrictions.isNull("doc.cancelada"), Restrictions.eq("doc.cancelada", false)))
				.add(Restrictions.or(Restrictions.isNull("nfe.statusInterno"), Restrictions.ne("nfe.statusInterno", StatusInternoNFe.DENEGADA)))
				.setProjection(Projections.id());
		// An order is listed only when no such document exists, so an order whose only note was
		// cancelled or denied comes back.
		Criteria criteria = criaCriterio("ped").add(Restrictions.eq("ped.faturado", true))
				.add(Restrictions.or(Restrictions.isNull("ped.excluido"), Restrictions.eq("ped.excluido", false)))
				.add(Subqueries.notExists(notas));
		new AtsCriterionFactory().igualOpcional("ped.filial", filtro.getFilial()).igualOpcional("ped.pessoa", filtro.getCliente())
				.periodoOpcional("ped.dataPedido", filtro.getEmissao()).preenche(criteria);
		// The code arrives as text and is trimmed before parsing: " 42 " filters by 42, while text
		// that is not a number returns an empty list instead of ignoring the condition.
		if (!NullUtil.isEmpty(filtro.getCodigoPedido())) {
			Integer codigoPedido;
			try {
				codigoPedido = Integer.valueOf(filtro.getCodigoPedido().trim());
			} catch (NumberFormatException e) {
				return new ArrayList<Pojo>();
			}
			criteria.add(Restrictions.eq("ped.codigoPedido", codigoPedido));
		}
		return criteria.addOrder(Order.asc("ped.codigoPedido")).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaVariosPedidosNFId(List<Long> ids) {
		// A null or empty list returns at once, so no in clause is run without values. Exclusion
		// and billing are not checked; the ids are taken as given.
		if (NullUtil.isEmpty(ids)) {
			return new ArrayList<Pojo>();
		}
		return criaCriterio("ped").add(Restrictions.in("ped.id", ids)).addOrder(Order.asc("ped.codigoPedido")).list();
	}

	/**
	 * Os pedidos do filtro pagos com cartão, cada um com os documentos a receber das suas parcelas
	 * a conferir com a operadora.
	 */
	@Override
	public List<DocumentoConciliacaoConfirmacaoMestreDetalhe> listaDocumentosConciliacao(DocumentoConciliacaoConfirmacaoFilter filter) {
		// ped.pessoa.nome is an implicit inner join, so orders with no customer are left out. A
		// card payment counts when it shares the order's encerramento.
		StringBuilder hql = new StringBuilder("select ped.id, ped.codigoPedido, ped.dataPedido, ped.pessoa.nome, ped.totalPedido from ")
				.append(entidade()).append(" ped where ped.faturado = true and").append(ATIVO)
				.append(" and exists (select pc.id from PagamentoPedidoCartao pc where pc.encerramento = ped.encerramento)");
		List<Object> parametros = new ArrayList<Object>();
		if (filter.getCodigoPedido() != null) {
			hql.append(" and ped.codigoPedido = ?");
			parametros.add(filter.getCodigoPedido());
		}
		if (filter.getPessoa() != null) {
			hql.append(" and ped.pessoa = ?");
			parametros.add(filter.getPessoa());
		}
		// The period narrows the query only when both ends are set.
		if (filter.getPeriodo() != null && filter.getPeriodo().getDataInicio() != null && filter.getPeriodo().getDataFinal() != null) {
			hql.append(" and ped.dataPedido between ? and ?");
			parametros.add(filter.getPeriodo().getDataInicio());
			parametros.add(filter.getPeriodo().getDataFinal());
		}
		List<Object[]> linhas = query(hql.append(" order by ped.dataPedido").toString(), parametros.toArray());
		List<DocumentoConciliacaoConfirmacaoMestreDetalhe> retorno = new ArrayList<DocumentoConciliacaoConfirmacaoMestreDetalhe>();
		// The row positions follow the select list: id, code, date, customer name, total.
		for (Object[] linha : linhas) {
			DocumentoConciliacaoConfirmacaoMestreDetalhe mestre = new DocumentoConciliacaoConfirmacaoMestreDetalhe();
			mestre.setPedidoId((Long) linha[0]);
			mestre.setCodigoPedido((Integer) linha[1]);
			mestre.setDataPedido((Date) linha[2]);
			mestre.setNomePessoa((String) linha[3]);
			mestre.setValorTotal((Double) linha[4]);
			retorno.add(mestre);
		}
		return retorno;
	}

	/**
	 * @return a descrição do documento (pedido e código) que gerou cada movimento de estoque, pelo
	 *         id do movimento
	 */
	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> ids) {
		Map<Long, String> retorno = new HashMap<Long, String>();
		// A null or empty list returns the empty map without running a query with an empty in
		// clause.
		if (NullUtil.isEmpty(ids)) {
			return retorno;
		}
		// Named list parameters are used because the ids are bound as a collection.
		List<Object[]> linhas = getSessao().createQuery("select rel.movimentoEstoque.id, ped.codigoPedido from " + entidade()
				+ " ped join ped.relacoesEstoque rel where rel.movimentoEstoque.id in (:ids)").setParameterList("ids", ids).list();
		for (Object[] linha : linhas) {
			// If a movement is linked to more than one order, the row read last decides its text.
			retorno.put((Long) linha[0], "Pedido " + linha[1]);
		}
		return retorno;
	}

	@Override
	public List<LogDavPedidoItem> buscaLogDav(Date data) {
		// Entries with the same timestamp come out in id order, so the order stays fixed between
		// calls.
		return query("from LogDavPedidoItem log where log.dataHora >= ? order by log.dataHora, log.id", data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<LogDavPedidoItem> buscaLogDavPeloIds(Long[] ids) {
		// A null or empty array returns an empty list without querying.
		if (ids == null || ids.length == 0) {
			return new ArrayList<LogDavPedidoItem>();
		}
		return getSessao().createQuery("from LogDavPedidoItem log where log.id in (:ids) order by log.dataHora, log.id")
				.setParameterList("ids", ids).list();
	}

	@Override
	public Integer quantidadeASincronizarLogDavECF(Date dataHoje) {
		List<Long> total = query("select count(log.id) from LogDavPedidoItem log where log.dataHora >= ?", dataHoje);
		// The count arrives as a Long and is narrowed to Integer.
		return total.isEmpty() ? 0 : NullUtil.longNotNull(total.get(0)).intValue();
	}

	/**
	 * O preço da tabela de preços de telefonia vigente na data para o produto (ou o serviço), o
	 * plano, o tipo de preço e o tipo de tabela.
	 */
	@Override
	public BigDecimal pesquisaPrecoTabelaTelefonia(Item item, PlanoTelefonia planoTelefonia, Date data, TipoPreco tipoPreco,
			TipoTabelaPrecoTelefonia tipoTabelaPreco, Servico servico) {
		// The service is bound twice: with a service, the price must have that data package; with
		// null, only prices without a package match. A table is in force when it started on or
		// before the date and has no end or ends on or after it. The newest start wins: with open
		// tables starting on day 1 and day 10, a date on day 15 gives day 10's price. No match
		// gives null.
		List<BigDecimal> precos = query("select tpi.preco from TabelaPrecoItemTelefonia tpi where tpi.item = ? and tpi.planoTelefonia = ?"
				+ " and tpi.tipoPreco = ? and tpi.tabelaPreco.tipoTabelaPrecoTelefonia = ? and (tpi.pacoteDados = ? or (? is null and tpi.pacoteDados is null))"
				+ " and tpi.tabelaPreco.dataInicial <= ? and (tpi.tabelaPreco.dataFinal is null or tpi.tabelaPreco.dataFinal >= ?)"
				+ " order by tpi.tabelaPreco.dataInicial desc", item, planoTelefonia, tipoPreco, tipoTabelaPreco, servico, servico, data, data);
		return precos.isEmpty() ? null : precos.get(0);
	}

	/**
	 * Tira o item do registro das alterações do DAV: o item do pedido que ele aponta é excluído e o
	 * registro sai da lista.
	 */
	@Override
	public void removeRegistroItem(LogDavPedidoItemAuxiliar logItem, Pojo pedido, List<LogDavPedidoItemAuxiliar> pedidoItemAuxiliarDBs) {
		if (logItem.getPedidoItem() != null) {
			// The log entry holds the id of the order item, which is loaded through the session; a
			// missing row skips the delete.
			PedidoItem item = (PedidoItem) getSessao().get(PedidoItem.class, logItem.getPedidoItem());
			if (item != null) {
				// The item is taken out of the order's collection before the delete, so the
				// in-memory order no longer holds an instance the session is deleting.
				pedido.getItens().remove(item);
				getSessao().delete(item);
			}
		}
		// The entry leaves the list even when no stored item was found; the removal relies on the
		// entry's equals.
		pedidoItemAuxiliarDBs.remove(logItem);
	}

	@Override
	public List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pojo pedido) {
		// pedido must have an id. An order without an encerramento makes the subquery yield null,
		// and no payment matches.
		return query("select fp from FormaPagamentoPedido fp where fp.encerramento = (select ped.encerramento from " + entidade()
				+ " ped where ped.id = ?) order by fp.sequencia", pedido.getId());
	}

	/**
	 * Os dados da venda (a última compra do cliente) de cada pedido de id informado.
	 */
	@Override
	public List<ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> ids) {
		// The Iterable is copied into a list because setParameterList takes a collection. An empty
		// input returns before any query, which avoids an empty in clause.
		List<Long> lista = new ArrayList<Long>();
		for (Long id : ids) {
			lista.add(id);
		}
		List<ClienteInativoAuxiliar> retorno = new ArrayList<ClienteInativoAuxiliar>();
		if (lista.isEmpty()) {
			return retorno;
		}
		@SuppressWarnings("unchecked")
		List<Object[]> linhas = getSessao().createQuery("select ped.id, ped.codigoPedido, ped.tipoPedido, ped.dataPedido, ped.totalPedido, ped.filial.id,"
				+ " ped.numeroDAV, ped.numeroPreVenda from " + entidade() + " ped where ped.id in (:ids)").setParameterList("ids", lista).list();
		// Rows come back in the database's order, not the order of the ids given, and ids with no
		// order give no row.
		for (Object[] linha : linhas) {
			ClienteInativoAuxiliar aux = new ClienteInativoAuxiliar();
			aux.setIdPedido((Long) linha[0]);
			// The numeric code is stored as text.
			aux.setCodigoPedido(NullUtil.stringNotNull(linha[1]));
			aux.setTipoPedido((Integer) linha[2]);
			aux.setDataUltimaCompra((Date) linha[3]);
			aux.setValorCompra((Double) linha[4]);
			aux.getDadosImpressaoEcf().setIdFilial((Long) linha[5]);
			aux.getDadosImpressaoEcf().setNumeroDav((String) linha[6]);
			aux.getDadosImpressaoEcf().setNumeroPreVenda((String) linha[7]);
			retorno.add(aux);
		}
		return retorno;
	}

	/**
	 * The customers with no billed sale of the filter's branches in the period without purchases
	 * (registered in the registration period, of the seller and route and in the active and
	 * blocked states chosen), by name, each with the id of its last billed sale in those branches.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Object[]> listaClientesInativos(ClienteInativoFilter filtro) {
		Map<String, Object> parametros = new HashMap<String, Object>();
		// Arrays.asList turns getFilial() into the collection bound to :filiais. The non-purchase
		// period is required, since both of its ends are read without a null check.
		parametros.put("filiais", Arrays.asList(filtro.getFilial()));
		parametros.put("inicioNaoCompra", filtro.getPeriodoNaoCompra().getDataInicio());
		parametros.put("fimNaoCompra", filtro.getPeriodoNaoCompra().getDataFinal());
		// The second column is the highest id among the customer's billed documents in those
		// branches, from any date, or null when there is none. The not exists clause checks only
		// billed documents of those branches whose date lies in the non-purchase period.
		StringBuilder hql = new StringBuilder("select cli, (select max(ult.id) from DoctoPedidoDevolucao ult where ult.pessoa = cli and ult.filial in (:filiais) and ult.faturado = true)")
				.append(" from Cliente cli where not exists (select ven.id from DoctoPedidoDevolucao ven where ven.pessoa = cli and ven.filial in (:filiais)")
				.append(" and ven.faturado = true and ven.dataPedido between :inicioNaoCompra and :fimNaoCompra)");
		// The registration period narrows the query only when both ends are set.
		if (filtro.getPeriodoCadastro() != null && filtro.getPeriodoCadastro().getDataInicio() != null && filtro.getPeriodoCadastro().getDataFinal() != null) {
			hql.append(" and cli.dataCadastro between :inicioCadastro and :fimCadastro");
			parametros.put("inicioCadastro", filtro.getPeriodoCadastro().getDataInicio());
			parametros.put("fimCadastro", filtro.getPeriodoCadastro().getDataFinal());
		}
		if (filtro.getVendedor() != null) {
			hql.append(" and cli.vendedor = :vendedor");
			parametros.put("vendedor", filtro.getVendedor());
		}
		if (filtro.getRota() != null) {
			hql.append(" and cli.rota = :rota");
			parametros.put("rota", filtro.getRota());
		}
		// A null or AMBOS choice adds no condition. coalesce counts a null flag as false, so SIM
		// needs a true flag and NAO also takes clients with a null flag; the blocked flag below
		// follows the same rule.
		if (filtro.getOpcaoAtivo() != null && filtro.getOpcaoAtivo() != SimNaoAmbos.AMBOS) {
			hql.append(" and coalesce(cli.ativo, false) = :ativo");
			parametros.put("ativo", filtro.getOpcaoAtivo() == SimNaoAmbos.SIM);
		}
		if (filtro.getListarBloqueados() != null && filtro.getListarBloqueados() != SimNaoAmbos.AMBOS) {
			hql.append(" and coalesce(cli.bloqueado, false) = :bloqueado");
			parametros.put("bloqueado", filtro.getListarBloqueados() == SimNaoAmbos.SIM);
		}
		hql.append(" order by cli.nome");
		Query query = getSessao().createQuery(hql.toString());
		// Collection values, which here means the branches, need setParameterList; every other
		// value is bound with setParameter. Named parameters make the map's iteration order
		// irrelevant.
		for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
			if (parametro.getValue() instanceof Collection) {
				query.setParameterList(parametro.getKey(), (Collection<?>) parametro.getValue());
			} else {
				query.setParameter(parametro.getKey(), parametro.getValue());
			}
		}
		// Each row is an Object[] holding the Cliente and its highest sale id, which may be null.
		return query.list();
	}

	/**
	 * @return se o pedido foi usado como pagamento (troca) em outro pedido
	 */
	@Override
	public Boolean verificaPedidoUsadoComoFormaPagamento(DoctoPedidoDevolucao doctoPedido) {
		// The order counts as used when any exchange payment references its id; the count query
		// always returns one row.
		List<Long> total = query("select count(pt.id) from PagamentoPedidoTroca pt where pt.pedidoTroca.id = ?", doctoPedido.getId());
		return !total.isEmpty() && NullUtil.longNotNull(total.get(0)) > 0;
	}

	@Override
	public Liberacao buscaLiberacaoPorLink(String link) {
		// The link points to the requested release, and the release returned is the one the link's
		// liberacaoSolicitada refers to. The first match wins, or null when the link is unknown.
		return unico(query("select lib from Liberacao lib, LinkAcessoLiberacao link where link.liberacao = lib.liberacaoSolicitada and link.linkAcesso = ?", link));
	}

}
