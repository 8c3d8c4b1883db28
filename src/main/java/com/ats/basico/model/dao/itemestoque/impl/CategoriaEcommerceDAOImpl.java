/*
 * Data access for e-commerce categories. A category stands for one element of the product
 * hierarchy (a section, family, group or subgroup), so the stored category of the same values is
 * the one of the same element. It also lists the categories that are sections, the categories of
 * an e-commerce product (the main one and the additional ones), and the categories changed after
 * a version as CategoriaEcommerceMagentoSync rows, each with the element it stands for and the
 * kind of its parent.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.CategoriaEcommerceDAO;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.model.entity.CategoriaEcommerceMagentoSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class CategoriaEcommerceDAOImpl<Pojo extends CategoriaEcommerce> extends HibernateGenericDAO<Pojo, Long>
		implements CategoriaEcommerceDAO<Pojo> {

	private static final long serialVersionUID = 3457718205221092287L;

	@Override
	public CategoriaEcommerce buscaPorValoresPojo(final CategoriaEcommerce categoriaEcommerce) {
		if (categoriaEcommerce == null) {
			return null;
		}
		Criteria criteria = criaCriterio();
		criteria.add(categoriaEcommerce.getSecao() == null ? Restrictions.isNull("secao") : Restrictions.eq("secao", categoriaEcommerce.getSecao()));
		criteria.add(categoriaEcommerce.getFamilia() == null ? Restrictions.isNull("familia") : Restrictions.eq("familia", categoriaEcommerce.getFamilia()));
		criteria.add(categoriaEcommerce.getGrupo() == null ? Restrictions.isNull("grupo") : Restrictions.eq("grupo", categoriaEcommerce.getGrupo()));
		criteria.add(categoriaEcommerce.getSubGrupo() == null ? Restrictions.isNull("subGrupo") : Restrictions.eq("subGrupo", categoriaEcommerce.getSubGrupo()));
		return (CategoriaEcommerce) criteria.setMaxResults(1).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<CategoriaEcommerce> buscaTodasSecoes() {
		return criaCriterio().add(Restrictions.isNotNull("secao")).add(Restrictions.isNull("familia")).add(Restrictions.isNull("grupo"))
				.add(Restrictions.isNull("subGrupo")).addOrder(Order.asc("sequence")).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<CategoriaEcommerceMagentoSync> listaCategoriaEcommerceSincronizacaoMagento(final Date versao) {
		Criteria criteria = criaCriterio();
		if (versao != null) {
			criteria.add(Restrictions.gt("version", versao));
		}
		List<CategoriaEcommerce> categorias = criteria.addOrder(Order.asc("version")).list();
		List<CategoriaEcommerceMagentoSync> retorno = new ArrayList<CategoriaEcommerceMagentoSync>();
		for (CategoriaEcommerce categoria : categorias) {
			CategoriaEcommerceMagentoSync sync = new CategoriaEcommerceMagentoSync();
			sync.setIdCategoriaEcommerceResulth(categoria.getId());
			sync.setIdSecaoResulth(categoria.getSecao() == null ? null : categoria.getSecao().getCodigo());
			sync.setIdFamiliaResulth(categoria.getFamilia() == null ? null : categoria.getFamilia().getCodigo());
			sync.setIdGrupoResulth(categoria.getGrupo() == null ? null : categoria.getGrupo().getCodigo());
			sync.setIdSubGrupoResulth(categoria.getSubGrupo() == null ? null : categoria.getSubGrupo().getCodigo());
			if (categoria.getPai() != null) {
				sync.setIdCategoriaEcommercePaiResulth(categoria.getPai().getId());
				sync.setTipoCategoriaEcommercePai(tipo(categoria.getPai()));
			}
			sync.setVersion(categoria.getVersion());
			sync.setAtivo(NullUtil.booleanNotNull(categoria.getAtivo()));
			sync.setOrdem(categoria.getSequence());
			retorno.add(sync);
		}
		return retorno;
	}

	/**
	 * The kind of hierarchy element the category stands for: its most specific element.
	 */
	private static String tipo(CategoriaEcommerce categoria) {
		if (categoria.getSubGrupo() != null) {
			return "SUBGRUPO";
		}
		if (categoria.getGrupo() != null) {
			return "GRUPO";
		}
		if (categoria.getFamilia() != null) {
			return "FAMILIA";
		}
		return categoria.getSecao() != null ? "SECAO" : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> buscaIdsProdutoEcommerce(Long botaoCategoriaId) {
		LinkedHashSet<Long> ids = new LinkedHashSet<Long>();
		ids.addAll(getSessao().createQuery("SELECT pe.categoriaPrincipal.id FROM ProdutoEcommerce pe WHERE pe.id = :id AND pe.categoriaPrincipal IS NOT NULL")
				.setParameter("id", botaoCategoriaId).list());
		ids.addAll(getSessao().createQuery("SELECT c.id FROM ProdutoEcommerce pe JOIN pe.categoriasAdicionais c WHERE pe.id = :id")
				.setParameter("id", botaoCategoriaId).list());
		return new ArrayList<Long>(ids);
	}

}
