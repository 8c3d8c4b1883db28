/*
 * Hibernate data access of the item applicabilities. The ordered search keeps the applicabilities
 * of an item matching the item, family, group and subgroup of the filter (and the maker, for a
 * product) that have a model row of the brand, model and year of the filter.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.ordemservico.model.dao.AplicabilidadeDAO;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * DAO de aplicabilidades.
 *
 * @param <Pojo> Aplicabilidade.
 */
public class AplicabilidadeDAOImpl<Pojo extends Aplicabilidade> extends HibernateGenericDAO<Pojo, Long> implements AplicabilidadeDAO<Pojo> {

	private static final long serialVersionUID = 2203384096155880781L;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The base filters and ordering are applied first. Any filter that is not an
		// AplicabilidadeFilter gets only that base behaviour.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (!(filtro instanceof AplicabilidadeFilter)) {
			return;
		}
		AplicabilidadeFilter filter = (AplicabilidadeFilter) filtro;
		// These four conditions go through the builder's optional equality, one per item attribute
		// of the filter.
		hqlBuilder.igualOpcional(ALIAS_PADRAO + ".item", filter.getItem())
				.igualOpcional(ALIAS_PADRAO + ".item.familia", filter.getFamilia())
				.igualOpcional(ALIAS_PADRAO + ".item.grupo", filter.getGrupo())
				.igualOpcional(ALIAS_PADRAO + ".item.subGrupo", filter.getSubGrupo());
		if (filter.getFabricante() != null) {
			Map<String, Object> fabricante = new HashMap<String, Object>();
			fabricante.put("fabricanteItem", filter.getFabricante());
			// The maker belongs to Produto, so the item is matched through a subquery on product
			// ids. When a maker is given, an item that is not a product never passes.
			hqlBuilder.adicionaHQL(ALIAS_PADRAO + ".item.id in (select produto.id from Produto produto where produto.fabricante = :fabricanteItem)",
					fabricante);
		}
		// A single exists subquery holds every ModeloAplicado condition, so the brand, model and
		// year must all be met by the same model row, not by different rows of one applicability.
		if (filter.getMarca() != null || filter.getModelo() != null || filter.getAno() != null) {
			StringBuilder modelos = new StringBuilder(" exists (select aplicado.id from ModeloAplicado aplicado where aplicado.aplicabilidade = ")
					.append(ALIAS_PADRAO);
			Map<String, Object> parametros = new HashMap<String, Object>();
			if (filter.getMarca() != null) {
				modelos.append(" and aplicado.marca = :marcaAplicada");
				parametros.put("marcaAplicada", filter.getMarca());
			}
			if (filter.getModelo() != null) {
				// A row without a model applies to every model: a row of brand X with a null model
				// matches a search for any model of X.
				modelos.append(" and (aplicado.modelo is null or aplicado.modelo = :modeloAplicado)");
				parametros.put("modeloAplicado", filter.getModelo());
			}
			if (filter.getAno() != null) {
				// A null start or end leaves that side of the range open. A row from 2010 with no
				// end matches 2015 but not 2008.
				modelos.append(" and (aplicado.anoInicial is null or aplicado.anoInicial <= :anoAplicado)");
				modelos.append(" and (aplicado.anoFinal is null or aplicado.anoFinal >= :anoAplicado)");
				parametros.put("anoAplicado", filter.getAno());
			}
			// The closing parenthesis ends the exists subquery opened above; the parameters are
			// bound together with it.
			hqlBuilder.adicionaHQL(modelos.append(")").toString(), parametros);
		}
	}

}
