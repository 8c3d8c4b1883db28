/*
 * Hibernate data access for Proposta. It narrows the inherited paginated listing for either a
 * PropostaFilter or a SelecaoPropostaFilter, reports whether any proposal references a given
 * project or status, and fetches a proposal by its number.
 */
package com.ats.representacao.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.representacao.model.dao.PropostaDAO;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusProposta;
import com.ats.representacao.model.pojo.filtro.PropostaFilter;
import com.ats.representacao.model.pojo.filtro.SelecaoPropostaFilter;

import java.math.BigDecimal;
import java.util.List;

import org.hibernate.Criteria;

public class PropostaDAOImpl<Pojo extends Proposta> extends HibernateGenericDAO<Pojo, Long> implements PropostaDAO<Pojo> {

	private static final long serialVersionUID = -1181662705468419935L;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (filtro != null && filtro instanceof PropostaFilter) {
			PropostaFilter filter = (PropostaFilter) filtro;
			// A non-empty proposal number overrides every other field in the filter.
			if (!NullUtil.isEmpty(filter.getNumeroProposta())) {
				hqlBuilder.igualOpcional("numeroProposta", filter.getNumeroProposta());
			} else {

				hqlBuilder.periodoOpcional("data", filter.getPeriodo()).igualOpcional("cliente", filter.getCliente())
						.igualOpcional("vendedor", filter.getVendedor()).igualOpcional("projeto", filter.getProjeto())
						.igualOpcional("status", filter.getStatus());
				// The value range is added only when at least one bound is non-null and non-zero.
				// For example, both bounds 0 adds no value filter, while 0 and 500 passes both to
				// entreOpcional.
				if ((filter.getValorInicial() != null && filter.getValorInicial().compareTo(BigDecimal.ZERO) != 0)
						|| (filter.getValorFinal() != null && filter.getValorFinal().compareTo(BigDecimal.ZERO) != 0)) {
					hqlBuilder.entreOpcional("valor", filter.getValorInicial(), filter.getValorFinal());
				}
			}
		}else if(filtro != null && filtro instanceof SelecaoPropostaFilter){
			SelecaoPropostaFilter filter = (SelecaoPropostaFilter) filtro;
			// Unlike the optional filters, the client restriction is always added here.
			hqlBuilder.igual("cliente", filter.getCliente());
			// Keeps only proposals whose status is marked as finalized.
			hqlBuilder.adicionaHQL("status.propostaFinalizada = true", null);
		}
	}

	@Override
	public Boolean isProjetoViculado(Projeto projeto) {
		return verificaExistencia(new AtsCriterionFactory().igual("projeto", projeto).criterios());

	}

	@Override
	public Boolean isStatusPropostaVinculado(StatusProposta status) {
		return verificaExistencia(new AtsCriterionFactory().igual("status", status).criterios());
	}

	@Override
	public Pojo buscaPropostaLancamentoPedido(String numeroProposta) {
		Criteria cri = criaCriterio();
		AtsCriterionFactory criterio = new AtsCriterionFactory();
		criterio.igual("numeroProposta", numeroProposta);
		cri.add(criterio.criterio());
		@SuppressWarnings("unchecked")
		List<Pojo> lista = cri.list();
		// Returns the first match, or null when none is found. No ordering is set, so with
		// duplicate numbers the one returned is not fixed.
		if (!NullUtil.isEmpty(lista)) {
			return lista.iterator().next();
		}
		return null;
	}

}
