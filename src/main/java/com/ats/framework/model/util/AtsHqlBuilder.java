/*
 * AtsCriterionFactory that is read as HQL: toHQL gives the conditions without the WHERE keyword,
 * getParams their named parameters, and passaParametros binds them on a Query. adicionaHQL takes a
 * condition already written in HQL, with the parameters it names. The groups it opens are HQL
 * builders too.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.pojo.FaixaValores;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;

/**
 * Each override only casts what the superclass returns, and the cast holds because each of those
 * methods returns this builder, or, for disjuncao and conjuncao, a group made by novoGrupo below.
 */
public class AtsHqlBuilder extends AtsCriterionFactory {

	/**
	 * A top-level builder joins its conditions with AND.
	 */
	public AtsHqlBuilder() {
		super();
	}

	/**
	 * Used for groups; true joins the group's conditions with OR in toHQL and criterio.
	 */
	protected AtsHqlBuilder(final boolean disjuncao) {
		super(disjuncao);
	}

	/**
	 * Groups must be HQL builders too, so the casts in disjuncao and conjuncao succeed and
	 * adicionaHQL can be chained on a group.
	 */
	@Override
	protected AtsCriterionFactory novoGrupo(final boolean grupoDisjuncao) {
		return new AtsHqlBuilder(grupoDisjuncao);
	}

	@Override
	public AtsHqlBuilder disjuncao() {
		// Returns the new group, not this builder, so what is chained after it goes into the
		// group: disjuncao().nulo("x").igual("x", 1) adds "(x is null or x = :atsp7)" when the
		// counter gives 7 to that value.
		return (AtsHqlBuilder) super.disjuncao();
	}

	@Override
	public AtsHqlBuilder conjuncao() {
		// As disjuncao, but the group's conditions are joined with " and " inside its parentheses.
		return (AtsHqlBuilder) super.conjuncao();
	}

	// The conditions of the superclass, returning this builder so HQL methods can follow them.

	@Override
	public AtsHqlBuilder add(final AtsCriterionFactory outro) {
		return (AtsHqlBuilder) super.add(outro);
	}

	@Override
	public AtsHqlBuilder add(final Criterion criterio) {
		// The Criterion has no HQL form: once added, toHQL on this builder, or on a parent holding
		// it as a group, throws UnsupportedOperationException.
		return (AtsHqlBuilder) super.add(criterio);
	}

	@Override
	public AtsHqlBuilder adicionaCriterio(final AtsCriterionFactory outro) {
		return (AtsHqlBuilder) super.adicionaCriterio(outro);
	}

	@Override
	public AtsHqlBuilder adicionaCriterio(final Criterion criterio) {
		return (AtsHqlBuilder) super.adicionaCriterio(criterio);
	}

	@Override
	public AtsHqlBuilder igual(final String propriedade, final Object valor) {
		// A null value writes "x is null" and adds no parameter, so getParams has no entry for it.
		return (AtsHqlBuilder) super.igual(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder igualOpcional(final String propriedade, final Object valor) {
		return (AtsHqlBuilder) super.igualOpcional(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder diferente(final String propriedade, final Object valor) {
		return (AtsHqlBuilder) super.diferente(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder diferenteOpcional(final String propriedade, final Object valor) {
		return (AtsHqlBuilder) super.diferenteOpcional(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder maior(final String propriedade, final Object valor) {
		return (AtsHqlBuilder) super.maior(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder maiorIgual(final String propriedade, final Object valor) {
		return (AtsHqlBuilder) super.maiorIgual(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder maiorIgualOpcional(final String propriedade, final Object valor) {
		return (AtsHqlBuilder) super.maiorIgualOpcional(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder menor(final String propriedade, final Object valor) {
		return (AtsHqlBuilder) super.menor(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder menorIgual(final String propriedade, final Object valor) {
		return (AtsHqlBuilder) super.menorIgual(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder entreOpcional(final String propriedade, final Object minimo, final Object maximo) {
		return (AtsHqlBuilder) super.entreOpcional(propriedade, minimo, maximo);
	}

	@Override
	public AtsHqlBuilder faixaNumericaOpcional(final String propriedade, final FaixaValores<? extends Number> faixa) {
		return (AtsHqlBuilder) super.faixaNumericaOpcional(propriedade, faixa);
	}

	@Override
	public AtsHqlBuilder periodoOpcional(final String propriedade, final Periodo periodo) {
		return (AtsHqlBuilder) super.periodoOpcional(propriedade, periodo);
	}

	@Override
	public AtsHqlBuilder periodoDataHoraOpcional(final String propriedade, final Periodo periodo) {
		// The end is "< the day after the last day", so a time late on the last day still matches,
		// which "<=" on the date alone would miss.
		return (AtsHqlBuilder) super.periodoDataHoraOpcional(propriedade, periodo);
	}

	@Override
	public AtsHqlBuilder dentre(final String propriedade, final Collection<?> valores) {
		// An empty or null collection adds nothing; entities are written as "x.id in (...)" and
		// bound by id, one generated parameter per element.
		return (AtsHqlBuilder) super.dentre(propriedade, valores);
	}

	@Override
	public AtsHqlBuilder dentre(final String propriedade, final Object... valores) {
		return (AtsHqlBuilder) super.dentre(propriedade, valores);
	}

	@Override
	public AtsHqlBuilder nulo(final String propriedade) {
		return (AtsHqlBuilder) super.nulo(propriedade);
	}

	@Override
	public AtsHqlBuilder naoNulo(final String propriedade) {
		return (AtsHqlBuilder) super.naoNulo(propriedade);
	}

	@Override
	public AtsHqlBuilder verdadeiro(final String propriedade) {
		return (AtsHqlBuilder) super.verdadeiro(propriedade);
	}

	@Override
	public AtsHqlBuilder falso(final String propriedade) {
		return (AtsHqlBuilder) super.falso(propriedade);
	}

	@Override
	public AtsHqlBuilder nuloOuFalso(final String propriedade) {
		return (AtsHqlBuilder) super.nuloOuFalso(propriedade);
	}

	@Override
	public AtsHqlBuilder vazio(final String propriedade) {
		return (AtsHqlBuilder) super.vazio(propriedade);
	}

	@Override
	public AtsHqlBuilder naoVazio(final String propriedade) {
		return (AtsHqlBuilder) super.naoVazio(propriedade);
	}

	@Override
	public AtsHqlBuilder nuloOuIgual(final String propriedade, final Object valor) {
		return (AtsHqlBuilder) super.nuloOuIgual(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder semelhante(final String propriedade, final String valor) {
		return (AtsHqlBuilder) super.semelhante(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder textoIniciadoPor(final String propriedade, final String valor) {
		return (AtsHqlBuilder) super.textoIniciadoPor(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder semelhanteOpcional(final String propriedade, final String valor) {
		return (AtsHqlBuilder) super.semelhanteOpcional(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder textoSemelhante(final String propriedade, final String valor) {
		return (AtsHqlBuilder) super.textoSemelhante(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder textoSemelhanteOpcional(final String propriedade, final String valor) {
		return (AtsHqlBuilder) super.textoSemelhanteOpcional(propriedade, valor);
	}

	@Override
	public AtsHqlBuilder igualCampo(final String propriedade, final String outraPropriedade) {
		return (AtsHqlBuilder) super.igualCampo(propriedade, outraPropriedade);
	}

	@Override
	public AtsHqlBuilder menorQueCampo(final String propriedade, final String outraPropriedade) {
		return (AtsHqlBuilder) super.menorQueCampo(propriedade, outraPropriedade);
	}

	@Override
	public AtsHqlBuilder existe(final DetachedCriteria subconsulta) {
		// Like add(Criterion), existe, naoExiste and restricaoSQL only work with criterio and
		// preenche, not with toHQL.
		return (AtsHqlBuilder) super.existe(subconsulta);
	}

	@Override
	public AtsHqlBuilder naoExiste(final DetachedCriteria subconsulta) {
		return (AtsHqlBuilder) super.naoExiste(subconsulta);
	}

	@Override
	public AtsHqlBuilder existeEquivalente(final Class<?> classe, final String alias, final String propriedade) {
		// Written in HQL as an exists subquery on the class name, so this one, unlike existe,
		// works in both forms; the extra conditions' parameters are merged into getParams.
		return (AtsHqlBuilder) super.existeEquivalente(classe, alias, propriedade);
	}

	@Override
	public AtsHqlBuilder existeEquivalente(final Class<?> classe, final String alias, final String propriedade, final AtsCriterionFactory condicoesAdicionais) {
		return (AtsHqlBuilder) super.existeEquivalente(classe, alias, propriedade, condicoesAdicionais);
	}

	@Override
	public AtsHqlBuilder restricaoSQL(final String sql) {
		return (AtsHqlBuilder) super.restricaoSQL(sql);
	}

	/**
	 * Adds a condition written in HQL; params holds the values of the parameters it names, and may
	 * be null when it names none.
	 */
	public AtsHqlBuilder adicionaHQL(final String hql, final Map<String, Object> params) {
		// The names in the text are not generated here, so they must differ from the "atsp" names
		// and from other adicionaHQL calls: getParams merges every map into one, and a repeated
		// name keeps the last value.
		adicionaCondicao(new Texto(hql, params));
		return this;
	}

	/**
	 * Binds every parameter on the query.
	 */
	public Query passaParametros(final Query query) {
		// getParams is rebuilt on each call from all conditions and groups, so call this after the
		// last condition is added, on a query made from this builder's toHQL.
		for (Map.Entry<String, Object> en : getParams().entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}
		return query;
	}

	/**
	 * A condition that exists only as HQL text, the mirror of SomenteCriterion.
	 */
	private static final class Texto implements Condicao {

		private final String hql;
		private final Map<String, Object> params;

		Texto(final String hql, final Map<String, Object> params) {
			this.hql = hql;
			// Copied, so changes the caller makes to its map afterwards do not reach the query;
			// null stays null and means no parameters.
			this.params = params == null ? null : new LinkedHashMap<String, Object>(params);
		}

		@Override
		public Criterion criterion() {
			// Text cannot be turned into a Criterion, so a builder holding one can only be read
			// with toHQL.
			throw new UnsupportedOperationException("Condição disponível somente em HQL: " + hql);
		}

		@Override
		public void hql(final StringBuilder sb) {
			// The parentheses keep an "or" inside the text from mixing with the " and " that joins
			// it to the other conditions.
			sb.append('(').append(hql).append(')');
		}

		@Override
		public void params(final Map<String, Object> destino) {
			// A null map, allowed by adicionaHQL, contributes no parameters.
			if (params != null) {
				destino.putAll(params);
			}
		}

	}

}
