/*
 * Hibernate implementation of the bank-movement queries. Sums group the values by debitoCredito
 * and fold them into one number with credits positive. The paged listing takes the conditions of
 * the bank-movement search (bank, agency and account codes, period) or of the bank statement
 * (account, period, only conciliated), and the statement is always in date and id order.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.MovimentoBancarioDAO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.banco.model.pojo.filtro.MovimentoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class MovimentoBancarioDAOImpl<Pojo extends MovimentoBancario> extends HibernateGenericDAO<Pojo, Long> implements MovimentoBancarioDAO<Pojo> {

	private static final long serialVersionUID = -5130873569902214426L;

	/**
	 * Signed balance (credits less debits) of the accounts and filiais given. The start date is
	 * optional, and the end date is added only when present, so with both null the whole history
	 * is summed. A null conciliado ignores conciliation, true keeps only conciliated movements,
	 * and false keeps those not conciliated, including those with no flag set.
	 */
	@Override
	public double somaSaldo(ContaBancaria[] contas, Filial[] filiais, Date dataInicio, Date dataFim, Boolean conciliado) {
		AtsCriterionFactory filtragem = new AtsCriterionFactory()
				.maiorIgualOpcional("dataMovimento", dataInicio);
		if (dataFim != null) {
			filtragem.menorIgual("dataMovimento", dataFim);
		}
		filtragem.dentre("contaBancaria", (Object[]) contas).dentre("filial", (Object[]) filiais);
		if (conciliado != null) {
			if (conciliado) {
				filtragem.verdadeiro("conciliado");
			} else {
				filtragem.nuloOuFalso("conciliado");
			}
		}
		return soma(filtragem);
	}

	/**
	 * Unsigned total of one kind of movement (only credits or only debits) of an account, with the
	 * same optional start and end dates as somaSaldo.
	 */
	@Override
	public double somaTipo(ContaBancaria conta, Date dataInicio, Date dataFim, TipoDebCred tipo) {
		AtsCriterionFactory filtragem = new AtsCriterionFactory()
				.igual("contaBancaria", conta)
				.igual("debitoCredito", tipo)
				.maiorIgualOpcional("dataMovimento", dataInicio);
		if (dataFim != null) {
			filtragem.menorIgual("dataMovimento", dataFim);
		}
		// Manual flush mode keeps Hibernate from flushing pending session changes before the
		// query, so the result reflects what is already in the database and not unsaved edits held
		// in the session.
		Number total = (Number) filtragem.preenche(criaCriterio())
				.setProjection(Projections.sum("valorMovimento"))
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();
		return NullUtil.doubleNotNull(total);
	}

	/**
	 * Balance of the account before the given movement, excluding it. For an unsaved movement (no
	 * id), every movement up to and including its date counts, which places it after the whole
	 * day. For a saved one, earlier days count, plus same-day movements with a lower id: for id 10
	 * on day D, ids 7 and 9 of day D count and id 12 does not. This is the date-then-id order used
	 * by the listings.
	 */
	@Override
	public double saldoAntesDe(Pojo pojo) {
		AtsCriterionFactory filtragem = new AtsCriterionFactory().igual("contaBancaria", pojo.getContaBancaria());
		if (pojo.getId() == null) {
			filtragem.menorIgual("dataMovimento", pojo.getDataMovimento());
		} else {
			filtragem.disjuncao()
					.menor("dataMovimento", pojo.getDataMovimento())
					.conjuncao()
						.igual("dataMovimento", pojo.getDataMovimento())
						.menor("id", pojo.getId());
		}
		return soma(filtragem);
	}

	@Override
	public List<Pojo> buscaMovimentosDesde(ContaBancaria conta, Date data) {
		return listaPorCriterio(0, new Order[] { Order.asc("dataMovimento"), Order.asc("id") },
				new AtsCriterionFactory().igual("contaBancaria", conta).maiorIgual("dataMovimento", data).criterios());
	}

	/**
	 * Returns the account and date as stored for the id, as a two-element array with the account
	 * first. It is null for a null id and, through uniqueResult, when no row has that id.
	 */
	@Override
	public Object[] buscaContaDataGravadas(Long id) {
		if (id == null) {
			return null;
		}
		return (Object[]) getSessao()
				.createQuery("select mov.contaBancaria, mov.dataMovimento from MovimentoBancario mov where mov.id = :id")
				.setParameter("id", id)
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();
	}

	/**
	 * The latest movement of the account on or before the date: descending date then id, limited
	 * to one row, so on a same-day tie the highest id wins. The result is null when there is none.
	 */
	@Override
	public Pojo buscaUltimoMovimento(ContaBancaria conta, Date data) {
		List<Pojo> lista = listaPorCriterio(1, new Order[] { Order.desc("dataMovimento"), Order.desc("id") },
				new AtsCriterionFactory().igual("contaBancaria", conta).menorIgual("dataMovimento", data).criterios());
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * True when another movement of the same account already has this bank document. A saved
	 * movement's own id is excluded, so saving it again does not find itself.
	 */
	@Override
	public boolean existeDocumento(Pojo pojo) {
		return verificaExistencia(new AtsCriterionFactory()
				.igual("contaBancaria", pojo.getContaBancaria())
				.igual("documentoBanco", pojo.getDocumentoBanco())
				.diferenteOpcional("id", pojo.getId())
				.criterios());
	}

	/**
	 * A null or unsaved movement returns false without a query. Otherwise the result is true when
	 * any transfer names it as origin or destination.
	 */
	@Override
	public boolean geradoPorTransferencia(Pojo pojo) {
		if (pojo == null || pojo.getId() == null) {
			return false;
		}
		Long quantidade = (Long) getSessao()
				.createQuery("select count(transf.id) from TransferenciaBancaria transf "
						+ "where transf.movimentoOrigem.id = :id or transf.movimentoDestino.id = :id")
				.setParameter("id", pojo.getId())
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();
		return NullUtil.longNotNull(quantidade) > 0;
	}

	@Override
	public Collection<Pojo> listaMovimentosAvulsos(Filial[] filiais, Periodo periodo) {
		return listaPorCriterio(0, new Order[] { Order.asc("dataMovimento"), Order.asc("id") },
				new AtsCriterionFactory()
						.verdadeiro("lancamentoAvulso")
						.dentre("filial", (Object[]) filiais)
						.periodoOpcional("dataMovimento", periodo)
						.criterios());
	}

	/**
	 * Standalone movements with an effective cash account, as rows of the general account-balance
	 * query; the movements of deposits come from DepositoChequeDAO.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter) {
		// The cash account is an inner join, so movements without one are left out. The history is
		// a left join, so movements without a history still appear, with a null historico.
		Criteria criteria = criaCriterio("movBan")
				.createAlias("movBan.contaCaixa", "contaCaixa")
				.createAlias("movBan.historicoBancario", "hist", CriteriaSpecification.LEFT_JOIN);

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("movBan.lancamentoAvulso", true)
				.igual("contaCaixa.efetivo", true)
				.periodoOpcional("movBan.dataMovimento", filter.getPeriodo())
				.dentre("movBan.filial", (Object[]) filter.getFiliais());
		if (!NullUtil.isEmpty(filter.getContasCaixa())) {
			crit.dentre("contaCaixa", (Object[]) filter.getContasCaixa());
		}
		// CREDITO keeps cash accounts marked C and DEBITO those marked D. Any other choice, null
		// included, adds no condition.
		if (TipoDebCredAmbas.CREDITO.equals(filter.getTipoDebCredAmbas())) {
			crit.igual("contaCaixa.debitoCredito", "C");
		} else if (TipoDebCredAmbas.DEBITO.equals(filter.getTipoDebCredAmbas())) {
			crit.igual("contaCaixa.debitoCredito", "D");
		}
		crit.preenche(criteria);

		criteria.addOrder(Order.asc("contaCaixa.contaCaixa"));
		// Each alias must match a property of SaldoGeralContasDetalhe, because the alias-to-bean
		// transformer fills the result objects by these names.
		criteria.setProjection(Projections.projectionList()
				.add(Projections.alias(Projections.property("contaCaixa.contaCaixa"), "contaCaixa"))
				.add(Projections.alias(Projections.property("contaCaixa.descricao"), "descricaoContaCaixa"))
				.add(Projections.alias(Projections.property("contaCaixa.debitoCredito"), "debitoCredito"))
				.add(Projections.alias(Projections.property("movBan.dataMovimento"), "data"))
				.add(Projections.alias(Projections.property("movBan.documentoBanco"), "documento"))
				.add(Projections.alias(Projections.property("hist.historico"), "historico"))
				.add(Projections.alias(Projections.property("movBan.valorMovimento"), "valor")));
		criteria.setResultTransformer(new AliasToBeanResultTransformer(SaldoGeralContasDetalhe.class));
		return criteria.list();
	}

	/**
	 * The base filters run first. The movement search then adds the bank, agency and account codes
	 * and the period, each only when given. The statement always narrows by its account, adds an
	 * optional period, and keeps only conciliated movements when somenteExtratoConciliado is true.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (filtro instanceof MovimentoBancarioFilter) {
			MovimentoBancarioFilter filter = (MovimentoBancarioFilter) filtro;
			hqlBuilder.igualOpcional("pojo.contaBancaria.agenciaBancaria.banco.codigo", filter.getBanco())
					.igualOpcional("pojo.contaBancaria.agenciaBancaria.codigo", filter.getAgencia())
					.igualOpcional("pojo.contaBancaria.numero", filter.getConta())
					.periodoOpcional("pojo.dataMovimento", filter.getDataMovimento());
		}
		if (filtro instanceof ExtratoBancarioFilter) {
			ExtratoBancarioFilter filter = (ExtratoBancarioFilter) filtro;
			hqlBuilder.igual("pojo.contaBancaria", filter.getContaBancaria())
					.periodoOpcional("pojo.dataMovimento", filter.getPeriodoMovimento());
			if (NullUtil.booleanNotNull(filter.getSomenteExtratoConciliado())) {
				hqlBuilder.verdadeiro("pojo.conciliado");
			}
		}
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// The statement reads as a running balance, so it keeps the order of the movements.
		if (filtro instanceof ExtratoBancarioFilter) {
			// Any order the caller asked for is replaced, so a column picked for sorting cannot
			// reorder the statement, and same-day ties fall to id as in saldoAntesDe.
			ordem = new String[] { "asc dataMovimento", "asc id" };
		}
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	/**
	 * Credits less debits of the movements that meet the conditions.
	 */
	private double soma(AtsCriterionFactory filtragem) {
		// There is one row per value of debitoCredito, each holding the sum of its values. Every
		// row that is not CREDITO is subtracted. With credits of 500 and 120 and one debit of 200,
		// the rows are (CREDITO, 620) and (DEBITO, 200), which gives 420. No rows give 0.
		List<?> linhas = filtragem.preenche(criaCriterio())
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("debitoCredito"))
						.add(Projections.sum("valorMovimento")))
				.setFlushMode(FlushMode.MANUAL)
				.list();
		double saldo = 0;
		for (Object linha : linhas) {
			Object[] colunas = (Object[]) linha;
			double valor = NullUtil.doubleNotNull((Number) colunas[1]);
			if (TipoDebCred.CREDITO.equals(colunas[0])) {
				saldo += valor;
			} else {
				saldo -= valor;
			}
		}
		return saldo;
	}
}
