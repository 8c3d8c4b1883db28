/*
 * Hibernate implementation of the cash-movement queries, built on HibernateGenericDAO and mixing
 * three styles: raw HQL through getSession, Criteria through criaCriterio or getSessao with
 * AtsCriterionFactory filters, and the inherited listaPorCriterio helper. Balance queries group
 * sums by debitoCredito and fold them into one double, with credit positive. Report queries
 * project fields into SaldoGeralContasDetalhe beans or into a BigDecimal total. The class also
 * plugs its own filters and a fixed default order into the inherited paged listing, and it counts
 * references from seven other entities to tell whether a movement is already in use.
 */
package com.ats.caixa.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.dao.MovimentoCaixaDAO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.filtro.MovimentoCaixaFilter;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class MovimentoCaixaDAOImpl<Pojo extends MovimentoCaixa> extends HibernateGenericDAO<Pojo, Long> implements MovimentoCaixaDAO<Pojo>
{
	private static final long serialVersionUID = 7253371564809540972L;

	@Override
	public Double getValorMovimentacao(Date data, Filial filial, SubCaixa subCaixa)
	{
		// The date must match exactly. A sum over no rows yields null, which is returned as is, so
		// callers must handle null.
		String hql = "select sum(mov.valorMovimento) from MovimentoCaixa mov where mov.dataMovimento = :dataMov and mov.filial.id = :filialId and mov.subCaixa.id = :subCaixaId";

		Query q = getSession().createQuery(hql);

		// filial and subCaixa must not be null, since their ids are read here.
		q.setLong("filialId", filial.getId());
		q.setLong("subCaixaId", subCaixa.getId());
		q.setDate("dataMov", data);

		return (Double) q.uniqueResult();
	}

	@Override
	public Collection<Pojo> buscaMovimentos(Filial filial, SubCaixa subCaixa, Date dataInicio, Date dataFim)
	{
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio.igualOpcional("filial", filial).igualOpcional("subCaixa", subCaixa).entreOpcional("dataMovimento", dataInicio, dataFim);

		// id breaks ties between movements on the same date, so the order is the same on every
		// call.
		Order[] ordem = { Order.asc("dataMovimento"), Order.asc("id") };

		// exiteMovimentosSubCaixa passes 1 to this same helper and then only tests the result for
		// emptiness.
		return listaPorCriterio(0, ordem, criterio.criterios());
	}

	public void evict(Pojo pojo)
	{
		// Intencionalmente vazio: o objeto não é removido da sessão.
	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro)
	{
		// The generic filters go first. Each instanceof check then adds the filters of its own
		// type, and a filter that is both types would get both sets.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (filtro != null && filtro instanceof RelatorioLivroCaixaFilter)
		{
			RelatorioLivroCaixaFilter filter = (RelatorioLivroCaixaFilter) filtro;
			// Filial goes through dentre with a one-element array, while sub-caixa and period use
			// the optional variants.
			hqlBuilder.igualOpcional("subCaixa", filter.getSubCaixa()).dentre("filial", new Object[] { filter.getFilial() }).periodoOpcional("dataMovimento", filter.getPeriodo());
		}
		if (filtro != null && filtro instanceof MovimentoCaixaFilter)
		{
			MovimentoCaixaFilter filter = (MovimentoCaixaFilter) filtro;
			// Unlike the livro-caixa branch, filial is matched here with igual.
			hqlBuilder.periodoOpcional("dataMovimento", filter.getDataMovimento()).igualOpcional("subCaixa", filter.getSubCaixa())
					.igual("filial", filter.getFilial());
		}
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro)
	{
		// The caller's ordem argument is discarded and replaced, so this paged listing is always
		// sorted by date, id, filial and sub-caixa, whatever was requested.
		ordem = new String[4];
		ordem[0] = "asc dataMovimento";
		ordem[1] = "asc id";
		ordem[2] = "asc pojo.filial.id";
		ordem[3] = "asc pojo.subCaixa.id";
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	@Override
	public Double totalMovimentosCaixa(Date data, Filial[] filiais)
	{
		// Passes null for the sub-caixa array to reuse the same credit-minus-other sum; the double
		// result is autoboxed to Double.
		return buscaSaldoCaixaDoDiaSubCaixa(data, filiais, null);
	}

	@Override
	public double buscaSaldoCaixaDoDiaSubCaixa(Date data, Filial[] filiais, SubCaixa[] subCaixas)
	{
		// Groups the movements up to and including the date by debitoCredito and sums each group,
		// giving one key/value row per type, for example C→150.0 and D→40.0.
		Criteria criteria = getSessao().createCriteria(getPersistentClass(), "tpi")
				.add(new AtsCriterionFactory().dentre("filial", filiais).dentre("subCaixa", subCaixas).menorIgual("dataMovimento", data).criterio())
				.setProjection(ProjectionBuilder.builder().groupProperty("debitoCredito").sum("valorMovimento").build())
				.setResultTransformer(DAOUtil.transformaEmChaveValor());

		@SuppressWarnings("unchecked")
		List<ChaveValor<String, Number>> tiposEValores = criteria.list();

		// Credits are added and any other key is subtracted: with C=150 and D=40 the result is
		// 110.0. With no rows it stays 0.
		double retorno = 0;
		for (ChaveValor<String, Number> tipoValor : tiposEValores)
		{
			String tipo = tipoValor.getChave();
			double valor = NullUtil.doubleNotNull(tipoValor.getValor());
			if ("C".equals(tipo))
			{
				retorno += valor;
			}
			else
			{
				retorno -= valor;
			}
		}

		return retorno;
	}

	@Override
	public Collection<Pojo> buscaMovimentosPorNumDocOrig(String nunDocOrig)
	{
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio.igualOpcional("numeroDocOrigem", nunDocOrig);

		Order[] ordem = { Order.asc("id") };

		return listaPorCriterio(0, ordem, criterio.criterios());
	}

	@Override
	public Boolean verificaMovimentoCaixaJaUtilizado(MovimentoCaixa caixa)
	{
		/*
		 * Objetivo: Verificar se o movimento de caixa passado jah foi utilizado em alguma operacao de negócio. Criterio: Sempre que o movimento de
		 * caixa foi origem de algum lancamento.
		 */
		String hqlDepositoCheque = "select Count(p.id) from DepositoCheque p where (p.movimentoCaixa = :param1)";
		// All seven queries are built first and run only afterwards. Each counts rows that
		// reference this movement, and the first nonzero count returns true, so the later queries
		// never execute.
		Query qDepositoCheque = getSession().createQuery(hqlDepositoCheque);
		qDepositoCheque.setEntity("param1", caixa);

		String hqlMovimentoBancario = "select Count(p.id) from MovimentoBancario p where (p.movimentoCaixa = :param1)";
		Query qMovimentoBancario = getSession().createQuery(hqlMovimentoBancario);
		qMovimentoBancario.setEntity("param1", caixa);

		String hqlFinanciamento = "select Count(p.id) from Financiamento p where (p.caixaGerado = :param1)";
		Query qFinanciamento = getSession().createQuery(hqlFinanciamento);
		qFinanciamento.setEntity("param1", caixa);

		String hqlFormaLiquidacao = "select Count(p.id) from FormaLiquidacao p where (p.movimentoCaixaGerado = :param1)";
		Query qFormaLiquidacao = getSession().createQuery(hqlFormaLiquidacao);
		qFormaLiquidacao.setEntity("param1", caixa);

		// These three entities hold a caixasGerados collection, so the movement is matched by
		// joining into that collection instead of comparing one property.
		String hqlFechamentoCaixa = "select Count(p.id) from FechamentoCaixa p inner join p.caixasGerados u where (u = :param1)";
		Query qFechamentoCaixa = getSession().createQuery(hqlFechamentoCaixa);
		qFechamentoCaixa.setEntity("param1", caixa);

		String hqlSangriaSuprimentoCaixa = "select Count(p.id) from SangriaSuprimentoCaixa p inner join p.caixasGerados u where (u = :param1)";
		Query qSangriaSuprimentoCaixa = getSession().createQuery(hqlSangriaSuprimentoCaixa);
		qSangriaSuprimentoCaixa.setEntity("param1", caixa);

		String hqlEncerramento = "select Count(p.id) from Encerramento p inner join p.caixasGerados u where (u = :param1)";
		Query qEncerramento = getSession().createQuery(hqlEncerramento);
		qEncerramento.setEntity("param1", caixa);

		// VERIFICANDO

		// DepositoCheque, MovimentoBancario, Financiamento e FormaLiquidacao referenciam o movimento de caixa diretamente (lado "ONE").
		if ((Long) qDepositoCheque.uniqueResult() > 0)
			return true;
		if ((Long) qMovimentoBancario.uniqueResult() > 0)
			return true;

		if ((Long) qFinanciamento.uniqueResult() > 0)
			return true;
		if ((Long) qFormaLiquidacao.uniqueResult() > 0)
			return true;

		// Qualquer um dos POJOs abaixo possuem lista de caixas gerados do lado "MANY" da associação de Join.
		if ((Long) qFechamentoCaixa.uniqueResult() > 0)
			return true;
		if ((Long) qSangriaSuprimentoCaixa.uniqueResult() > 0)
			return true;
		if ((Long) qEncerramento.uniqueResult() > 0)
			return true;

		// Reached only when none of the seven entities reference the movement.
		return false;
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter)
	{
		// createAlias makes an inner join, so the account's fields can be filtered and projected
		// and movements without an account drop out.
		Criteria criteria = criaCriterio("movCx").createAlias("contaCaixa", "contaCaixa");

		// Only movements with lancamentoAvulso true on accounts with efetivo true are kept, within
		// the optional period and the given filiais.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("movCx.lancamentoAvulso", true).igual("contaCaixa.efetivo", true)
				.periodoOpcional("movCx.dataMovimento", filter.getPeriodo()).dentre("movCx.filial", filter.getFiliais());

		// A null or empty account list means all accounts, expressed as a not-null test instead of
		// an empty in-list.
		if (filter.getContasCaixa() != null && filter.getContasCaixa().length > 0)
		{
			crit.dentre("contaCaixa", filter.getContasCaixa());
		}
		else
		{
			crit.naoNulo("contaCaixa");
		}

		// getTipoDebCredAmbas must not be null or equals throws. Any value other than CREDITO or
		// DEBITO adds no debit/credit restriction.
		if (filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.CREDITO))
		{
			crit.igual("contaCaixa.debitoCredito", "C");
		}
		else if (filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.DEBITO))
		{
			crit.igual("contaCaixa.debitoCredito", "D");
		}

		crit.preenche(criteria);

		criteria.addOrder(Order.asc("contaCaixa.contaCaixa"));

		// Each alias must match a SaldoGeralContasDetalhe property, because
		// AliasToBeanResultTransformer fills the bean by name; renaming either side breaks the
		// mapping.
		criteria.setProjection(Projections.projectionList()
				.add(Projections.alias(Projections.property("contaCaixa.contaCaixa"), "contaCaixa"))
				.add(Projections.alias(Projections.property("contaCaixa.descricao"), "descricaoContaCaixa"))
				.add(Projections.alias(Projections.property("contaCaixa.debitoCredito"), "debitoCredito"))
				.add(Projections.alias(Projections.property("movCx.dataMovimento"), "data"))
				.add(Projections.alias(Projections.property("movCx.historico"), "historico"))
				.add(Projections.alias(Projections.property("movCx.valorMovimento"), "valor")));

		@SuppressWarnings("unchecked")
		Collection<SaldoGeralContasDetalhe> lista = criteria.setResultTransformer(new AliasToBeanResultTransformer(SaldoGeralContasDetalhe.class))
				.list();
		return lista;
	}

	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa)
	{
		// Both aliases are inner joins, so movements without an account are excluded.
		Criteria criteria = criaCriterio("movCx").createAlias("movCx.filial", "filial").createAlias("movCx.contaCaixa", "contCx");

		AtsCriterionFactory filtragem = new AtsCriterionFactory();

		filtragem.igual("filial", filial).periodoOpcional("movCx.dataMovimento", periodo).igual("movCx.lancamentoAvulso", true);

		filtragem.preenche(criteria);

		Disjunction disjuncao = Restrictions.disjunction();

		// contasCaixa must not be null. Each code is cut to its digits and matched as a
		// case-insensitive prefix, and the codes are OR-ed together; for example "1.2" becomes the
		// pattern "12%".
		for (String conta : contasCaixa)
		{
			disjuncao.add(Restrictions.ilike("contCx.contaCaixa", StringUtil.somenteDigitos(conta) + "%"));
		}

		criteria.add(disjuncao);

		// A null sum, as when no row matches, becomes 0 through doubleNotNull before the
		// BigDecimal is built from the double.
		return NullUtil.bigDecimalNotNull(
				new BigDecimal(NullUtil.doubleNotNull((Double) criteria.setProjection(Projections.sum("movCx.valorMovimento")).uniqueResult())));
	}

	@Override
	public List<MovimentoCaixa> buscaMovimentosAvulsosAberturaCaixa(Long aberturaCaixaId)
	{
		// Filters on aberturaCaixaId and lancamentoAvulso true, with no ordering.
		return this.criaCriterio("mov")
				.add(new AtsCriterionFactory().igual("mov.aberturaCaixaId", aberturaCaixaId).verdadeiro("mov.lancamentoAvulso").criterio()).list();
	}

	@Override
	public List<MovimentoCaixa> buscaMovimentosAvulsosFilial(Filial[] filiais, Date dataInicial, Date dataFinal)
	{
		StringBuilder hql = new StringBuilder();

		// The trailing tabs keep the appended fragments separated when they are joined into one
		// query string.
		hql.append("SELECT mov FROM MovimentoCaixa mov\t\t\t\t");
		hql.append("WHERE mov.lancamentoAvulso = true\t\t\t\t");
		hql.append(" AND mov.dataMovimento >= :pDateIn\t\t\t\t");
		hql.append(" AND mov.dataMovimento <= :pDateFi\t\t\t\t");
		hql.append(" AND mov.filial in :pFiliais\t\t\t\t\t");
		hql.append("ORDER BY mov.dataHoraMovimento\t\t\t\t\t");

		Query query = getSession().createQuery(hql.toString());
		// A null dataFinal becomes the current moment. dataInicial is bound as given, and filiais
		// is bound as a parameter list for the in clause.
		query.setParameterList("pFiliais", filiais).setParameter("pDateIn", dataInicial).setParameter("pDateFi", dataFinal == null ? new Date() : dataFinal);

		return query.list();
	}

	@Override
	public Boolean exiteMovimentosSubCaixa(Filial filial, SubCaixa subCaixa)
	{
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio.igualOpcional("filial", filial).igualOpcional("subCaixa", subCaixa);

		// Asks the helper for 1 row and only tests whether the result is empty.
		return !listaPorCriterio(1, criterio.criterios()).isEmpty();
	}
}
