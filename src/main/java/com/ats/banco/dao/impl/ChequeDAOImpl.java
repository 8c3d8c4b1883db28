/*
 * Hibernate data access for cheques. It finds single cheques by bank details and lists cheques for
 * deposit and batch-liquidation screens. It also sums open or in-flow values, builds a paged
 * master list with a per-cheque movement history, and exports changed or closed cheques as
 * ChequeResulthGestor rows. Most methods collect restrictions in an AtsCriterionFactory, then
 * either hand them to listaPorCriterio or copy them into a Criteria with preenche before adding
 * ordering, paging or projections. The shared SITUACOES_CONSIDERADAS_FLUXO list makes the
 * previous-balance sum and the export count the same situations. The history method calls
 * buscaCheque to reload the cheque for every movement row it builds.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.ChequeDAO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.EmitidoRecebido;
import com.ats.banco.model.pojo.enumeration.OrdemChequeDeposito;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.TipoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.resulthgestor.model.entity.ChequeResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Generic over the cheque subtype, so the inherited criaCriterio, listaPorCriterio and
 * getPersistentClass calls work against Pojo's persistent class.
 */
public class ChequeDAOImpl<Pojo extends Cheque> extends HibernateGenericDAO<Pojo, Long>
		implements ChequeDAO<Pojo> {

	/**
	 * Situations still counted in the cash flow: open, in custody and temporarily returned. Both
	 * the earlier-balance sum and the export filter on this one unmodifiable list, so changing it
	 * changes both results.
	 */
	private static final List<SituacaoCheque> SITUACOES_CONSIDERADAS_FLUXO;

	static {
		SITUACOES_CONSIDERADAS_FLUXO = CollectionUtil
				.unmodifiableList(SituacaoCheque.ABERTO, SituacaoCheque.CUSTODIADO, SituacaoCheque.DEVOLUCAO_TEMPORARIA);
	}

	private static final long serialVersionUID = 258956917109833479L;

	/**
	 * Matches all four fields exactly and returns null when nothing matches. No Order is passed,
	 * so if several rows match, which one is returned depends only on the iteration order of the
	 * result.
	 */
	@Override
	public Pojo buscaCheque(String banco, String agencia, String conta, Integer numeroCheque) {
		Collection<Pojo> col = listaPorCriterio(
				Restrictions.eq("banco", banco),
				Restrictions.eq("agencia", agencia), 
				Restrictions.eq("conta", conta), 
				Restrictions.eq("numeroCheque", numeroCheque)
				);
		if (NullUtil.isEmpty(col)) {
			return null;
		}
		return col.iterator().next();
	}

	/**
	 * With somenteFilialAtiva set, only the default branch is used; otherwise every branch in the
	 * filter's list is allowed. The value range applies only when both bounds are positive and
	 * ordered: 50..200 filters, while 0..200 or 200..50 apply no value filter at all.
	 */
	@Override
	public Collection<Pojo> buscaCheques(DepositoChequeFilter filtro, Filial filialPadrao) {
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		if(filtro.getSomenteFilialAtiva()){
			filtragem.igualOpcional("filial", this.filialFiltragem(filtro, filialPadrao));
		}else {
			filtragem.dentre("filial", filtro.getFiliais());
		}
		filtragem.periodoOpcional("dataEntrada", filtro.getPeriodoEntrada())
				.adicionaCriterio(criterioSituacaoCheque(filtro));

		if (filtro.getValorInicial() != null && filtro.getValorInicial() > 0 && filtro.getValorFinal() != null
				&& filtro.getValorFinal() > 0 && filtro.getValorInicial() <= filtro.getValorFinal()) {
			filtragem.entreOpcional("valorCheque", filtro.getValorInicial(), filtro.getValorFinal());
		}

		if(filtro.getBanco() != null && !NullUtil.isEmpty(filtro.getBanco().getNome())){
			filtragem.igualOpcional("nomeBanco", filtro.getBanco().getNome());
		}

		Order[] ordem = montaOrdenacao(filtro.getOrdemCheque());
		return listaPorCriterio(0, ordem, filtragem.criterios());
	}

	/**
	 * Returns filialPadrao when the flag is true and null otherwise. buscaCheques calls this only
	 * when the flag is true, so there it yields the default branch. It is protected, so a subclass
	 * can choose another branch.
	 */
	protected Filial filialFiltragem(DepositoChequeFilter filtro, Filial filialPadrao) {
		Filial filialFiltragem = null;
		if(NullUtil.booleanNotNull(filtro.getSomenteFilialAtiva())){
			filialFiltragem = filialPadrao;
		}
		return filialFiltragem;
	}

	/**
	 * ordemCheque must not be null, because a switch on a null enum throws NullPointerException.
	 * Any other unhandled value falls to default and returns a null array. The trailing bank,
	 * agency, account, number and id keys make the order total, so rows that tie on date or value
	 * still come back in a stable order.
	 */
	protected Order[] montaOrdenacao(OrdemChequeDeposito ordemCheque) {
		Order[] ordem = null;
		switch (ordemCheque) {
		case DATA_ENTRADA:
			ordem = new Order[] {
					Order.asc("dataEntrada"), 
					Order.asc("banco"), 
					Order.asc("agencia"), 
					Order.asc("conta"), 
					Order.asc("numeroCheque"), 
					Order.asc("id")
			};
			break;
		case VALOR_CHEQUE:
			ordem = new Order[] {
					Order.asc("valorCheque"),
					Order.asc("banco"), 
					Order.asc("agencia"), 
					Order.asc("conta"), 
					Order.asc("numeroCheque"), 
					Order.asc("id")
			};
			break;
		default:
			break;
		}
		return ordem;
	}

	/**
	 * Deposit candidates are cheques that are either open or temporarily returned, joined as an
	 * OR. It is protected so subclasses can widen or narrow the set.
	 */
	protected AtsCriterionFactory criterioSituacaoCheque(DepositoChequeFilter filtro) {
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio.disjuncao()
			.igual("situacao", SituacaoCheque.ABERTO)
			.igual("situacao", SituacaoCheque.DEVOLUCAO_TEMPORARIA);
		return criterio;
	}

	/**
	 * dataCorte adds a second lower bound on dataEntrada on top of the optional period. A null or
	 * empty situation collection means no situation filter at all.
	 */
	@Override
	public Collection<Pojo> listaChequePeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte, Collection<SituacaoCheque> colecaoSituacaoCheque) {

		AtsCriterionFactory filtragem = new AtsCriterionFactory();

		filtragem.dentre("filial", filiais).periodoOpcional("dataEntrada", periodo);

		if (dataCorte != null) {
			filtragem.maiorIgual("dataEntrada", dataCorte);
		}

		if (colecaoSituacaoCheque != null && colecaoSituacaoCheque.size() > 0) {
			filtragem.dentre("situacao", colecaoSituacaoCheque);
		}

		List<Pojo> dados = listaPorCriterio(filtragem.criterios());

		return dados;
	}

	/**
	 * Sums valorCheque for cheques entered before the period start and, if dataCorte is given, on
	 * or after it, limited to in-flow situations. For example, a period starting on the 1st and a
	 * cut ten days earlier sums only those ten days. periodo must be non-null, and a sum over no
	 * rows comes back null and is turned into 0.
	 */
	@Override
	public double saldoChequeAnterior(Periodo periodo, Filial[] filiais, Date dataCorte) {

		Criteria criteria = criaCriterio("tpi")
				.setProjection(Projections.sum("valorCheque"))
				.add(new AtsCriterionFactory()
						.dentre("filial", filiais)
						.menor("dataEntrada", periodo.getDataInicio())
						.maiorIgualOpcional("dataEntrada", dataCorte)
						.dentre("situacao", SITUACOES_CONSIDERADAS_FLUXO).criterio());
		return NullUtil.doubleNotNull((Number)criteria.uniqueResult());
	}

	/**
	 * Only open cheques are offered for batch liquidation; pessoa narrows the list when present.
	 * getTipoPeriodo must be non-null: it chooses whether the period filters emission or entry
	 * date, and any other type applies no period filter.
	 */
	@Override
	public Collection<Cheque> buscaCheques(ChequeLiquidacaoLoteFilter filtro){
		Criteria crit = criaCriterio();
		AtsCriterionFactory criterios = new AtsCriterionFactory();
		criterios.dentre("filial", filtro.getFiliais()).
			igual("situacao", SituacaoCheque.ABERTO).
			igualOpcional("pessoa", filtro.getPessoa());

		if (filtro.getValorInicial() != null && filtro.getValorInicial() > 0 && filtro.getValorFinal() != null
				&& filtro.getValorFinal() > 0 && filtro.getValorInicial() <= filtro.getValorFinal()) {
			criterios.entreOpcional("valorCheque", filtro.getValorInicial(), filtro.getValorFinal());
		}
		
		if (filtro.getTipoPeriodo().equals(TipoPeriodoEmissaoEntrada.DATA_EMISSAO)) {
			criterios.periodoOpcional("dataEmissao", filtro.getPeriodo());
		} else if(filtro.getTipoPeriodo().equals(TipoPeriodoEmissaoEntrada.DATA_ENTRADA)) {
			criterios.periodoOpcional("dataEntrada", filtro.getPeriodo());
		} 
		
		criterios.preenche(crit);

		// Exclui os cheques que já fazem parte de alguma forma de liquidação
		DetachedCriteria criterioChequeLiquidacao = DetachedCriteria.forClass(FormaLiquidacao.class, "forma");
		// The alias join projects one id per cheque linked to any FormaLiquidacao, and the not-in
		// below drops those ids from the main query.
		criterioChequeLiquidacao.createAlias("forma.cheques", "cheque").setProjection(Projections.property("cheque.id"));
		
		crit.add(Property.forName("id").notIn(criterioChequeLiquidacao));
		
		// The bank name sorts descending here, unlike the ascending deposit ordering; id is the
		// final tie-breaker.
		crit.addOrder(Order.asc("dataEntrada")).addOrder(Order.desc("banco")).
			addOrder(Order.asc("agencia")).addOrder(Order.asc("conta")).
			addOrder(Order.asc("numeroCheque")).addOrder(Order.asc("id"));
		
		return crit.list();
	}

	/**
	 * Returns one page: posicaoInicial is the first row index and tamanhoPagina the maximum number
	 * of rows. Rows are ordered by bank, agency, account, number and id, so page boundaries stay
	 * stable.
	 */
	@Override
	public List<MestreCheques> consultaMovimentacaoCheques(MovimentacaoChequesFilter filter, int posicaoInicial, int tamanhoPagina){

		Criteria cri = criaCriterio();

		AtsCriterionFactory filtragem = new AtsCriterionFactory();

		filtragem.dentre("filial", filter.getFiliais())
				.igualOpcional("situacao", filter.getSituacaoCheque())
				.periodoOpcional("dataEmissao", filter.getDataEmissao());

		// Applies only when both payment dates are set and emitted cheques are requested;
		// getDataBaixa and getEmitidoRecebido must therefore be non-null. It keeps cheque ids that
		// have a QUITADO bank movement in that range, and the dates are written into the SQL text
		// as formatted by DateUtil.dataParaString.
		if (filter.getDataBaixa().getDataInicio() != null && filter.getDataBaixa().getDataFinal() != null
				&& filter.getEmitidoRecebido().equals(EmitidoRecebido.EMITIDO)) {
			filtragem.restricaoSQL(new StringBuilder()
					.append("{alias}.id in (select che.id from movimentobancario mov ")
					.append("left join chequeemitidomovbanco movbanco on movbanco.id = mov.relacao_id ")
					.append("inner join chequeemitido che on che.chequeemitidomovbanco_id = movbanco.id ")
					.append("inner join cheque c on c.id = che.id ")
					.append("where mov.dataMovimento between '").append(DateUtil.dataParaString(filter.getDataBaixa().getDataInicio()))
					.append("' and '").append(DateUtil.dataParaString(filter.getDataBaixa().getDataFinal()))
					.append("' and  c.situacao = 'QUITADO')")
					.toString());
		}

		if (filter.getNumeroCheque() != null && filter.getNumeroCheque() > 0) {
			filtragem.igualOpcional("numeroCheque", filter.getNumeroCheque());
		}

		// For A_VISTA the emission date must equal the entry date. For PRE_DATADO the two fields
		// are compared with menorQueCampo. A null type or any other type adds no date-field
		// condition.
		if (filter.getTipoCheque() != null) {
			if (filter.getTipoCheque().equals(TipoCheque.A_VISTA)) {
				filtragem.igualCampo("dataEmissao", "dataEntrada");
			} else if (filter.getTipoCheque().equals(TipoCheque.PRE_DATADO)) {
				filtragem.menorQueCampo("dataEmissao", "dataEntrada");
			}
		}

		if (filter.getValorInicial() != null && filter.getValorInicial() > 0 && filter.getValorFinal() != null
				&& filter.getValorFinal() > 0 && filter.getValorInicial() <= filter.getValorFinal()) {
			filtragem.entreOpcional("valorCheque", filter.getValorInicial(), filter.getValorFinal());
		}

		filtragem.preenche(cri);
		cri.addOrder(Order.asc("banco")).addOrder(Order.asc("agencia")).addOrder(Order.asc("conta"))
				.addOrder(Order.asc("numeroCheque")).addOrder(Order.asc("id"));

		List<MestreCheques> mestres = new ArrayList<>();

		List<Pojo> cheques = cri.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list();
		for (Pojo pojo : cheques) {
			MestreCheques mestre = new MestreCheques();
			mestre.setBanco(pojo.getBanco());
			mestre.setAgencia(pojo.getAgencia());
			mestre.setConta(pojo.getConta());
			// CPF/CNPJ and drawer exist only on ChequeRecebido; for other subtypes those master
			// fields stay unset.
			if(pojo instanceof ChequeRecebido){
				mestre.setCnpjCpf(((ChequeRecebido)pojo).getCpfCnpj());
				mestre.setSacado(((ChequeRecebido)pojo).getSacado());
			}
			mestre.setPessoa(pojo.getPessoa());
			mestre.setEmissao(pojo.getDataEmissao());
			mestre.setEntrada(pojo.getDataEntrada());
			mestre.setFilial(pojo.getFilial());
			mestre.setNumeroCheque(pojo.getNumeroCheque());
			mestre.setValor(pojo.getValorCheque());
			mestres.add(mestre);
		}
		return mestres;
	}

	/**
	 * Builds the history in a fixed order: PDV order payments, liquidations, a fallback entry row,
	 * then deposits. The three queries match on bank, agency, account and number, and each date returned yields
	 * one detail. Every detail reloads the cheque by all four keys and copies its current history,
	 * situation and return reason. devolvido is true only for DEVOLUCAO_DEFINITIVA.
	 */
	@Override
	public List<DetalheCheques> buscasMovimentosCheque(MestreCheques mestre) {

		List<DetalheCheques> detalhes = new ArrayList<DetalheCheques>();

		String hqlPedido = "select pagPedCheque.dataEmissao from PagamentoPedidoCheque pagPedCheque where pagPedCheque.cheque.numeroCheque = :numeroCheque"
				+ " and pagPedCheque.cheque.banco = :banco and pagPedCheque.cheque.agencia = :agencia and pagPedCheque.cheque.conta = :conta";
		Query queryPedido = getSessao().createQuery(hqlPedido);
		queryPedido.setParameter("numeroCheque", mestre.getNumeroCheque());
		queryPedido.setParameter("banco", mestre.getBanco());
		queryPedido.setParameter("agencia", mestre.getAgencia());
		queryPedido.setParameter("conta", mestre.getConta());

		List<Date> datasMovimentoPedido = queryPedido.list();
		for (Date date : datasMovimentoPedido) {
			Cheque chequePDV = buscaCheque(mestre.getBanco(), mestre.getAgencia(), mestre.getConta(), mestre.getNumeroCheque());
			DetalheCheques detalhe = new DetalheCheques();
			detalhe.setData(date);
			detalhe.setHistorico(chequePDV.getHistorico());
			detalhe.setSituacaoCheque(chequePDV.getSituacao());
			detalhe.setTipoMovimento("Venda no PDV");
			detalhe.setDevolvido(chequePDV.getSituacao().equals(SituacaoCheque.DEVOLUCAO_DEFINITIVA));
			detalhe.setMotivoDevolucao(chequePDV.getMotivoDevolucao());
			detalhes.add(detalhe);
		}

		// The liquidation form's version value is read as the movement date, so the list is typed
		// as Date.
		String hqlLiquidacao = "select forma.version from FormaLiquidacao forma left join forma.cheques cheque where cheque.numeroCheque = :numeroCheque"
				+ " and cheque.banco = :banco and cheque.agencia = :agencia and cheque.conta = :conta";
		Query queryLiquidacao = getSessao().createQuery(hqlLiquidacao);
		queryLiquidacao.setParameter("numeroCheque", mestre.getNumeroCheque());
		queryLiquidacao.setParameter("banco", mestre.getBanco());
		queryLiquidacao.setParameter("agencia", mestre.getAgencia());
		queryLiquidacao.setParameter("conta", mestre.getConta());

		List<Date> datasMovimentoLiquidacao = queryLiquidacao.list();
		for (Date date : datasMovimentoLiquidacao) {
			Cheque chequeLiquidacao = buscaCheque(mestre.getBanco(), mestre.getAgencia(), mestre.getConta(), mestre.getNumeroCheque());
			DetalheCheques detalhe = new DetalheCheques();
			detalhe.setData(date);
			detalhe.setHistorico(chequeLiquidacao.getHistorico());
			detalhe.setSituacaoCheque(chequeLiquidacao.getSituacao());	
			detalhe.setTipoMovimento("Liquidação");
			detalhe.setDevolvido(chequeLiquidacao.getSituacao().equals(SituacaoCheque.DEVOLUCAO_DEFINITIVA));
			detalhe.setMotivoDevolucao(chequeLiquidacao.getMotivoDevolucao());
			detalhes.add(detalhe);
		}

		// The entry row is added only when there are no PDV and no liquidation rows; it is dated
		// at emission. Deposits are queried afterwards and appended either way.
		if((NullUtil.isEmpty(datasMovimentoLiquidacao))
			&&(NullUtil.isEmpty(datasMovimentoPedido))) {
			Cheque cheque = buscaCheque(mestre.getBanco(), mestre.getAgencia(), mestre.getConta(), mestre.getNumeroCheque());
			DetalheCheques detalhe = new DetalheCheques();
			detalhe.setData(cheque.getDataEmissao());
			detalhe.setHistorico(cheque.getHistorico());
			detalhe.setSituacaoCheque(cheque.getSituacao());
			detalhe.setTipoMovimento("Entrada de cheque");
			detalhe.setDevolvido(cheque.getSituacao().equals(SituacaoCheque.DEVOLUCAO_DEFINITIVA));
			detalhe.setMotivoDevolucao(cheque.getMotivoDevolucao());
			detalhes.add(detalhe);
		}

		String sqlDeposito = "select deposito.dataDeposito from DepositoCheque deposito left join deposito.chequesRecebidos cheque where cheque.numeroCheque = :numeroCheque"
				+ " and cheque.banco = :banco and cheque.agencia = :agencia and cheque.conta = :conta";
		Query queryDeposito = getSessao().createQuery(sqlDeposito);
		queryDeposito.setParameter("numeroCheque", mestre.getNumeroCheque());
		queryDeposito.setParameter("banco", mestre.getBanco());
		queryDeposito.setParameter("agencia", mestre.getAgencia());
		queryDeposito.setParameter("conta", mestre.getConta());

		List<Date> datasMovimentoDeposito = queryDeposito.list();
		for (Date date : datasMovimentoDeposito) {
			Cheque chequeDeposito = buscaCheque(mestre.getBanco(), mestre.getAgencia(), mestre.getConta(), mestre.getNumeroCheque());
			DetalheCheques detalhe = new DetalheCheques();
			detalhe.setData(date);
			detalhe.setHistorico(chequeDeposito.getHistorico());
			detalhe.setSituacaoCheque(chequeDeposito.getSituacao());
			detalhe.setTipoMovimento("Depósito");
			detalhe.setDevolvido(chequeDeposito.getSituacao().equals(SituacaoCheque.DEVOLUCAO_DEFINITIVA));
			detalhe.setMotivoDevolucao(chequeDeposito.getMotivoDevolucao());
			detalhes.add(detalhe);
		}
		return detalhes;
	}

	/**
	 * Coalesce makes null cheque values count as zero, and an empty result still comes back as 0
	 * through doubleNotNull. AtsHqlBuilder supplies both the WHERE fragment and its named
	 * parameters, which the loop binds by name.
	 */
	@Override
	public Double valorTotalChequesAbertosPessoa(Pessoa pessoa) {

		// The newlines and tabs only format the HQL text and do not change the query.
		StringBuilder hqlBuilder = new StringBuilder()
				.append("SELECT sum(Coalesce(cheque.valorCheque, 0))\n\t\t")
				.append("FROM Cheque cheque\n ")
				.append("\t\t\t\t\t\t\t\t");

		AtsHqlBuilder hql = new AtsHqlBuilder();
		hql.igual("cheque.pessoa", pessoa).dentre("cheque.situacao", CollectionUtil.listOf(SituacaoCheque.ABERTO));

		hqlBuilder.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());

		Query query = getSessao().createQuery(hqlBuilder.toString());

		Map<String, Object> params = hql.getParams();
		for (Map.Entry<String, Object> en : params.entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}

		// With FlushMode.MANUAL, Hibernate does not flush pending session changes before running
		// this query, so unflushed edits are not part of the total.
		return NullUtil.doubleNotNull((Number) query.setFlushMode(FlushMode.MANUAL).uniqueResult());
	}

	/**
	 * Exports in-flow cheques changed at or after version, or all of them when version is null,
	 * ordered by cheque number. The transformer reads the projection by position, so reordering
	 * the property calls means updating the indexes too.
	 */
	@Override
	public List<ChequeResulthGestor> buscaChequesResulthGestor(Date version) {

		Criteria crit = criaCriterio("pojo")
				.createAlias("pojo.filial", "fil")
				.add(new AtsCriterionFactory()
						.maiorIgualOpcional("pojo.version", version)
						.dentre("pojo.situacao", SITUACOES_CONSIDERADAS_FLUXO)
						.criterio())
				.addOrder(Order.asc("pojo.numeroCheque"))
				.setProjection(ProjectionBuilder
						.builder()
						.property("pojo.id")
						.property("pojo.version")
						.property("pojo.numeroCheque")
						.property("pojo.dataEmissao")
						.property("pojo.dataEntrada")
						.property("pojo.valorCheque")
						.property("fil.id")
						.build())
				.setResultTransformer(new BasicTransformerAdapter() {

					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] obj, String[] aliases) {
						ChequeResulthGestor cheque = new ChequeResulthGestor();

						// Indexes follow the projection: 0 id, 1 version, 2 number, 3 emission, 4
						// entry, 5 value, 6 branch id. Null numbers become defaults before they
						// are stored.
						cheque.setChaveERP(NullUtil.longNotNull((Long) obj[0]));
						cheque.setVersionERP((Date) obj[1]);
						cheque.setCodigoCheque(NullUtil.stringNotNull(obj[2]));
						cheque.setDataEmissao((Date) obj[3]);
						cheque.setDataEntrada((Date) obj[4]);
						cheque.setValor(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) obj[5])));
						cheque.setChaveFilialERP(NullUtil.longNotNull((Long) obj[6]));

						return cheque;
					}
				});

		List<ChequeResulthGestor> cheques = crit.list();
		
		return cheques;
	}

	/**
	 * Returns ids of cheques changed at or after version that are now QUITADO or
	 * DEVOLUCAO_DEFINITIVA, situations outside the flow list. Here version is a required bound,
	 * not an optional one. Only chaveERP is set on each returned row.
	 */
	@Override
	public List<ChequeResulthGestor> buscaChequesARemoverResulthGestor(Date version) {
		return getSessao().createCriteria(getPersistentClass(), "pojo")
				.setProjection(Projections.property("pojo.id"))
				.add(new AtsCriterionFactory()
						.maiorIgual("pojo.version", version)
						.dentre("pojo.situacao", 
								SituacaoCheque.QUITADO, 
								SituacaoCheque.DEVOLUCAO_DEFINITIVA)
						.criterio())
				.setResultTransformer(new BasicTransformerAdapter() {

					private static final long serialVersionUID = -301065595823949441L;

					@Override
					public ChequeResulthGestor transformTuple(Object[] tuple, String[] aliases) {
						ChequeResulthGestor excluir = new ChequeResulthGestor();
						excluir.setChaveERP((Long) tuple[0]);
						return excluir;
					}
				}).list();
	}

	/**
	 * Counts the liquidation forms and the sale payments that hold the cheque; a cheque not yet
	 * saved is used by none.
	 */
	@Override
	public boolean chequeUtilizado(Pojo cheque) {
		if (cheque == null || cheque.getId() == null) {
			return false;
		}
		Long liquidacoes = (Long) getSessao()
				.createQuery("select count(forma.id) from FormaLiquidacao forma join forma.cheques cheque where cheque.id = :id")
				.setParameter("id", cheque.getId()).uniqueResult();
		Long pagamentos = (Long) getSessao()
				.createQuery("select count(pag.id) from PagamentoPedidoCheque pag where pag.cheque.id = :id")
				.setParameter("id", cheque.getId()).uniqueResult();
		return NullUtil.longNotNull(liquidacoes) + NullUtil.longNotNull(pagamentos) > 0;
	}

}
