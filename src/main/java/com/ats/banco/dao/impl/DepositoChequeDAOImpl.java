/*
 * Queries cheque deposits with Hibernate Criteria. One method lists deposits for the reversal
 * screen, filtered by filial, date, customer, cheque number and bank. The other projects bank
 * movements of cheque deposits into detail rows for the general account-balance report. Both build
 * conditions with `AtsCriterionFactory`, apply them with `preenche`, and then add ordering and a
 * result transformer.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.DepositoChequeDAO;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class DepositoChequeDAOImpl<Pojo extends DepositoCheque> extends HibernateGenericDAO<Pojo, Long> implements DepositoChequeDAO<Pojo> {

	private static final long serialVersionUID = -4567668422265975747L;

	@Override
	public Collection<Pojo> buscaDepositos(EstornoDepositoChequeFilter filtro) {
		Criteria criteria = criaCriterio();
		criteria.createAlias("chequesRecebidos", "chequesRecebidos").createAlias("conta", "conta")
				.createAlias("conta.agenciaBancaria", "agenciaBancaria");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Filial uses a required equality, while the period and customer use the optional
		// variants.
		filtragem.igual("filial", filtro.getFilial())
				.periodoOpcional("dataDeposito", filtro.getPeriodoDeposito())
				.igualOpcional("chequesRecebidos.pessoa", filtro.getCliente());
		if ((filtro.getNumeroCheque() != null) && (filtro.getNumeroCheque() > 0)) {
			filtragem.igualOpcional("chequesRecebidos.numeroCheque", filtro.getNumeroCheque());
		}
		if (filtro.getBanco() != null) {
			filtragem.igualOpcional("agenciaBancaria.banco", filtro.getBanco());
		}
		
		// A deposit is kept when any of its cheques is custodied, discounted or settled.
		filtragem.disjuncao()
				.igual("chequesRecebidos.situacao", SituacaoCheque.CUSTODIADO)
				.igual("chequesRecebidos.situacao", SituacaoCheque.DESCONTADO)
				.igual("chequesRecebidos.situacao", SituacaoCheque.QUITADO);

		filtragem.preenche(criteria);

		criteria
				.addOrder(Order.asc("dataDeposito"))
				.addOrder(Order.asc("chequesRecebidos.banco"))
				.addOrder(Order.asc("chequesRecebidos.agencia"))
				.addOrder(Order.asc("chequesRecebidos.conta"))
				.addOrder(Order.asc("valorDeposito"));

		// Merges the repeated rows from the cheque join back into one instance per deposit,
		// keeping the order given above.
		criteria.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);

		return criteria.list();
	}
	
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaMovBancarioDepChequeSaldoGeralContas(SaldoGeralContasFilter filter) {
		// With no cash accounts selected, an empty list is returned and no query is run.
		if (NullUtil.isEmpty(filter.getContasCaixaMovBanDepositoCheque())){
			return new ArrayList<>();
		}
		// The historico join is a left join, so movements without a bank history still appear,
		// with a null `historico`.
		Criteria criteria = criaCriterio("depCh")
								.createAlias("depCh.depositoChequeMovBanco", "depChMovBan")
								.createAlias("depChMovBan.movimentos", "movBan")
								.createAlias("movBan.contaCaixa", "contaCaixa")
								.createAlias("movBan.historicoBancario", "hist", CriteriaSpecification.LEFT_JOIN);
		
		
		// Only effective cash accounts count, restricted to the chosen filiais and to the
		// deposit-specific cash accounts.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("contaCaixa.efetivo", true)
															.periodoOpcional("movBan.dataMovimento", filter.getPeriodo())
															.dentre("depCh.filial", filter.getFiliais())
															.dentre("contaCaixa", filter.getContasCaixaMovBanDepositoCheque());
		
		// `CREDITO` restricts to accounts marked "C" and `DEBITO` to accounts marked "D". Any
		// other value applies no debit/credit restriction.
		if (filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.CREDITO)) {
			crit.igual("contaCaixa.debitoCredito", "C");
		}else if (filter.getTipoDebCredAmbas().equals(TipoDebCredAmbas.DEBITO)) {
			crit.igual("contaCaixa.debitoCredito", "D");
		}
		
		// Excludes only movements explicitly flagged as one-off entries. Rows where the flag is
		// null or false are kept.
		crit.disjuncao().nulo("movBan.lancamentoAvulso").diferente("movBan.lancamentoAvulso", true);
		crit.preenche(criteria);

		criteria.addOrder(Order.asc("contaCaixa.contaCaixa"));
		
		// Each alias must match a property of `SaldoGeralContasDetalhe`, because the bean
		// transformer fills the object by those names.
		criteria.setProjection(Projections.projectionList().add(Projections.alias(Projections.
																				property("contaCaixa.contaCaixa"), "contaCaixa"))
															.add(Projections.alias(Projections.
																				property("contaCaixa.descricao"), "descricaoContaCaixa"))
															.add(Projections.alias(Projections.
																				property("contaCaixa.debitoCredito"), "debitoCredito"))
															.add(Projections.alias(Projections.
																				property("movBan.dataMovimento"), "data"))
															.add(Projections.alias(Projections.
																				property("movBan.documentoBanco"), "documento"))
															.add(Projections.alias(Projections.
																				property("hist.historico"), "historico"))
															.add(Projections.alias(Projections.
																				property("movBan.valorMovimento"), "valor")));
		
		criteria.setResultTransformer(new AliasToBeanResultTransformer(SaldoGeralContasDetalhe.class));
		
		return criteria.list();
	}
}
