/*
 * Reads fiscal coupons (CupomFiscal and its subtypes) through Hibernate criteria and HQL, using
 * the session and criteria helpers inherited from BaseCupomFiscalDAOImpl. Lookups match a coupon
 * on combinations of branch, COO, PDV number, DAV, CCF or order code, and for coupons that are not
 * ECF the order code takes the place of the COO. Report methods project rows into auxiliary
 * objects through result transformers: hourly sales net of exchanged items, fiscal-book items
 * filled in by a second pass with complements and ICMS exemption flags loaded in pages of 1000
 * ids, and inactive-customer data loaded in pages of 100 ids. The HQL lookups set
 * FlushMode.MANUAL, so running them does not flush pending session changes first.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.ecf.model.dao.CupomFiscalDAO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.ecf.model.pojo.auxiliar.OrigemDocumentoFinanceiroCupom;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;

/**
 * 
 * Implementação da persistência de CupomFiscal
 * 
 */
public class CupomFiscalDAOImpl<Pojo extends CupomFiscal> extends BaseCupomFiscalDAOImpl<Pojo> implements CupomFiscalDAO<Pojo> {

	private static final long serialVersionUID = -4207509706418712199L;

	/**
	 * Returns the highest id among coupons imported from the given PDV with that remote coupon id,
	 * so a coupon imported more than once resolves to its newest row; max over no rows gives null.
	 */
	@Override
	public Long buscaIdImportado(int numeroPDV, long idCupomImportado) {
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.igual("numPdv", numeroPDV);
		crit.igual("idCupomRemoto", idCupomImportado);

		Long id = (Long) criaCriterio().setProjection(Projections.max("id")).add(crit.criterio()).uniqueResult();

		return id;
	}

	/**
	 * Projects one row per coupon (id, date-time and total) and drops coupons without a date-time.
	 * The closing is left-joined so that coupons without one can still pass when the period is on
	 * the order date. The transformer below then folds the rows into hourly totals.
	 */
	@Override
	public List<VendaHora> vendasHora(final VendaAcumuladaFilter filtro) {
		return criaCriterio("cup").createAlias("cup.encerramento", "enc", Criteria.LEFT_JOIN).setProjection(// projection
				Projections.projectionList().add(Projections.groupProperty("cup.id")).add(Projections.groupProperty("cup.dataHoraCupom")).add(Projections.groupProperty("cup.totalPedido"))) //
				.add(filtragemVendaAcumuladaCupom(filtro)) //
				.add(Restrictions.isNotNull("cup.dataHoraCupom")) //
				.setResultTransformer(new ResultTransformer() { //

					private static final long serialVersionUID = 736710863730113630L;

					@SuppressWarnings("synthetic-access")
					@Override
					public Object transformTuple(Object[] tupla, String[] aliases) {
						Long idPedido = (Long) tupla[0];

						Calendar cal = Calendar.getInstance();
						cal.setTime((Date) tupla[1]);
						
						//verifica no caso de um pedido que o valor refenciado tem á ver com devolução
						Double valor = buscaValorReferenteTrocaPedido(idPedido);
						
						if (valor != null && valor > 0d) {
							
							BigDecimal valorTroca = BigDecimal.valueOf(valor);
							
							// formatando o valor total
							BigDecimal valorTotal = BigDecimalUtil.currency((Number) tupla[2]);
							
							//subraido a parte do valor que efetivamente é referente a troca
							valorTotal = valorTotal.subtract(valorTroca);
						
							return new VendaHora(idPedido, cal.get(Calendar.HOUR_OF_DAY), valorTotal);
							
						}
						
						return new VendaHora(idPedido, cal.get(Calendar.HOUR_OF_DAY), BigDecimalUtil.currency((Number) tupla[2]));
					}

					@SuppressWarnings({ "unchecked", "boxing" })
					@Override
					public List transformList(List original) {
						// The TreeMap keeps hours sorted, so the returned list runs in ascending
						// hour order.
						Map<Integer, VendaHora> acumulado = new TreeMap<>();

						// The range starts at hours 8 to 22 and only widens to take in any hour
						// that has sales, e.g. a sale at 6 makes the list run from 6 to 22.
						int min = 8;
						int max = 22;

						for (Object o : original) {
							VendaHora vh = (VendaHora) o;
							VendaHora ac = acumulado.get(vh.getHora());

							if (ac == null) {
								// The accumulator for an hour keeps the id of the first coupon
								// seen in it and starts at zero; every coupon of that hour, the
								// first included, is then added.
								ac = new VendaHora(vh.getIdPedido(), vh.getHora(), BigDecimalUtil.ZERO);
								min = Math.min(min, ac.getHora());
								max = Math.max(max, ac.getHora());
								acumulado.put(ac.getHora(), ac);
							}

							ac.setTotal(ac.getTotal().add(vh.getTotal()));
						}

						// Fills gaps in the range with zero entries carrying a null order id, so
						// every hour from min to max appears exactly once.
						for (int i = min; i <= max; ++i) {
							if (!acumulado.containsKey(i))
								acumulado.put(i, new VendaHora(null, i, BigDecimalUtil.ZERO));
						}

						return new ArrayList<>(acumulado.values());
					}

				}).list();
	}

	/**
	 * Limits coupons to the filter's branches and to an optional period. The period applies to the
	 * closing date when the period type is null or DATA_FATURAMENTO, and to the order date
	 * otherwise. It also keeps only coupons whose output operation has consideraVendas true. The
	 * caller must have created the aliases cup and enc.
	 */
	@SuppressWarnings("boxing")
	protected Criterion filtragemVendaAcumuladaCupom(VendaAcumuladaFilter filtro) {
		return new AtsCriterionFactory().dentre("cup.filial", filtro.getFiliais()).periodoOpcional(filtro.getTipoPeriodoVenda() == null || filtro.getTipoPeriodoVenda() == TipoPeriodoVenda.DATA_FATURAMENTO ? "enc.dataEncerramento" : "cup.dataPedido", filtro.getPeriodo())//
				.existeEquivalente(OperacaoSaida.class, "ops", "cup.operacao", new AtsCriterionFactory().igual("ops.consideraVendas", true)).criterio();
	}

	/**
	 * All coupons carrying this DAV number, with no branch or cancellation restriction.
	 */
	@Override
	public List<Pojo> listaCupomDAV(String numeroDAV) {
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.igual("numeroDAV", numeroDAV);

		return listaPorCriterio(crit.criterios());
	}

	@Override
	public Pojo busca(Filial filial, Integer numeroVenda) {
		return super.busca(filial, numeroVenda);
	}

	public Collection<Pojo> lista(VendaFilter filtro) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Pojo> listaCupons(CupomFiscalFilter filtro) {
		return this.listaPorCriterio(new AtsCriterionFactory()//
				.igualOpcional("filial.id", filtro.getFilialId()) //
				.igualOpcional("numeroDAV", filtro.getNumeroDAV()) //
				.igualOpcional("numeroPreVenda", filtro.getNumeroPreVenda()) //
				.igualOpcional("impressora.id", filtro.getImpressoraId()) //
				.igualOpcional("coo", filtro.getCoo()) //
				.criterios());
	}

	/**
	 * All four fields must match together; uniqueResult throws if more than one coupon matches,
	 * and returns null if none does.
	 */
	@Override
	public Pojo buscaCupomImportacao(CupomFiscalImportacaoFilter filtro) {
		Criteria criteria = this.criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory();
		crit.igual("ccf", filtro.getCcf());
		crit.igual("numPdv", filtro.getNumPdv());
		crit.igual("coo", filtro.getCoo());
		crit.igual("filial", filtro.getFilial());

		crit.preenche(criteria);

		return (Pojo) criteria.uniqueResult();
	}

	/**
	 * Same match on COO, PDV and branch as the import lookup without the CCF, returned as a list
	 * instead of requiring a single result.
	 */
	@Override
	public List<Pojo> buscaCupom(Filial filial, Integer coo, Integer numeroPdv) {

		Criteria criteria = this.criaCriterio();
		AtsCriterionFactory crit = new AtsCriterionFactory();

		crit.igual("coo", coo);
		crit.igual("numPdv", numeroPdv);
		crit.igual("filial", filial);
		crit.preenche(criteria);

		return criteria.list();
	}

	/**
	 * A null branch binds a null id, and cp.filial.id = null matches no row in SQL.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Pojo buscaCupomFiscal(Filial filial, Integer coo, String numeroDAV) {
		return buscaCupomFiscal(filial == null ? null : filial.getId(), coo, numeroDAV);
	}

	@SuppressWarnings({ "boxing", "unchecked" })
	@Override
	public Pojo buscaCupomFiscal(Long filialId, Integer coo, String numeroDAV) {

		// A null COO becomes 0, and 0 in the query below means that any COO is accepted for ECF
		// coupons.
		coo = NullUtil.integerNotNull(coo);

		StringBuilder hql = new StringBuilder();

		hql.append("Select cp						" + "								" + "\n");
		hql.append("from CupomFiscal cp									" + "						" + "\n");
		hql.append("where cp.filial.id = :filial							" + "					" + "\n");
		hql.append("and   cp.numeroDAV = :numeroDAV						" + "					" + "\n");
		// ECF coupons match on COO, or on any COO when 0 is passed; other coupon types compare the
		// same value with codigoPedido, e.g. coo 0 finds an ECF coupon with that DAV regardless of
		// its COO but only a non-ECF coupon whose order code is 0.
		hql.append("and (   cp.tipoCupom =  :tipoECF and (cp.coo = :coo or :coo = 0)	" + "	" + "\n");
		hql.append("     or cp.tipoCupom != :tipoECF and (cp.codigoPedido = :coo   ) )	" + "	" + "\n");

		return (Pojo) this.getSessao().createQuery(hql.toString()).setParameter("filial", filialId).setParameter("tipoECF", TipoCupom.ECF).setParameter("numeroDAV", numeroDAV)
				.setParameter("coo", coo).setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	/**
	 * Same comparison as the DAV overload but restricted by PDV instead of DAV. Here coo is not
	 * defaulted, so a null coo matches nothing, and several matches make uniqueResult throw.
	 */
	@SuppressWarnings({ "unchecked", "boxing" })
	@Override
	public Pojo buscaCupomFiscal(Long filialId, Integer coo, Integer numPdv) {
		StringBuilder hql = new StringBuilder();
		hql.append("Select cp 																		\n");
		hql.append("	from CupomFiscal cp															\n");
		hql.append("	where cp.filial.id = :filial												\n");
		hql.append("		and CASE WHEN cp.tipoCupom = :tipoECF   								\n");
		hql.append("		THEN cp.coo ELSE cp.codigoPedido END = :coo      						\n");
		hql.append("		and cp.numPdv = :numPdv 												\n");

		return (Pojo) this.getSessao().createQuery(hql.toString()).setParameter("filial", filialId).setParameter("tipoECF", TipoCupom.ECF).setParameter("numPdv", numPdv)
				.setParameter("coo", coo).setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	// Livros
	@SuppressWarnings("boxing")
	@Override
	public List<ItemCupomLivroFiscal> buscaCupomFiscalLivros(RelatorioLivroFiscalFilter filter) {
		// Yields one row per order item, because the items alias is an inner join and coupons
		// without items give no rows. It keeps the branch and the order-date period when given and
		// excludes cancelled coupons. Complement and exemption data are attached afterwards.
		List<ItemCupomLivroFiscal> itensLivros = criaCriterio("cuf")
				.createAlias("cuf.itens", "pit")
				.setProjection(
						Projections.projectionList()
								.add(Projections.groupProperty("cuf.dataHoraCupom"))
								.add(Projections.groupProperty("cuf.numPdv"))
								.add(Projections.groupProperty("cuf.codigoPedido"))
								.add(Projections.groupProperty("pit.id"))
								.add(Projections.groupProperty("pit.complemento.id"))
								.add(Projections.groupProperty("pit.item.id"))
								.add(Projections.groupProperty("pit.totalItemRateado"))
								.add(Projections.groupProperty("pit.cancelado")))
				.add(
						new AtsCriterionFactory()//
								.igualOpcional("cuf.filial", filter.getFilial())
								.periodoOpcional("cuf.dataPedido", filter.getPeriodo())
								.diferente("cuf.cancelado", true)
								.criterio())
				.setResultTransformer(new BasicTransformerAdapter(){
					private static final long serialVersionUID = 1L;

					@SuppressWarnings("unused")
					public Object transformTuple(Object[] tuple, String[] aliases) {
						ItemCupomLivroFiscal icl = new ItemCupomLivroFiscal();
						icl.setDataHoraCupom((Date) tuple[0]);
						icl.setNumPdv(NumberUtil.nullableInteger((Number) tuple[1]));
						icl.setCodigoPedido(NumberUtil.nullableInteger((Number) tuple[2]));
						icl.setPedidoItemId(NumberUtil.nullableLong((Number) tuple[3]));
						icl.setComplementoId(NumberUtil.nullableLong((Number) tuple[4]));
						icl.setItemId(NumberUtil.nullableLong((Number) tuple[5]));
						icl.setTotalItemRateado((Double) tuple[6]);
						icl.setCancelado(NullUtil.booleanNotNull((Boolean) tuple[7]));
						return icl;
					}
				}).list();
		
		// Complement and ICMS exemption come from other entities, so they are loaded in batches
		// rather than joined per row.
		completaItensLivros(itensLivros);
		
		return itensLivros;
	}
	

	/**
	 * Works in two passes. The map keys collect the distinct item and complement ids with null
	 * values, and the batch loaders fill in the values. Each row then reads its entries back. An
	 * id with no loaded row stays null, and a row with a null id gets null because a null key is
	 * never stored.
	 */
	private void completaItensLivros(List<ItemCupomLivroFiscal> itensLivros) {
		Map<Long, IsentoOutras> isentosOutras = new HashMap<>();
		Map<Long, ComplementoECFItem> complementos = new HashMap<>();
		for (ItemCupomLivroFiscal icl : itensLivros) {
			if (icl.getItemId() != null){
				isentosOutras.put(icl.getItemId(), null);
			}
			if (icl.getComplementoId() != null){
				complementos.put(icl.getComplementoId(), null);
			}
		}
		buscaComplementosLivros(complementos);
		buscaIsentoOutrasLivros(isentosOutras);
		
		for (ItemCupomLivroFiscal icl : itensLivros){
			icl.setComplemento(complementos.get(icl.getComplementoId()));
			icl.setIsentoOutrasICMS(isentosOutras.get(icl.getItemId()));
		}
		
		
	}


	/**
	 * Pages the ids by 1000 to bound the IN list, and queries both Produto and Servico for every
	 * page because an item id may belong to either subtype.
	 */
	protected void buscaIsentoOutrasLivros(Map<Long, IsentoOutras> isentosOutras) {
		for(List<Long> ids : Iterables.partition(new ArrayList<>(isentosOutras.keySet()), 1000)){
			buscaIsentoOutrasLivros(isentosOutras, ids, Produto.class);
			buscaIsentoOutrasLivros(isentosOutras, ids, Servico.class);
		}
	}


	/**
	 * Pairs each item id with its CST's isentoOutrasICMS. Both aliases are inner joins, so an item
	 * without a tax or a CST returns no row and keeps its null entry.
	 */
	@SuppressWarnings("unchecked")
	private void buscaIsentoOutrasLivros(Map<Long, IsentoOutras> isentosOutras, List<Long> ids, Class<? extends Item> classeProduto) {
		List<ChaveValor<Long, IsentoOutras>> dadosPagina = getSession()
				.createCriteria(classeProduto, "prd")
				.createAlias("prd.imposto", "imp")
				.createAlias("imp.cst", "cst")
				.setProjection(
						Projections.projectionList()
								.add(Projections.groupProperty("prd.id"))
								.add(Projections.groupProperty("cst.isentoOutrasICMS")))
				.add(Restrictions.in("prd.id", ids))
				.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();
		for (ChaveValor<Long, IsentoOutras> cv : dadosPagina)
			isentosOutras.put(cv.getChave(), cv.getValor());
	}

	/**
	 * Loads whole ComplementoECFItem entities in pages of 1000 ids and stores each under its own
	 * id.
	 */
	@SuppressWarnings("unchecked")
	private void buscaComplementosLivros(Map<Long, ComplementoECFItem> complementos) {
		for(List<Long> ids : Iterables.partition(new ArrayList<>(complementos.keySet()), 1000)){
			List<ComplementoECFItem> dadosPagina = getSession()
					.createCriteria(ComplementoECFItem.class)
					.add(Restrictions.in("id", ids))
					.list();
			for (ComplementoECFItem cpl : dadosPagina)
				complementos.put(cpl.getId(), cpl);
		}
	}

	// Fim = Livros

	@Override
	public Boolean isCupomCancelado(String codFilial, int coo) {
		Boolean retorno = (Boolean) criaCriterio("cf")
				.setProjection(Projections.property("cancelado"))
				.createAlias("cf.filial", "fil")
				.add(Restrictions.eq("fil.codigo", codFilial))
				.add(Restrictions.eq("coo", coo))
				.add(Restrictions.eq("cancelado", true))
				.setMaxResults(1)
				.uniqueResult();
		return NullUtil.booleanNotNull(retorno);
	}
	
	/**
	 * Same check as isCupomCancelado, but the number is compared with codigoPedido instead of COO.
	 */
	@Override
	public Boolean isNFCeCancelada(String codFilial, int codigoPedidoNFCe) {

		Boolean retorno = (Boolean) criaCriterio("cf")
				.setProjection(Projections.property("cancelado"))
				.createAlias("cf.filial", "fil")
				.add(Restrictions.eq("fil.codigo", codFilial))
				.add(Restrictions.eq("codigoPedido", codigoPedidoNFCe))
				.add(Restrictions.eq("cancelado", true))
				.uniqueResult();
		return NullUtil.booleanNotNull(retorno);
	}
	
	/**
	 * Looks for a coupon matching the cancelled flag, CCF, COO, date-time and branch id all at
	 * once; uniqueResult throws if several match.
	 */
	@Override
	public Boolean cupomJaExiste(final CupomFiscalFilter filter) {

		Pojo pojo = (Pojo) criaCriterio("cf")
		.createAlias("cf.filial", "fil")
		.add(Restrictions.eq("cancelado", filter.getCancelado()))
		.add(Restrictions.eq("ccf", filter.getCcf()))
		.add(Restrictions.eq("coo", filter.getCoo()))
		.add(Restrictions.eq("dataHoraCupom", filter.getDataHoraCupom()))
		.add(Restrictions.eq("fil.id", filter.getFilialId()))
		.uniqueResult();
		
		return !PersistentUtil.isNull(pojo);

	}

	/**
	 * Sums totals of coupons of the branch with dataPedido between both bounds inclusive, not
	 * cancelled (false or null), and whose operation has consideraVendas true. No matching coupon
	 * gives a null sum, which is turned into 0 before the BigDecimal is built.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
		
		StringBuilder hql = new StringBuilder();

		hql.append("Select Sum(cp.totalPedido) as valorTotalCupom			\n");
		hql.append("	from CupomFiscal cp									\n");
		hql.append("		inner join cp.operacao ope						\n");
		hql.append("	where cp.dataPedido between :dataInicio and :dataFinal		\n");
		hql.append("		and cp.filial = :filial												\n");
		hql.append("		and (cp.cancelado = false or cp.cancelado is null)				\n");
		hql.append("		and ope.consideraVendas = true									\n");
		
		return NullUtil.bigDecimalNotNull(new BigDecimal(NullUtil.doubleNotNull((Double) getSession().createQuery(hql.toString())
				.setParameter("dataInicio", periodo.getDataInicio())
				.setParameter("dataFinal", periodo.getDataFinal())
				.setParameter("filial", filial)
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult()).doubleValue()));
	}


	/**
	 * Builds one row per payment form whose id is in the list, with the coupon data reached
	 * through its closing. The query is then passed to the inherited overload with the origin code
	 * "CF" and OrigemDocumentoFinanceiroCupom. documentoId is the negated coupon id. Person and
	 * printer are left-joined, so their columns are null when absent. The query expects a named
	 * parameter idsFormas.
	 */
	@SuppressWarnings("unchecked")
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber) {
		String hql = "select \n" +
				"    -dpd.id as documentoId, \n" +
				"    pes.codigo as siglaOrigem, \n" +
				"    pes.codigo as codigoPessoa, \n" +
				"    pes.nome as nomePessoa, \n" +
				"    fpg.id as formaPagamentoPedidoId, \n" +
				"    dpd.tipoPedido as tipoPedido, \n" +
				"    dpd.codigoPedido as codigoPedido, \n" +
				"    dpd.coo as coo, \n" +
				"    imp.numeroMaquina as numeroMaquina \n" +
				"from CupomFiscal dpd \n" +
				"inner join dpd.encerramento as enc \n" +
				"inner join enc.formasPagamento as fpg \n" +
				"left join dpd.pessoa as pes \n" +
				"left join dpd.impressora as imp \n" +
				"where fpg.id in (:idsFormas) \n";
		return listaOrigensDocumentoFinanceiro(idsReceber, "CF", OrigemDocumentoFinanceiroCupom.class, hql);
	}
	
	/**
	 * Returns an empty list up front when NullUtil.isEmpty reports no ids; otherwise queries in
	 * pages of 100 ids and appends each page's results in page order.
	 */
	@Override
	public List<ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> idsVendas) {
		
		if(NullUtil.isEmpty(idsVendas))
			return Collections.emptyList();
		
		List<ClienteInativoAuxiliar> listaRetorno = new ArrayList<>();
		
		ResultTransformer montaClienteInativoAuxiliar = new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				ClienteInativoAuxiliar aux = new ClienteInativoAuxiliar();
				aux.setIdPedido((Long) tuple[0]);
				aux.setCodigoPedido(tuple[1] == null ? null : tuple[1].toString());
				aux.setTipoPedido((Integer) tuple[2]);
				aux.setDataUltimaCompra((Date) tuple[3]);
				aux.setValorCompra(((Number) tuple[4]).doubleValue());

				// Tuple indexes follow the projection order below, so adding or moving a property
				// means renumbering these casts.
				TipoCupom tipoCupom = (TipoCupom) tuple[11];
				
				// ECF coupons fill the printing data (branch, printer, COO, DAV and pre-sale
				// number, with "0" when DAV or pre-sale is null). Any other type only gets the
				// NFC-e access link.
				if(TipoCupom.ECF == tipoCupom) {
					aux.getDadosImpressaoEcf().setIdFilial((Long) tuple[5]);
					aux.getDadosImpressaoEcf().setImpressora((Long) tuple[6]);
					aux.getDadosImpressaoEcf().setNumeroCoo(NullUtil.integerNotNull((Integer) tuple[7]));
					aux.getDadosImpressaoEcf().setNumeroDav(NullUtil.coalesce((String) tuple[8], "0"));
					aux.getDadosImpressaoEcf().setNumeroPreVenda(NullUtil.coalesce((String) tuple[9], "0"));
				}else {
					aux.getDadosImpressaoEcf().setLinkAcessoDanfeNFCe(NullUtil.stringNotNull((String) tuple[10]));
				}
				
				aux.setTipoCupom(tipoCupom);
				return aux;
			}
		};
		
		for(List<Long> ids : Iterables.partition(idsVendas, 100)) {
			
			List<ClienteInativoAuxiliar> listaParcial = criaCriterio("ped").setProjection(ProjectionBuilder.builder()
					.property("ped.id")
					.property("ped.codigoPedido")
					.property("ped.tipoPedido")
					.property("ped.dataPedido")
					.property("ped.totalPedido")
					.property("ped.filial.id")
					.property("ped.impressora.id")
					.property("ped.coo")
					.property("ped.numeroDAV")
					.property("ped.numeroPreVenda")
					.property("ped.linkAcessoDanfeNFCe")
					.property("ped.tipoCupom")
					.build())
			.add(Restrictions.in("ped.id", ids))
			.setResultTransformer(montaClienteInativoAuxiliar)
			.list();
			
			listaRetorno.addAll(listaParcial);
		}
		return listaRetorno;
	}
	
	/**
	 * Reads the total of one non-cancelled coupon with this DAV. setMaxResults(1) stops
	 * uniqueResult from failing when several match, and with no ordering any one of them may be
	 * picked. No match yields 0.
	 */
	@Override
	public double valorCupomNaoCanceladoDAV(String numeroDAV) {
		Number totalPedido = (Number) criaCriterio("cup")
				.setProjection(Projections.property("cup.totalPedido"))
				.add(new AtsCriterionFactory()
				.igual("cup.numeroDAV", numeroDAV)
				.nuloOuFalso("cup.cancelado").criterio())
				.setMaxResults(1) 
				.uniqueResult();
		return NullUtil.doubleNotNull(totalPedido);
	}



	/**
	 * Sums prices of exchanged items whose exchange closing points at this order as its document.
	 * No such items gives a null sum, which is returned as null rather than zero; vendasHora only
	 * subtracts positive sums.
	 */
	public Double buscaValorReferenteTrocaPedido(Long idPedido) {
		
		StringBuilder hql = new StringBuilder();
		
		hql.append("SELECT SUM(itTrocado.preco)	").append("\n");
		hql.append("FROM ItemTrocado itTrocado	").append("\n");
		hql.append("INNER JOIN itTrocado.troca troca").append("\n");
		hql.append("INNER JOIN troca.encerramento enc").append("\n");
		hql.append("INNER JOIN enc.documento doc").append("\n");
		hql.append("WHERE doc.id = :idPedido	").append("\n");
		
		Query query = getSessao().createQuery(hql.toString()).setParameter("idPedido", idPedido);
		
		if(query.uniqueResult() == null) {
			return null;
		}
		
		return (Double) query.uniqueResult();
	}
	
	
	/**
	 * Lists non-cancelled coupons of the branch ordered by COO. A positive codigo selects by COO;
	 * null or zero falls back to the optional period, whole days, on dataHoraCupom. Coupons already referenced
	 * by a DigitacaoEmissaoNF of the same branch are left out. The branch must not be null, since
	 * its id is read directly.
	 */
	@Override
	public List<Pojo> buscaCuponsParaNota(Integer codigo, Filial filial, Periodo periodo) {
		
		Criteria crit = this.criaCriterio("pojo")
		.createAlias("pojo.filial", "fil");
		
		AtsCriterionFactory atsCriterio = new AtsCriterionFactory()
		.igual("fil.id", filial.getId())
		.nuloOuFalso("pojo.cancelado");
		
		if(NullUtil.integerNotNull(codigo).intValue() > 0) {
			atsCriterio.igual("pojo.coo", codigo);
		}else {
			atsCriterio.periodoDataHoraOpcional("pojo.dataHoraCupom", periodo);
		}
		
		// Correlated subquery: igualCampo ties cup.id to the outer pojo.id, so naoExiste drops
		// each coupon that has a note entry in that branch.
		DetachedCriteria dtc = DetachedCriteria.forClass(DigitacaoEmissaoNF.class,"digNf")
		.createAlias("digNf.cupomReferenciado", "cup");
		
		dtc.setProjection(Projections.property("cup.id"))
		.add(new AtsCriterionFactory()
		.igualCampo("cup.id", "pojo.id")
		.igual("digNf.filial.id", filial.getId())
		.criterio());
		
		atsCriterio.naoExiste(dtc);
		
		crit.add(atsCriterio.criterio());
		
		crit.addOrder(Order.asc("pojo.coo"));
		
		return crit.list();
	}

}
