/*
 * Reads card administrators and financiers, both stored as AdmCartaoFinanceira, on top of the
 * person DAO base. Key/value lookup lists split this one entity by tipoCartaoFinanceira, and
 * financiers are further limited to active, unblocked rows. The two ECF methods share one filter:
 * card-type records joined through their financing plans to those plans' branches, optionally
 * narrowed to one branch and to versions newer than the last synchronization. One method returns
 * the rows and the other counts them, so the two filters must change together.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.dao.impl.PessoaDAOImpl;
import com.ats.financeiro.model.dao.AdmCartaoFinanceiraDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class AdmCartaoFinanceiraDAOImpl<Pojo extends AdmCartaoFinanceira> extends PessoaDAOImpl<Pojo> implements AdmCartaoFinanceiraDAO<Pojo> {

	private static final long serialVersionUID = 425096061204608076L;

	@Override
	public Collection<ChaveValor> listaChaveValorCartao(String chave, String valor) {
		// Unlike the financier list, cards are not filtered by ativo or bloqueado, so inactive and
		// blocked cards are included.
		return listaChaveValor(chave, valor, new Criterion[]{Restrictions.eq("tipoCartaoFinanceira", TipoCartaoFinanceira.CARTAO)});
	}

	@Override
	public Collection<ChaveValor> listaChaveValorFinanceira(String chave, String valor) {
		return listaChaveValor(chave, valor, new Criterion[]{Restrictions.eq("tipoCartaoFinanceira", TipoCartaoFinanceira.FINANCEIRA), Restrictions.eq("ativo", true),
				Restrictions.eq("bloqueado", false)});
	}

	@Override
	public List<ChaveValor<String, String>> listaChaveValorAdministradora(AdministradoraCartao administradora) {
		// A null administrator returns an immutable empty list without touching the database.
		if (administradora == null) {
			return Collections.emptyList();
		}

		// Only codigo and apelido are projected, in that order, and each row is then turned into a
		// ChaveValor pair.
		List<ChaveValor<String, String>> lista = criaCriterio()
				.setProjection(ProjectionBuilder.builder().property("codigo").property("apelido").build())
				.add(Restrictions.eq("administradora", administradora))
				.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();

		return lista;
	}

	/**
	 * Busca todos os cartões que devem ser sincronizados na impressora fiscal
	 *
	 * @param version   data de sincronização
	 * @param idFilial  id da filial
	 * @return Collection<Pojo>
	 */
	public Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date version, Long idFilial) {
		// Criteria aliases are inner joins. An administrator with no plan, or whose plans have no
		// branch, is dropped. With no distinct transformer, one administrator can come back once
		// per matching plan and branch row.
		Criteria criteria = criaCriterio()
				.createAlias("planosFinanceira", "planos")
				.createAlias("planos.filiais", "filiais");

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.naoNulo("id")
				.igual("tipoCartaoFinanceira", TipoCartaoFinanceira.CARTAO);
		// Each null argument skips its condition. With both null, every card-type administrator
		// linked to any branch is returned.
		if (idFilial != null) {
			crit.igualOpcional("filiais.id", idFilial);
		}
		if (version != null) {
			crit.maior("version", version);
		}
		crit.preenche(criteria);
		List<Pojo> lista = new ArrayList<>(criteria.list());

		// The raw double cast widens the Pojo list to the declared element type.
		return (Collection<AdmCartaoFinanceira>) (Collection) lista;
	}

	@Override
	//Aqui limitada a consulta logica em caso de sobrecarga podera ser necesario ser realizada a consulta via tabela notaPagamento
	public boolean admCartaoFinanceiraJaUtilizada(Pojo admcartao) {
		// admcartao must be non-null because getId is called directly; the result comes from the
		// inherited isUsed with the names given here.
		return super.isUsed(admcartao.getId(),"admcartaofinanceira",new String[]{"planofinanceira"});
	}

	@Override
	public Integer quantidadeASincronizarECF(Date version, Long idFilial) {
		// The aliases and conditions mirror getAdmCartaoParaSincronizacaoECF so that the count
		// matches that list.
		Criteria criteria = criaCriterio()
				.createAlias("planosFinanceira", "planos")
				.createAlias("planos.filiais", "filiais");

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.naoNulo("id")
				.igual("tipoCartaoFinanceira", TipoCartaoFinanceira.CARTAO);
		if (idFilial != null) {
			crit.igualOpcional("filiais.id", idFilial);
		}
		if (version != null) {
			crit.maior("version", version);
		}
		crit.preenche(criteria);

		// rowCount counts joined rows. An administrator matching two branches counts as 2, just as
		// it appears twice in the list.
		criteria.setProjection(Projections.rowCount());
		return ((Long) criteria.uniqueResult()).intValue();
	}
}
