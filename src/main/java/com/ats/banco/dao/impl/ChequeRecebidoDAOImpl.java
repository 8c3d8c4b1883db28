/*
 * Builds Hibernate queries over received cheques, for filtered paging lists, distinct banks, one
 * person's cheque history and per-status totals. The paging hook adds cheque-specific conditions
 * on top of those set by the parent class. The person queries return helper objects built by
 * mapping each result tuple by position. `buscaTotaisCheque` runs three aggregate queries through
 * `buscaTotal`, grouping cheque statuses the same way the paging filter maps received-cheque
 * statuses. Every aggregate query binds its parameters through `preencheParametros`.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.ChequeRecebidoDAO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.SituacaoChequeRecebido;
import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeRecebidoFilter;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoChequePessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoChequePessoaAux;
import com.ats.basico.model.pojo.auxiliar.TotalCheque;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.BasicTransformerAdapter;

public class ChequeRecebidoDAOImpl<Pojo extends ChequeRecebido> extends ChequeDAOImpl<Pojo> implements ChequeRecebidoDAO<Pojo> {

	private static final long serialVersionUID = -8260615407071703125L;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The parent's conditions are added first, so when the filter is not a
		// `ChequeRecebidoFilter` the query keeps only those.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (filtro == null || !(filtro instanceof ChequeRecebidoFilter)) {
			return;
		}
		ChequeRecebidoFilter filter = (ChequeRecebidoFilter) filtro;
		hqlBuilder.igualOpcional("banco", filter.getBanco())
				.igualOpcional("agencia", filter.getAgencia()).igualOpcional("conta", filter.getConta())
				.igualOpcional("pessoa", filter.getPessoa());
		
		// Zero or negative cheque numbers count as "no filter", not as a search for cheque 0.
		if ((filter.getNumeroCheque() != null) && (filter.getNumeroCheque() > 0)) {
			hqlBuilder.igualOpcional("numeroCheque", filter.getNumeroCheque());
		}
		
		// The range is applied only when at least one bound is positive. With both bounds null or
		// zero, the value is not restricted.
		if ((NullUtil.doubleNotNull(filter.getValorInicial()) > 0.0D) || (NullUtil.doubleNotNull(filter.getValorFinal()) > 0.0D)) {
			hqlBuilder.entreOpcional("valorCheque", filter.getValorInicial(), filter.getValorFinal());
		}
		if (!(NullUtil.isEmpty(filter.getCpfCnpj()))) {
			// The filter object itself is changed: its `cpfCnpj` is replaced by its digits only,
			// and that value is what gets compared.
			filter.setCpfCnpj(StringUtil.somenteDigitos(filter.getCpfCnpj()));
			hqlBuilder.igualOpcional("cpfCnpj", filter.getCpfCnpj());
		}
		if (!NullUtil.isEmpty(filter.getSacado())) {
			// The sacado is matched in an OR of the text as typed and its upper-case form, so
			// either spelling in the database can match.
			hqlBuilder.disjuncao().textoSemelhante("sacado", filter.getSacado())
					.textoSemelhante("sacado", filter.getSacado().toUpperCase());
		}
		// The date range is copied into a new `Periodo`. When the filter has no period, the empty
		// `Periodo` is passed to `periodoOpcional`.
		Periodo perido = new Periodo();
		if (filter.getPeriodo() != null) {
			perido.setDataInicio(filter.getPeriodo().getDataInicio());
			perido.setDataFinal(filter.getPeriodo().getDataFinal());			
		}
	
		// The period type picks which date column the range applies to: issue date or entry date.
		if ((perido != null) && (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_EMISSAO))) {
			hqlBuilder.periodoOpcional("dataEmissao", perido);			
		}
		if ((perido != null) && (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_ENTRADA))) {
			hqlBuilder.periodoOpcional("dataEntrada", perido);
		}
		
		
		if (!(NullUtil.isEmpty(filter.getSituacao()))) {
			List<SituacaoCheque> situacoes = new ArrayList<>();
			// Each received-cheque status expands to the stored statuses. `BAIXADO` becomes
			// `QUITADO`, `NAO_BAIXADO` becomes `ABERTO`, and `DEVOLVIDO` becomes both return
			// kinds. The IN condition is added only if the expansion produced something.
			for (SituacaoChequeRecebido situacaoChequeRecebido : filter.getSituacao()) {
				if (situacaoChequeRecebido == SituacaoChequeRecebido.BAIXADO) {
					situacoes.add(SituacaoCheque.QUITADO);
				}
				if (situacaoChequeRecebido == SituacaoChequeRecebido.NAO_BAIXADO) {
					situacoes.add(SituacaoCheque.ABERTO);
				}
				if (situacaoChequeRecebido == SituacaoChequeRecebido.DEVOLVIDO) {
					situacoes.add(SituacaoCheque.DEVOLUCAO_DEFINITIVA);
					situacoes.add(SituacaoCheque.DEVOLUCAO_TEMPORARIA);
				}
			}
			if (!(NullUtil.isEmpty(situacoes))) {
				hqlBuilder.dentre("situacao", situacoes);
			}
		}
	}

	@Override
	public Collection<Pojo> bancosChequeRecebido() {
		

		// Distinct pairs of bank code and bank name, sorted by name and then code. Because of the
		// two-property projection, each element is an Object[] of {banco, nomeBanco}, not an
		// entity. Manual flush mode keeps the session from flushing before this read.
		Criteria criteria = getSession()
				.createCriteria(ChequeRecebido.class,"ChequeRecebido")
				.setProjection(Projections.distinct(Projections.projectionList()
						.add(Projections.property("banco"))
						.add(Projections.property("nomeBanco"))))
						.setFlushMode(FlushMode.MANUAL)
						.addOrder(Order.asc("nomeBanco"))
						.addOrder(Order.asc("banco"));		
		return criteria.list();
	}

	@Override
	public Collection<DadoChequePessoa> buscaChequesRecebidos(Pessoa pessoa) {
		
		StringBuilder hql = new StringBuilder();
		hql.append(" Select fil.codigoFilial, ch.dataEmissao, ch.dataEntrada,   ");
		hql.append(" ch.valorCheque, ch.sacado, ch.banco, ch.agencia, ch.conta, ");
		hql.append(" ch.numeroCheque, ch.situacao                               ");
		hql.append(" From ChequeRecebido ch       ");
		hql.append(" Inner Join ch.pessoa ps      ");
		hql.append(" Inner Join ch.filial fil     ");
		hql.append(" Where ps = :param            ");
		// Newest entries come first, and ties are ordered by issue date and cheque number.
		hql.append(" Order by ch.dataEntrada desc, ch.dataEmissao asc,  ch.numeroCheque asc");

		Query query = getSession().createQuery(hql.toString())
				.setParameter("param", pessoa)
				.setFlushMode(FlushMode.MANUAL);
		
		return NullUtil.<DadoChequePessoa>collectionNotNull(query.setResultTransformer(
				new BasicTransformerAdapter() {
		
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// The tuple indexes follow the select list order, so reordering the HQL
						// columns requires changing these casts.
						DadoChequePessoa dado = new DadoChequePessoa();
						dado.setCodigoFilial((String) tuple[0]);
						dado.setDataEmissao((Date) tuple[1]);
						dado.setDataEntrada((Date) tuple[2]);
						// A null cheque value becomes zero before the BigDecimal is built.
						dado.setValor(BigDecimalUtil.currency(NullUtil.doubleNotNull(((Double) tuple[3]))));
						dado.setSacado((String) tuple[4]);
						dado.setBanco((String) tuple[5]);
						dado.setAgencia((String) tuple[6]);
						dado.setConta((String) tuple[7]);
						dado.setNumeroCheque((Integer) tuple[8]);
						
						SituacaoCheque situacao = (SituacaoCheque) tuple[9];
						if (situacao != null) {
							// The status is stored as its enum description text, not as the enum.
							dado.setSituacao(EnumUtil.descreve(situacao));
						}
						
						return dado;
					}
				}).list());
	}

	@Override
	public InformacaoChequePessoaAux buscaTotaisCheque(Pessoa pessoa) {
		InformacaoChequePessoaAux informacaoCheque = new InformacaoChequePessoaAux();
		// Makes three separate queries, one per status group, with the same grouping as the paging
		// filter.
		informacaoCheque.setTotalChequesBaixados(buscaTotal(pessoa, SituacaoCheque.QUITADO));
		informacaoCheque.setTotalChequesDevolvidos(buscaTotal(pessoa, SituacaoCheque.DEVOLUCAO_DEFINITIVA,
				SituacaoCheque.DEVOLUCAO_TEMPORARIA));
		informacaoCheque.setTotalChequesNaoBaixados(buscaTotal(pessoa, SituacaoCheque.ABERTO));

		return informacaoCheque;
	}

	/**
	 * Counts and sums the person's cheques whose status is in the given set. Because the aggregate
	 * has no GROUP BY, it returns exactly one row, even when nothing matches.
	 */
	private TotalCheque buscaTotal(Pessoa pessoa, SituacaoCheque... situacaoCheque) {

		StringBuilder hql = new StringBuilder();
		hql.append(" Select Count(ch.id), Sum(ch.valorCheque) ");
		hql.append(" From ChequeRecebido ch             ");
		hql.append(" Inner Join ch.pessoa ps            ");

		AtsHqlBuilder filtro = new AtsHqlBuilder();
		// The builder only produces the WHERE text and a parameter map. Its parameters must be
		// bound on the query before `uniqueResult` runs.
		filtro.igual("ps", pessoa)
		.dentre("ch.situacao", CollectionUtil.listOf(situacaoCheque));

		hql.append(" Where ").append(filtro.toHQL());

		Query query = getSession().createQuery(hql.toString());
		preencheParametros(query, filtro.getParams());

		return (TotalCheque) query.setResultTransformer(
				new BasicTransformerAdapter() {

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						TotalCheque total = new TotalCheque();
						total.setQuantidade(BigDecimalUtil.quantity(((Long) tuple[0])).intValue());
						// `Sum` is null when no cheques match. That case becomes a zero currency
						// value, while `Count` already yields 0.
						total.setValorTotal(BigDecimalUtil.currency(NullUtil.doubleNotNull(((Double) tuple[1]))));
						return total;
					}

				}).uniqueResult();
	}

	/**
	 * Copies every named parameter onto the query by name. A null map leaves the query unbound.
	 */
	private void preencheParametros(Query query, Map<String, Object> params) {
		if (params == null) {
			return;
		}
		for (Map.Entry<String, Object> en : params.entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}
	}
}
