/*
 * Runs customer purchase statistics, exchange history and order-item lookups over
 * DoctoPedidoDevolucao documents through the Hibernate session inherited from
 * HibernateExcluidoDAO. The first, last, largest and smallest purchase lookups share one HQL body
 * from criaHQLDadosCompra. Each appends only an ORDER BY and lets retornaDadoVenda map the first
 * row to a DadoVenda, whose label comes from retornaDescTipoPedido. buscaDadosTotaisCompra
 * combines a native-SQL monthly aggregate with two return totals and subtracts them from the order
 * total. Most queries map their rows by column position, so the select order of each query must
 * stay in step with its mapping code.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVenda;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.auxiliar.TotalVenda;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Pojo is used only where getPersistentClass names the queried entity, in buscaItensLogPedido;
 * every other query names DoctoPedidoDevolucao or other entities directly, whatever subtype this
 * DAO is built for.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long>
		implements DoctoPedidoDevolucaoDAO<Pojo> {

	/**
	 * Selects six columns in the fixed order that retornaDadoVenda reads by index: closing date,
	 * total, order code, order type, a service-order flag and the coupon type. Rows are limited to
	 * the person's billed documents (a null faturado counts as false) whose operation is an
	 * OperacaoSaida with consideraVendas true. There is no ORDER BY, so callers append one
	 * starting with a space.
	 */
	private String criaHQLDadosCompra() {
		StringBuilder hql = new StringBuilder();

		hql.append("Select encerramento.dataEncerramento,  \t\t\t                   ");
		hql.append("\t\tvenda.totalPedido,\t\t\t\t\t\t\t\t\t\t       ");
		hql.append("\t\tvenda.codigoPedido,\t\t\t\t\t\t\t\t\t\t       ");
		hql.append("\t\tvenda.tipoPedido,\t\t\t\t\t\t\t\t\t\t       ");
		// The CASE gives true when an OrdemServico row has the same id as the document, and false
		// otherwise.
		hql.append("\t\tCase When venda.id in (Select os.id from OrdemServico os       ");
		hql.append("\t\t\t\t\t\t\t   Where os.id = venda.id)\t\t           ");
		hql.append("\t\t\t Then true Else false End,\t\t\t\t\t\t\t       ");
		// The subquery gives null when no CupomFiscal shares the document id; for type 56 that
		// null leads to the generic coupon label.
		hql.append("       (SELECT c.tipoCupom FROM CupomFiscal c WHERE c.id = venda.id)  ");
		hql.append("From DoctoPedidoDevolucao venda\t\t\t\t\t\t\t\t       ");
		hql.append("\t\tInner Join venda.operacao oper\t\t\t\t\t\t\t       ");
		hql.append("\t\tInner Join venda.pessoa pessoa\t\t\t\t\t\t\t       ");
		// The inner join on encerramento leaves out documents with no closing record.
		hql.append("\t\tInner Join venda.encerramento encerramento  \t\t\t       ");
		hql.append("Where pessoa.id = :idPessoa\t\t\t\t\t\t\t\t\t       ");
		hql.append("\t\tAnd Coalesce(venda.faturado, false) = true   \t\t           ");
		hql.append("\t\tAnd Exists  (Select op.id from OperacaoSaida op                ");
		hql.append("\t\t\t\t\t Where Coalesce(op.consideraVendas, false) = true  ");
		hql.append("                    And oper.id = op.id)                              ");

		return hql.toString();
	}

	/**
	 * setMaxResults(1) keeps uniqueResult to at most the first row in the caller's order, so the
	 * result is that row or null when the person has no matching document. pessoa must be
	 * non-null.
	 */
	private DadoVenda retornaDadoVenda(String hql, Pessoa pessoa) {
		return (DadoVenda) this.getSessao().createQuery(hql)
				                 .setParameter("idPessoa", pessoa.getId()).setMaxResults(1)
				                 .setResultTransformer(new BasicTransformerAdapter() {
					
					private static final long serialVersionUID = 1L;

					public Object transformTuple(final Object[] tuple, final String[] aliases) {
						DadoVenda dado = new DadoVenda();

						dado.setDataCompra((Date) tuple[0]);
						// A null total becomes zero, and the double is converted directly with no
						// currency rounding applied here.
						dado.setValorCompra(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1]).doubleValue()));
						dado.setCodPed((Integer) tuple[2]);
						dado.setTipoPedido((Integer) tuple[3]);
						dado.setCompraIsOS(NullUtil.booleanNotNull((Boolean) tuple[4]));
						TipoCupom tipoCupom = (TipoCupom) tuple[5];
						// For example, type 56 with TipoCupom.NFC_E gives the label "56 - NFC-e".
						dado.setDescTipoPedido(retornaDescTipoPedido(dado.getTipoPedido(), tipoCupom));

						return dado;
					}
				}).uniqueResult();
	}

	@Override
	public DadoVenda buscaDadosPrimeiraCompra(Pessoa pessoa) {
		String hql = criaHQLDadosCompra();

		// Earliest order by dataPedido; for orders with equal dates the lowest id wins.
		hql += " Order by venda.dataPedido, venda.id ";

		return retornaDadoVenda(hql, pessoa);
	}

	@Override
	public DadoVenda buscaDadosUltimaCompra(Pessoa pessoa) {
		String hql = criaHQLDadosCompra();

		// Most recent order; for equal dates the highest id wins.
		hql += " Order by venda.dataPedido desc, venda.id desc ";

		return retornaDadoVenda(hql, pessoa);
	}

	@Override
	public DadoVenda buscaDadosMaiorCompra(Pessoa pessoa) {
		String hql = criaHQLDadosCompra();

		// Largest total; equal totals resolve to the highest id.
		hql += " Order by venda.totalPedido desc, venda.id desc ";

		return retornaDadoVenda(hql, pessoa);
	}

	@Override
	public DadoVenda buscaDadosMenorCompra(Pessoa pessoa) {
		String hql = criaHQLDadosCompra();

		// Smallest total, but id stays descending, so equal totals resolve to the highest id.
		hql += " Order by venda.totalPedido, venda.id desc ";

		return retornaDadoVenda(hql, pessoa);
	}

	/**
	 * Spans the twelve months before the current one. Run in mid-March, minDate becomes March 1 of
	 * the previous year and maxDate the last day of February. Neither bound has its time of day
	 * cleared, so both compare at the current clock time. Unlike the other totals, this query has
	 * no faturado filter.
	 */
	@Override
	public BigDecimal buscaMediaMensalCompras(Pessoa pessoa) {
		Calendar minDate = Calendar.getInstance();
		minDate.add(Calendar.MONTH, -12);
		minDate.set(Calendar.DAY_OF_MONTH, 1);

		Calendar maxDate = Calendar.getInstance();
		maxDate.add(Calendar.MONTH, -1);
		maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH));

		Criteria crit = this.getSessao().createCriteria(DoctoPedidoDevolucao.class, "doc").createAlias("doc.pessoa", "pe")
				            .setProjection(Projections.sum("doc.totalPedido")).add(Restrictions.eq("pe.id", pessoa.getId()))
				            .add(Restrictions.ge("doc.dataPedido", minDate.getTime()))
				            .add(Restrictions.le("doc.dataPedido", maxDate.getTime()));

		// The sum is always divided by 12, however many months had orders, to two places with
		// HALF_UP; for example, 1000.00 gives 83.33.
		return BigDecimalUtil.currency((Double) crit.uniqueResult())
				     .divide(BigDecimalUtil.currency(Integer.valueOf(12)), 2, RoundingMode.HALF_UP);
	}

	/**
	 * Groups the person's billed order lines by item and orders them by summed quantity,
	 * descending, keeping at most qtd rows. The scalar subquery turns each grouped id back into
	 * its Item entity, so the list holds Items from most to least bought.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Item> buscaTopItensCompra(Pessoa pessoa, int qtd) {
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT (SELECT pojo FROM Item pojo WHERE pojo.id = i.id)\t");
		sql.append("\tFROM PedidoItem pi \t\t\t\t\t\t\t\t\t\t");
		sql.append("\tJOIN pi.item i\t\t\t\t\t\t\t\t\t\t\t");
		sql.append("\tJOIN pi.pedido pd\t\t\t\t\t\t\t\t\t\t");
		sql.append("\tJOIN pd.pessoa ps\t\t\t\t\t\t\t\t\t\t");
		sql.append("  WHERE ps.id = :idPessoa AND pd.faturado = true\t\t\t");
		sql.append("GROUP BY i.id ORDER BY SUM(pi.quantidade) DESC\t\t\t\t");

		Query query = this.getSessao().createQuery(sql.toString())
				            .setParameter("idPessoa", pessoa.getId())
				            .setMaxResults(qtd);

		return query.list();
	}

	/**
	 * Builds "<code> - <text>" for codes 65, 51, 55 and 56, and returns an empty string for any
	 * other code. tipoPedido must be non-null, because the switch unboxes it.
	 */
	private String retornaDescTipoPedido(final Integer tipoPedido, final TipoCupom tipoCupom) {
		String descTipo = "";
		switch (tipoPedido) {
			case 65:
				descTipo = tipoPedido + " - Ordem de servi\u00e7o";
				break;
			case 51:
				descTipo = tipoPedido + " - NF de sa\u00edda";
				break;
			case 55:
				descTipo = tipoPedido + " - PDV";
				break;
			case 56:
				String desc = "";
				// CF_E gives " - CF-e", NFC_E gives " - NFC-e", and any other or null coupon type
				// gives " - CUPOM".
				if (tipoCupom != null) {
					if (TipoCupom.CF_E.equals(tipoCupom)) {
						desc = " - CF-e";
					} else if (TipoCupom.NFC_E.equals(tipoCupom)) {
						desc = " - NFC-e";
					} else {
						desc = " - CUPOM";
					}
				} else {
					desc = " - CUPOM";
				}
				descTipo = tipoPedido.toString() + desc;
				break;
		}
		return descTipo;
	}
	
	/**
	 * Nets returns out of the order total. For example, orders of 1000.00, billed entry notes of
	 * 150.00 and stock returns of 50.00 give totalDevolucoes 200.00 and totalPedidos 800.00. Every
	 * other figure from preencheTotalCompra is kept as is.
	 */
	@Override
	public TotalVenda buscaDadosTotaisCompra(Pessoa pessoa) {
		TotalVenda totalVenda = preencheTotalCompra(pessoa);
		BigDecimal devolucao = buscaTotalDevolucao(pessoa);
		Double pedidoDevolucao = buscaTotalDevolucaoEstoque(pessoa);
		
		// A null, zero or negative stock-return amount is skipped, so only a positive amount adds
		// to the returns.
		if(NullUtil.doubleNotNull(pedidoDevolucao) > 0){
			BigDecimal totalDevolucaoEstoque = BigDecimalUtil.currency(BigDecimal.valueOf(pedidoDevolucao));
			devolucao = devolucao.add(totalDevolucaoEstoque);
		}

		BigDecimal totalPedidos = BigDecimalUtil.ZERO;
		totalPedidos = totalPedidos.add(totalVenda.getTotalPedidos()).subtract(devolucao);

		totalVenda.setTotalDevolucoes(devolucao);
		totalVenda.setTotalPedidos(totalPedidos);
		return totalVenda;
	}
	
	/**
	 * Sums valorTotalNota over the person's billed DocumentoProprioEntrada documents. The person
	 * is bound as an entity rather than as an id, and the sum passes through
	 * BigDecimalUtil.currency.
	 */
	private BigDecimal buscaTotalDevolucao(Pessoa pessoa) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select Sum(totalNF.valorTotalNota)                ")
		    .append(" From DocumentoProprioEntrada doc                  ")
		    .append(" Inner Join doc.valorNF valorNF                    ")
		    .append(" Inner Join valorNF.totalNF totalNF                ")
		    .append(" Where doc.pessoa = :param_ps                      ")
		    .append(" And Coalesce(doc.faturado,  false) = true         ");
		
		Query query = this.getSessao().createQuery(hql.toString());
		query.setParameter("param_ps", pessoa);
		
		BigDecimal devolucao = BigDecimalUtil.currency((BigDecimal) query.uniqueResult());
		
		return devolucao;
	}

	/**
	 * The inner query groups billed, non-cancelled documents by month number only, so the same
	 * month in different years falls into one group. The outer query adds up the groups.
	 * valor_medio_compras is the total divided by the number of month groups. For example, January
	 * orders of 100 and 300 plus a February order of 200 give quantity 3, total 600, average 300,
	 * and a per-month figure of 200 + 200 = 400.
	 */
	private TotalVenda preencheTotalCompra(Pessoa pessoa) {
		StringBuilder sql = new StringBuilder();

		sql.append(" Select sum(vendas.qtde_pedidos)   as qtde_ped,                                        ")
				.append("        sum(vendas.total_pedidos)  as total_compras,                                   ")
				.append("        (sum(vendas.total_pedidos)/count(vendas.qtde_pedidos)) as valor_medio_compras, ")
				.append("        sum(vendas.media_total)    as valor_medio_por_mes                              ")
				.append(" From (Select extract('Month' From doc.datapedido) as mes,                             ")
				.append("              count(doc.id)        as qtde_pedidos,                                    ")
				.append("\t\t\t   sum(doc.totalpedido) as total_pedidos,                                   ")
				.append("              avg(doc.totalpedido) as media_total                                      ")
				.append("       From DoctoPedidoDevolucao doc                                                   ")
				.append("       Where doc.pessoa_id = :id_pessoa                                                ")
				.append("       And   Coalesce(doc.faturado, false) = true                                      ")
				// cancelled fiscal coupons are left out
				.append("       And Not Exists (Select cf.id                                                    ")
				.append("                       From CupomFiscal cf                                             ")
				.append("                       Inner Join DoctoPedidoDevolucao dc on dc.id = cf.id             ")
				.append("                       Where Coalesce(cf.cancelado, false) = true                      ")
				.append("                       And dc.pessoa_id = :id_pessoa                                   ")
				.append("                       And cf.id = doc.id)                                             ")
				.append("       Group by extract('Month' From doc.datapedido)                                   ")
				.append("       Order by 1) vendas                                                              ");

		// A native query, so the column names must match the physical table and column names, not
		// the entity properties.
		Query query = this.getSessao().createSQLQuery(sql.toString());
		query.setParameter("id_pessoa", pessoa.getId());

		// The aggregate yields one row, so uniqueResult returns a TotalVenda even when nothing
		// matches. Null sums in columns 1 to 3 then become zero.
		return (TotalVenda) query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			public Object transformTuple(final Object[] tuple, final String[] aliases) {
				TotalVenda dado = new TotalVenda();
				// The casts fix the column types this mapping expects: BigDecimal for the summed
				// counts and Double for the money columns.
				dado.setQuantidadePedidos(BigDecimalUtil.quantity((BigDecimal) tuple[0]).intValue());
				dado.setTotalPedidos(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[1])));
				dado.setValorMedioDeCompra(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[2])));
				dado.setValorMedioDeCompraPorMes(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[3])));

				return dado;
			}
		}).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<LogDavPedidoItemAuxiliar> buscaItensLogPedido(final Pojo pojo) {

		StringBuilder hql = new StringBuilder();

		hql.append("SELECT pedI.id               as pedidoItem ,       ");
		hql.append("       pedI.sequencia        as sequencia  ,       ");
		hql.append("       pedI.dataHoraInclusao as dataHora   ,       ");
		hql.append("       pedI.item             as item       ,       ");
		hql.append("       pedI.quantidade       as quantidade ,       ");
		hql.append("       pedI.unidade          as unidade    ,       ");
		hql.append("       pedI.preco            as vlrUnitario,       ");
		hql.append("       pedI.descontoSobreTotalItem as vlrDesconto, ");
		hql.append("       pedI.totalItem        as totalLiquido,      ");
		hql.append("       pedI.descontoPerc\t  as descontoPerc       ");
		// Takes the entity name from the persistent class, so a subclass DAO queries its own
		// mapped type.
		hql.append("  FROM ").append(this.getPersistentClass().getCanonicalName()).append(" pojo ");

		hql.append("  JOIN pojo.itens pedI                            ");
		hql.append(" WHERE pojo.id = :pedido_id                       ");

		Query query = this.getSessao().createQuery(hql.toString()).setParameter("pedido_id", pojo.getId())
				            .setResultTransformer(new AliasToBeanResultTransformer(LogDavPedidoItemAuxiliar.class));

		return query.list();
	}

	@Override
	public Boolean existeItensGravadosDAV(final Long idDAV) {

		StringBuilder hql = new StringBuilder();

		hql.append(" Select count(pedi.id) From PedidoItem pedi ");
		hql.append(" Where pedi.pedido.id = :paramId  ");

		// FlushMode.MANUAL stops this count from flushing the session first, so items that have
		// not yet been written are not counted.
		Query query = this.getSessao().createQuery(hql.toString()).setParameter("paramId", idDAV)
				            .setFlushMode(FlushMode.MANUAL);

		// Returns true for one or more stored items for the order id, and false for none.
		if (NullUtil.longNotNull((Long) query.uniqueResult()) > 0L) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DadosTrocaPessoa> buscaDadosTroca(Pessoa pessoa) {
		StringBuilder sql = new StringBuilder();
		sql.append(" Select doc.id             as ID,                     ")
		    .append("       doc.filial_id       as FILIAL_ID,              ")
		    .append("       doc.datapedido      as DATA,                   ")
		    .append("\t\tdoc.codigopedido    as N_PEDIDO,               ")
		    .append("\t\tdoc.tipopedido      as TP,                     ")
		    .append("\t\tdoc.totalpedido     as TOTAL_PEDIDO,           ")
		    .append("\t\torigem.id           as ID_PED_ORIGEM,          ")
		    .append("\t\torigem.filial_id    as FILIAL_PED_ORIGEM,      ")
		    .append("\t\torigem.codigopedido as N_PED_ORIGEM,           ")
		    .append("\t\torigem.tipopedido   as TP_PED_ORIGEM,          ")
		    .append("\t\tformaPagPed.valor   as VALOR,                  ")
		    .append("\t\tformaPagPed.valorbruto AS VALOR_BRUTO,         ")
		    .append("\t\tecf.coo                AS COO_ECF_ORIGEM,      ")
		    .append("\t\tecf.numerodav          AS NUM_DAV_ORIGEM,      ")
		    .append("\t\tecf.numeroprevenda     AS NUM_PREVENDA_ORIGEM  ")
		    .append(" From PagamentoPedidoTroca troca                      ")
		    .append(" Inner Join FormaPagamentoPedido formaPagPed on formaPagPed.id = troca.id                      ")
		    .append(" Inner Join Encerramento encerra             on encerra.id = formaPagPed.encerramentopedido_id ")
		    .append(" Inner Join DoctoPedidoDevolucao doc         on doc.encerramento_id = encerra.id               ")
		    .append(" Left  Join CupomFiscal ecf                  on ecf.id = doc.id                                ")
		    .append(" Inner Join DoctoPedidoDevolucao origem      on origem.id = troca.pedidotroca_id               ")
		    .append(" Inner join pessoa ps                        on ps.id = doc.pessoa_id                          ")
		    .append(" Where ps.id = :param                                                                          ")
		    .append(" Order by origem.datapedido desc                \t\t\t\t\t\t\t\t\t\t\t\t");

		Query query = this.getSessao().createSQLQuery(sql.toString()).setParameter("param",pessoa.getId());
		// Rows are read by index in the select order; the id columns are cast to BigInteger, as
		// the native query returns them.
		List<Object[]> dados = query.list();
		List<DadosTrocaPessoa> dadosTroca = new ArrayList<DadosTrocaPessoa>();

		// With no rows, the method returns an empty list and never null.
		if(dados != null && dados.size()>0){
		   for (Object[] infoTroca : dados) {
		      DadosTrocaPessoa troca = new DadosTrocaPessoa();
		      troca.setId(NullUtil.longNotNull(((BigInteger)infoTroca[0]).longValue()));
		      troca.setFilialId(NullUtil.longNotNull(((BigInteger)infoTroca[1]).longValue()));
		      troca.setDataPedido((Date) infoTroca[2]);
		      troca.setCodigoPedido(NullUtil.integerNotNull((Integer)infoTroca[3]));
		      troca.setTipoPedido(NullUtil.integerNotNull((Integer)infoTroca[4]));
		      troca.setTotalPedido(BigDecimalUtil.currency((Double)infoTroca[5]));
		      troca.setIdPedidoOrigem(NullUtil.longNotNull(((BigInteger)infoTroca[6]).longValue()));
		      troca.setFilialIdPedidoOrigem(NullUtil.longNotNull(((BigInteger)infoTroca[7]).longValue()));
		      troca.setCodigoPedidoOrigem(NullUtil.integerNotNull((Integer)infoTroca[8]));
		      troca.setTipoPedidoOrigem(NullUtil.integerNotNull((Integer)infoTroca[9]));
		      troca.setValorTroca(BigDecimalUtil.currency((Double)infoTroca[10]));
		      troca.setCoo(NullUtil.integerNotNull((Integer)infoTroca[12]));
		      // The numeric DAV and pre-sale numbers are stored as strings through stringNotNull.
		      troca.setNumeroDAV(NullUtil.stringNotNull((Integer)infoTroca[13]));
		      troca.setNumeroPreVenda(NullUtil.stringNotNull((Integer)infoTroca[14]));
		      dadosTroca.add(troca);
		   }
		   return dadosTroca;
		}
		return dadosTroca;
	}

	@Override
	public List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa cliente, Date dataInicio, Date dataFim) {
		StringBuilder sql = new StringBuilder();

		sql.append(" SELECT doc                                                ");
		sql.append(" FROM DoctoPedidoDevolucao doc                             ");
		sql.append(" \t\tINNER JOIN doc.itens pedIt\t\t   \t\t            ");
		sql.append(" \t\tINNER JOIN doc.pessoa pes\t\t  \t  \t            ");
		sql.append("       INNER JOIN doc.filial fil                           ");
		sql.append(" \t\tINNER JOIN pedIt.item it                            ");
		sql.append(" WHERE it.id = :itemId                                     ");
		sql.append(" AND   fil.id = :filId                                     ");
		// excluido must be explicitly false; a null value is treated as excluded.
		sql.append(" AND   (doc.excluido = false AND doc.excluido is not null) ");
		sql.append(" AND   doc.dataPedido between :dtIni And :dtFim            ");
		
		// With a cliente that has an id, results are narrowed to that person; otherwise they cover
		// all customers.
		if(cliente != null && cliente.getId() != null){
		sql.append(" AND   pes.id = "+cliente.getId()+"                                     ");
		}
		sql.append(" ORDER BY doc.dataPedido DESC ");

		return this.getSessao().createQuery(sql.toString())
				.setParameter("itemId", item.getId())
				.setParameter("filId", filial.getId())
				.setParameter("dtIni", dataInicio)
				.setParameter("dtFim", dataFim)
				.list();
	}
}
