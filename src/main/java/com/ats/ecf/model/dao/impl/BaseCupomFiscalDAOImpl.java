/*
 * Queries over fiscal coupons shared by every kind of coupon: the coupons and daily item sales of
 * a printer (the printer is found by its serial number, which is stored encrypted and so is
 * compared in clear after decrypting), the PIS and COFINS summaries and consolidations of the EFD
 * Contribuições, the coupons that closed the DAVs of an invoice and the CF-e found by number and
 * serial. Cancelled coupons and cancelled lines are left out of every sum.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.dao.BaseCupomFiscalDAO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoDetalhadaEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.ecf.model.pojo.auxiliar.TotalVendaItemDia;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.venda.model.dao.impl.DoctoPedidoDevolucaoDAOImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Gets the session and criteria helpers (getSessao, criaCriterio) from
 * DoctoPedidoDevolucaoDAOImpl. The HQL queries here run with FlushMode.MANUAL, so changes still
 * pending in the session are not flushed before them and do not show up in the sums.
 */
public class BaseCupomFiscalDAOImpl<Pojo extends CupomFiscal> extends DoctoPedidoDevolucaoDAOImpl<Pojo> implements BaseCupomFiscalDAO<Pojo> {

	private static final long serialVersionUID = 2254185154101211837L;

	/** Joins and conditions of the sold lines of valid coupons, used by the sums below. */
	private static final String FROM_ITENS_VALIDOS = "from CupomFiscal cup \n"
			+ "	inner join cup.itens pit \n"
			+ "	inner join pit.item itm, \n"
			+ "	Produto prd \n"
			+ "	inner join prd.imposto imp \n"
			+ "where prd.id = itm.id \n"
			+ "	and (cup.cancelado = false or cup.cancelado is null) \n"
			+ "	and (pit.cancelado = false or pit.cancelado is null) \n";

	/**
	 * Ids of the printers whose decrypted serial number is the given one (compared trimmed); with
	 * a branch, only that branch's printers are read.
	 */
	protected List<Long> idsImpressorasSerial(Filial filial, String serialECF) {
		// Delegates to the static form with this DAO's session, so code that holds only a Session
		// can share the same serial matching.
		return idsImpressorasSerial(getSessao(), filial, serialECF);
	}

	/**
	 * The match is made in Java, not in the query, because only the encrypted serial is stored.
	 * Every candidate row is decrypted, so the cost grows with the number of printers read. For
	 * example, a stored serial that decrypts to " X1 " matches the argument "X1", because both
	 * sides are trimmed.
	 */
	@SuppressWarnings("unchecked")
	static List<Long> idsImpressorasSerial(Session sessao, Filial filial, String serialECF) {
		List<Long> ids = new ArrayList<>();
		// An empty or null serial returns an empty list without querying, and every caller treats
		// an empty list as "no printer".
		if (NullUtil.isEmpty(serialECF)) {
			return ids;
		}
		// Projects only the id and the encrypted serial, so each row is an Object[] with the id at
		// index 0 and the encrypted text at index 1.
		List<Object[]> impressoras = sessao.createCriteria(InformacaoImpressoraECF.class)
				.add(new AtsCriterionFactory().igualOpcional("filial", filial).naoNulo("serialImpressoraEncriptado").criterio())
				.setProjection(Projections.projectionList()
						.add(Projections.property("id"))
						.add(Projections.property("serialImpressoraEncriptado")))
				.list();
		for (Object[] imp : impressoras) {
			// stringNotNull turns a null decryption into an empty string, so the trim below cannot
			// fail on it.
			String serial = EncryptionUtil.decriptaReversivel((String) imp[1]);
			// The comparison is exact and case-sensitive once both sides are trimmed.
			if (serialECF.trim().equals(NullUtil.stringNotNull(serial).trim())) {
				ids.add((Long) imp[0]);
			}
		}
		return ids;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaCupons(String serialECF, Date dataInicial, Date dataFinal) {
		// Passing null for the branch takes printers of any branch. If no printer matches, the
		// method returns before the query, so it never builds an IN clause with an empty list.
		List<Long> impressoras = idsImpressorasSerial(null, serialECF);
		if (impressoras.isEmpty()) {
			return Collections.emptyList();
		}
		// between includes both dates. The order by COO gives the printer's own numbering
		// sequence.
		return criaCriterio("cup")
				.add(Restrictions.in("cup.impressora.id", impressoras))
				.add(Restrictions.between("cup.dataPedido", dataInicial, dataFinal))
				.addOrder(Order.asc("cup.coo"))
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaCupons(Filial[] filiais, Periodo periodo) {
		// Sorted by date and, within the same date, by COO.
		return criaCriterio("cup")
				.add(new AtsCriterionFactory()
						.dentre("cup.filial", Arrays.asList(filiais))
						.periodoOpcional("cup.dataPedido", periodo)
						.criterio())
				.addOrder(Order.asc("cup.dataPedido"))
				.addOrder(Order.asc("cup.coo"))
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<TotalVendaItemDia> listaVendasItemDia(String serialECF, Date dataInicial, Date dataFinal) {
		// Same early return as listaCupons when the serial matches no printer.
		List<Long> impressoras = idsImpressorasSerial(null, serialECF);
		if (impressoras.isEmpty()) {
			return Collections.emptyList();
		}
		// One row per day and item (reference and description), with the quantities and prorated
		// totals of its valid lines summed. Cancelled coupons and cancelled lines are left out.
		String hql = "select cup.dataPedido, itm.referencia, itm.descricao, sum(pit.quantidade), sum(pit.totalItemRateado) \n"
				+ "from CupomFiscal cup \n"
				+ "	inner join cup.itens pit \n"
				+ "	inner join pit.item itm \n"
				+ "where cup.impressora.id in (:impressoras) \n"
				+ "	and cup.dataPedido between :dataInicial and :dataFinal \n"
				+ "	and (cup.cancelado = false or cup.cancelado is null) \n"
				+ "	and (pit.cancelado = false or pit.cancelado is null) \n"
				+ "group by cup.dataPedido, itm.referencia, itm.descricao \n"
				+ "order by cup.dataPedido, itm.referencia \n";
		return getSessao().createQuery(hql)
				.setParameterList("impressoras", impressoras)
				.setParameter("dataInicial", dataInicial)
				.setParameter("dataFinal", dataFinal)
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						TotalVendaItemDia total = new TotalVendaItemDia();
						total.setData((Date) tuple[0]);
						total.setReferencia((String) tuple[1]);
						total.setDescricao((String) tuple[2]);
						// The positions follow the select list, and doubleNotNull keeps a null sum
						// from reaching the double setters.
						total.setQuantidade(NullUtil.doubleNotNull((Number) tuple[3]));
						total.setValorTotal(NullUtil.doubleNotNull((Number) tuple[4]));
						return total;
					}
				}).list();
	}

	@Override
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaPis(InformacaoImpressoraECF impressoraECF, Date dataInicial, Date dataFinal) {
		// The literal becomes part of the HQL path (imp.pis.cst, imp.pis.aliquota).
		return listaVendasItemDiaImposto("pis", impressoraECF, dataInicial, dataFinal);
	}

	@Override
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaCofins(InformacaoImpressoraECF impressoraECF, Date dataInicial, Date dataFinal) {
		return listaVendasItemDiaImposto("cofins", impressoraECF, dataInicial, dataFinal);
	}

	/**
	 * Sums per day and item the lines sold by the printer, with the situation and rate of the
	 * given tax ("pis" or "cofins") of the product; the tax is the base times the rate over 100.
	 */
	@SuppressWarnings("unchecked")
	private Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaImposto(String imposto, InformacaoImpressoraECF impressoraECF, Date dataInicial, Date dataFinal) {
		// The tax name is concatenated into the HQL to choose between the imp.pis and imp.cofins
		// paths. The only values that reach it are the two literals passed above.
		// FROM_ITENS_VALIDOS already ends inside the where clause, so each extra condition starts
		// with "and".
		String hql = "select cup.dataPedido, itm.referencia, imp." + imposto + ".cst, imp." + imposto + ".aliquota, sum(pit.totalItemRateado) \n"
				+ FROM_ITENS_VALIDOS
				+ "	and cup.impressora = :impressora \n"
				+ "	and cup.dataPedido between :dataInicial and :dataFinal \n"
				+ "group by cup.dataPedido, itm.referencia, imp." + imposto + ".cst, imp." + imposto + ".aliquota \n"
				+ "order by cup.dataPedido, itm.referencia \n";
		return getSessao().createQuery(hql)
				.setParameter("impressora", impressoraECF)
				.setParameter("dataInicial", dataInicial)
				.setParameter("dataFinal", dataFinal)
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ResumoDiarioItemPisCofins resumo = new ResumoDiarioItemPisCofins();
						resumo.setData((Date) tuple[0]);
						resumo.setReferencia((String) tuple[1]);
						resumo.setCst((String) tuple[2]);
						resumo.setAliquota(NullUtil.bigDecimalNotNull((BigDecimal) tuple[3]));
						// The base is rounded to cents before the tax is computed, so the tax
						// comes from the rounded value. A sum of 123.455 becomes 123.46.
						resumo.setValorBase(valorMonetario((Number) tuple[4]));
						resumo.setValorImposto(imposto(resumo.getValorBase(), resumo.getAliquota()));
						return resumo;
					}
				}).list();
	}

	@Override
	public ConsolidacaoEcfEFDContribuicao montaConsolidacaoEcfEFDContribuicao(Filial filial, Periodo periodo) {
		// Works at coupon level, with totalPedido summed per coupon rather than per line, so only
		// cancelled coupons are filtered out here.
		String hql = "select count(cup.id), sum(cup.totalPedido), min(cup.dataPedido), max(cup.dataPedido) \n"
				+ "from CupomFiscal cup \n"
				+ "where cup.filial = :filial \n"
				+ "	and cup.dataPedido between :dataInicial and :dataFinal \n"
				+ "	and (cup.cancelado = false or cup.cancelado is null) \n";
		// An aggregate without group by always returns exactly one row, so tupla is never null.
		// When no coupon matches, the sum, min and max inside it are null.
		Object[] tupla = (Object[]) getSessao().createQuery(hql)
				.setParameter("filial", filial)
				.setParameter("dataInicial", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();

		ConsolidacaoEcfEFDContribuicao consolidacao = new ConsolidacaoEcfEFDContribuicao();
		consolidacao.setFilial(filial);
		// The null guards give a count of 0 and a total of zero when there are no coupons, while
		// the first and last sale dates stay null.
		consolidacao.setQuantidadeCupons(tupla[0] == null ? 0L : ((Number) tupla[0]).longValue());
		consolidacao.setValorTotal(valorMonetario((Number) tupla[1]));
		consolidacao.setDataPrimeiraVenda((Date) tupla[2]);
		consolidacao.setDataUltimaVenda((Date) tupla[3]);
		return consolidacao;
	}

	@Override
	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfPis(Periodo periodo, Filial filial) {
		return listaConsolidacaoDetalhada("pis", periodo, filial);
	}

	@Override
	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfCofins(Periodo periodo, Filial filial) {
		return listaConsolidacaoDetalhada("cofins", periodo, filial);
	}

	@SuppressWarnings("unchecked")
	private Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhada(String imposto, Periodo periodo, Filial filial) {
		// Same tax-name concatenation as listaVendasItemDiaImposto, but summed for the whole
		// branch and period: one row per situation and rate, ordered by situation.
		String hql = "select imp." + imposto + ".cst, imp." + imposto + ".aliquota, sum(pit.totalItemRateado) \n"
				+ FROM_ITENS_VALIDOS
				+ "	and cup.filial = :filial \n"
				+ "	and cup.dataPedido between :dataInicial and :dataFinal \n"
				+ "group by imp." + imposto + ".cst, imp." + imposto + ".aliquota \n"
				+ "order by imp." + imposto + ".cst \n";
		return getSessao().createQuery(hql)
				.setParameter("filial", filial)
				.setParameter("dataInicial", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ConsolidacaoDetalhadaEcfEFDContribuicao det = new ConsolidacaoDetalhadaEcfEFDContribuicao();
						det.setCst((String) tuple[0]);
						det.setAliquota(NullUtil.bigDecimalNotNull((BigDecimal) tuple[1]));
						det.setValorBase(valorMonetario((Number) tuple[2]));
						det.setValorImposto(imposto(det.getValorBase(), det.getAliquota()));
						return det;
					}
				}).list();
	}

	/**
	 * One row per coupon and pair of PIS and COFINS situations of the products it sold, with the
	 * total of those lines as the coupon's revenue.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoSaidasEFDContribuicao(Periodo periodo, List<Filial> filiais) {
		if (NullUtil.isEmpty(filiais)) {
			return Collections.emptyList();
		}
		// Grouping by cup.id gives one row per coupon and distinct combination of PIS and COFINS
		// situation and rate. Example: a coupon with two lines of 10.00 and 5.00 under the same
		// PIS 1.65 and COFINS 7.60 yields one row of 15.00. Its PIS is 24.75/100 = 0.2475, rounded
		// to 0.25, and its COFINS is 114/100 = 1.14.
		String hql = "select cup.filial.id, cup.id, imp.pis.cst, imp.pis.aliquota, imp.cofins.cst, imp.cofins.aliquota, sum(pit.totalItemRateado) \n"
				+ FROM_ITENS_VALIDOS
				+ "	and cup.filial in (:filiais) \n"
				+ "	and cup.dataPedido between :dataInicial and :dataFinal \n"
				+ "group by cup.filial.id, cup.id, imp.pis.cst, imp.pis.aliquota, imp.cofins.cst, imp.cofins.aliquota \n";
		// Returns before the query when the list is empty, so the IN parameter list always has at
		// least one value.
		return getSessao().createQuery(hql)
				.setParameterList("filiais", filiais)
				.setParameter("dataInicial", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ConsolidacaoSaidaEFDContribuicao cons = new ConsolidacaoSaidaEFDContribuicao();
						// One rounded total is used as the PIS base, the COFINS base and the
						// revenue of the row.
						BigDecimal total = valorMonetario((Number) tuple[6]);
						// Session.load gives a proxy for the branch id without issuing a select
						// for each row.
						cons.setFilial((Filial) getSessao().load(Filial.class, (Long) tuple[0]));
						cons.setCstPis((String) tuple[2]);
						cons.setAliquotaPis(NullUtil.bigDecimalNotNull((BigDecimal) tuple[3]));
						cons.setBasePis(total);
						cons.setValorPis(imposto(total, cons.getAliquotaPis()));
						cons.setCstCofins((String) tuple[4]);
						cons.setAliquotaCofins(NullUtil.bigDecimalNotNull((BigDecimal) tuple[5]));
						cons.setBaseCofins(total);
						cons.setValorCofins(imposto(total, cons.getAliquotaCofins()));
						cons.setTotalReceita(total);
						cons.setTotalReceitaCupom(total.doubleValue());
						return cons;
					}
				}).list();
	}

	/**
	 * Total of the surcharges of the printer's valid coupons per day of the period.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<Date, Double> totalizaAcrescimosCupons(Periodo periodo, String serialECF) {
		// A TreeMap keeps the days in ascending date order. It is returned empty, never null, when
		// the serial matches no printer.
		Map<Date, Double> totais = new TreeMap<>();
		List<Long> impressoras = idsImpressorasSerial(null, serialECF);
		if (impressoras.isEmpty()) {
			return totais;
		}
		// Sums the coupon-level surcharge per day and skips cancelled coupons; line cancellation
		// plays no part here.
		String hql = "select cup.dataPedido, sum(cup.acrescimo) \n"
				+ "from CupomFiscal cup \n"
				+ "where cup.impressora.id in (:impressoras) \n"
				+ "	and cup.dataPedido between :dataInicial and :dataFinal \n"
				+ "	and (cup.cancelado = false or cup.cancelado is null) \n"
				+ "group by cup.dataPedido \n";
		List<Object[]> linhas = getSessao().createQuery(hql)
				.setParameterList("impressoras", impressoras)
				.setParameter("dataInicial", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setFlushMode(FlushMode.MANUAL)
				.list();
		for (Object[] linha : linhas) {
			totais.put((Date) linha[0], NullUtil.doubleNotNull((Number) linha[1]));
		}
		return totais;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro) {
		// Distinct fiscal codes (the NCM, or the NBS when the NCM is null) of items sold on valid
		// coupons whose classification has a null or empty nature-of-revenue code. Unlike the
		// sums, this query does not filter out cancelled lines.
		String hql = "select distinct coalesce(classif.codigoNcm, classif.codigoNbs) \n"
				+ "from CupomFiscal cup \n"
				+ "	inner join cup.itens pit \n"
				+ "	inner join pit.item itm \n"
				+ "	inner join itm.classificacaoFiscal classif \n"
				+ "where cup.filial in (:filiais) \n"
				+ "	and cup.dataPedido between :dataInicial and :dataFinal \n"
				+ "	and (cup.cancelado = false or cup.cancelado is null) \n"
				+ "	and (classif.codNatReceita is null or classif.codNatReceita = '') \n";
		// An empty branch list returns before the query runs, so the IN parameter is never bound
		// to an empty list.
		if (NullUtil.isEmpty(filtro.getFiliais())) {
			return Collections.emptyList();
		}
		return getSessao().createQuery(hql)
				.setParameterList("filiais", filtro.getFiliais())
				.setParameter("dataInicial", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFinal", filtro.getPeriodo().getDataFinal())
				.setFlushMode(FlushMode.MANUAL)
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo) {
		if (NullUtil.isEmpty(filiais)) {
			return Collections.emptyList();
		}
		// One row per line, not summed. Only lines whose product has both a PIS and a COFINS
		// situation filled in are returned, and each carries its own rounded total.
		String hql = "select pit.totalItemRateado, imp.pis.cst, imp.pis.aliquota, imp.cofins.cst, imp.cofins.aliquota, \n"
				+ "	classif.codNatReceita, coalesce(classif.codigoNcm, classif.codigoNbs) \n"
				+ "from CupomFiscal cup \n"
				+ "	inner join cup.itens pit \n"
				+ "	inner join pit.item itm \n"
				+ "	inner join itm.classificacaoFiscal classif, \n"
				+ "	Produto prd \n"
				+ "	inner join prd.imposto imp \n"
				+ "where prd.id = itm.id \n"
				+ "	and cup.filial in (:filiais) \n"
				+ "	and cup.dataPedido between :dataInicial and :dataFinal \n"
				+ "	and (cup.cancelado = false or cup.cancelado is null) \n"
				+ "	and (pit.cancelado = false or pit.cancelado is null) \n"
				+ "	and (imp.pis.cst is not null and imp.pis.cst <> '') \n"
				+ "	and (imp.cofins.cst is not null and imp.cofins.cst <> '') \n";
		return getSessao().createQuery(hql)
				.setParameterList("filiais", filiais)
				.setParameter("dataInicial", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ReceitasIsentasEFDContribuicaoAux item = new ReceitasIsentasEFDContribuicaoAux();
						item.setValorTotal(valorMonetario((Number) tuple[0]));
						item.setCstPis((String) tuple[1]);
						item.setAliquotaPis(NullUtil.bigDecimalNotNull((BigDecimal) tuple[2]));
						item.setCstCofins((String) tuple[3]);
						item.setAliquotaCofins(NullUtil.bigDecimalNotNull((BigDecimal) tuple[4]));
						item.setCodigoNaturezaReceita((String) tuple[5]);
						item.setClassificacaoFiscal((String) tuple[6]);
						return item;
					}
				}).list();
	}

	/**
	 * For each DAV (by its coded number) and the COO of the coupon that closed it, finds that ECF
	 * coupon of the branch and maps its COO to the number of its printer; DAVs whose coupon is not
	 * found are left out.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public HashMap<Integer, Integer> listaCuponsDosPedidos(HashMap<String, Integer> pedidoCoo, Filial filial) {
		HashMap<Integer, Integer> cupons = new HashMap<>();
		String hql = "select cup.coo, imp.numeroMaquina \n"
				+ "from CupomFiscal cup \n"
				+ "	inner join cup.impressora imp \n"
				+ "where cup.filial = :filial \n"
				+ "	and cup.tipoCupom = :tipoECF \n"
				+ "	and cup.numeroDAV = :numeroDAV \n"
				+ "	and cup.coo = :coo \n";
		// A single Query object serves every DAV. Its parameters are rebound on each pass, and
		// setMaxResults(1) lets each DAV add at most one entry.
		Query query = getSessao().createQuery(hql).setFlushMode(FlushMode.MANUAL);
		for (Entry<String, Integer> davCoo : pedidoCoo.entrySet()) {
			List<Object[]> linhas = query
					.setParameter("filial", filial)
					.setParameter("tipoECF", TipoCupom.ECF)
					.setParameter("numeroDAV", davCoo.getKey())
					.setParameter("coo", davCoo.getValue())
					.setMaxResults(1)
					.list();
			for (Object[] linha : linhas) {
				// The map is keyed by COO. If two DAVs resolve to coupons with the same COO, the
				// one iterated later overwrites the earlier one, and HashMap iteration order is
				// not fixed.
				cupons.put((Integer) linha[0], (Integer) linha[1]);
			}
		}
		return cupons;
	}

	/**
	 * The coupon of the branch whose number (the order code, which CF-e and NFC-e use in place of
	 * the COO) is the given one and whose printer or SAT has the given serial.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaComSerie(Filial filial, String numeroDocto, String numeroSerie) {
		// The number comes from the trimmed text. When parseInt gives null, or no printer of this
		// branch has the serial, null is returned without a coupon query.
		Integer numero = NumberUtil.parseInt(numeroDocto.trim());
		List<Long> impressoras = idsImpressorasSerial(filial, numeroSerie);
		if (numero == null || impressoras.isEmpty()) {
			return null;
		}
		// If several coupons of the branch share the number on those printers, the one with the
		// latest date is returned.
		List<Pojo> cupons = criaCriterio("cup")
				.add(Restrictions.eq("cup.filial", filial))
				.add(Restrictions.eq("cup.codigoPedido", numero))
				.add(Restrictions.in("cup.impressora.id", impressoras))
				.addOrder(Order.desc("cup.dataPedido"))
				.setMaxResults(1)
				.list();
		return cupons.isEmpty() ? null : cupons.get(0);
	}

	/**
	 * The Number goes through its decimal text before being rounded half-up to two places. A
	 * double sum printed as 0.30000000000000004 becomes 0.30, and a null becomes zero.
	 */
	private static BigDecimal valorMonetario(Number valor) {
		return valor == null ? BigDecimal.ZERO : new BigDecimal(valor.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Multiplies before dividing, so rounding happens once, on the quotient. For example, a
	 * quotient of 2.03709 is stored as 2.04.
	 */
	private static BigDecimal imposto(BigDecimal base, BigDecimal aliquota) {
		return base.multiply(aliquota).divide(BigDecimalUtil.CEM, 2, BigDecimal.ROUND_HALF_UP);
	}

}
