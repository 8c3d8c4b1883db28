/*
 * Persists e-commerce categories as a tree, matching each incoming category against a stored one
 * through the DAO's value lookup, so that a repeated import updates rows instead of duplicating
 * them. preparaGravacao swaps the parent for its stored match before saving. incluiLista walks a
 * category list depth-first: it inserts unknown categories, copies the active flag and sequence
 * onto known ones, re-points a changed parent, and then recurses into the children. The remaining
 * methods pass straight through to the DAO, which is always reached by casting getDao() to
 * CategoriaEcommerceDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.CategoriaEcommerceBO;
import com.ats.basico.model.dao.itemestoque.CategoriaEcommerceDAO;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.magentosync.model.entity.CategoriaEcommerceMagentoSync;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * BO das categorias de e-commerce, incluindo a sincronização com a Magento.
 * 
 * @param <Pojo> Pojo manipulado por esta classe.
 */
public class CategoriaEcommerceBOImpl<Pojo extends CategoriaEcommerce> extends GenericBO<Pojo,Long> implements CategoriaEcommerceBO<Pojo> {
	
	private static final long serialVersionUID = 6682868723911907653L;
	
	private static final Logger logger = Logger.getLogger(CategoriaEcommerceBOImpl.class);	

	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
		// The parent object supplied by the caller is replaced with whatever the DAO finds for its
		// values, so the record being saved points at the stored parent.
		pojo.setPai(((CategoriaEcommerceDAO) getDao()).buscaPorValoresPojo(pojo.getPai()));
		
	}
	
	@Override
	public void incluiLista(List<CategoriaEcommerce> categoriasAssociadas) {
		if(categoriasAssociadas != null ) {
			for(CategoriaEcommerce categoriaEcommerce : categoriasAssociadas) {
				
				// Busca a categoria já gravada
				CategoriaEcommerce categoriaSalva = ((CategoriaEcommerceDAO) getDao()).buscaPorValoresPojo(categoriaEcommerce);				
				
				// Caso seja igual a null ela não foi encontrada devendo assim ser inserida
				if(categoriaSalva == null) {
					inclui((Pojo) categoriaEcommerce);
					// Flushing right after each insert lets later value lookups in this same walk
					// see the new row, such as a child resolving this category as its parent.
					this.flush();				
				} else {					
					categoriaSalva.setAtivo(categoriaEcommerce.getAtivo());
					categoriaSalva.setSequence(categoriaEcommerce.getSequence());
					
					// Caso o id do pai da categoria seja diferente do pai gravado, o pai da categoria é sobrescrito
					if(categoriaEcommerce.getPai() != null && !Objects.equals(categoriaEcommerce.getPai().getId(),
							categoriaSalva.getPai() == null ? null : categoriaSalva.getPai().getId())) {
						// The parent is looked up by its values rather than taken from the input,
						// so the stored category receives the persisted instance.
						CategoriaEcommerce pai = ((CategoriaEcommerceDAO) getDao()).buscaPorValoresPojo(categoriaEcommerce.getPai());
						categoriaSalva.setPai(pai);						
					}		
				}
				
				// Trata os filhos da categoria usando método recursivo, para que seja possível salvar categorias
				// com multiplos níveis.
				
				List<CategoriaEcommerce> filhos = Collections.list(Collections.enumeration(categoriaEcommerce.getFilhos()));
				// getFilhos must not be null; an empty children collection yields an empty list,
				// which ends the recursion on that branch.
				incluiLista(filhos);
			}
		}
		
	}

	@Override
	public Collection<CategoriaEcommerce> buscaTodasSecoes() {
		return ((CategoriaEcommerceDAO) getDao()).buscaTodasSecoes();
	}

	@Override
	public Collection<CategoriaEcommerceMagentoSync> listaCategoriaEcommerceSincronizacaoMagento(Date lastVersion) {
		return ((CategoriaEcommerceDAO) getDao()).listaCategoriaEcommerceSincronizacaoMagento(lastVersion);
	}

	@Override
	public List<Long> buscaIdsProdutoEcommerce(Long idProdutoEcommerce) {
		return ((CategoriaEcommerceDAO) getDao()).buscaIdsProdutoEcommerce(idProdutoEcommerce);
	}
	
}
