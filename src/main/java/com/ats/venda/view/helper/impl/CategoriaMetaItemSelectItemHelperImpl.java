/*
 * Builds the key/value options for choosing a MetaGeralItem. The key is the item's id, and the
 * label lists the names of whichever of Vendedor, Grupo, Subgrupo and Familia are set, always in
 * that order. Items come from the BO's listaTodasMetasItem, and a chain of branches picks one
 * label format for each supported combination of present and absent references.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;
import com.ats.venda.model.bo.MetaGeralBO;
import com.ats.venda.model.pojo.MetaGeralItem;

import java.util.ArrayList;
import java.util.Collection;

public class CategoriaMetaItemSelectItemHelperImpl extends ChaveValorSelectItemHelper {

	private static final long serialVersionUID = -4000815319982696922L;

	protected Collection<ChaveValor> listaChaveValor() {
		
		// The configured BO is cast to MetaGeralBO, so this helper works only when its BO is a
		// MetaGeralBO; any other type throws ClassCastException.
		Collection<MetaGeralItem> metas = ((MetaGeralBO) getBo()).listaTodasMetasItem();
		Collection<ChaveValor> valores = new ArrayList<ChaveValor>();
		
		// The BO's result is wrapped by NullUtil.collectionNotNull before the loop.
		for (MetaGeralItem meta : NullUtil.collectionNotNull(metas)) {
			
			// Each branch tests all four references, so at most one label is added per item.
			// Combinations with no branch are skipped and produce no option: a subgroup without a
			// group, or none of the four set.
			if (meta.getGrupo() != null && meta.getSubGrupo() != null && meta.getFamilia() != null && meta.getVendedorItem() != null) {
				
				// All four are set, for example "Vendedor: V1 / Grupo: G1 / Subgrupo: S1 /
				// Familia: F1".
				valores.add(new ChaveValorImpl(meta.getId(), 
						new StringBuilder("Vendedor: ").append(meta.getVendedorItem().getNome())
						.append(" / Grupo: ").append(meta.getGrupo().getNome())
						.append(" / Subgrupo: ").append(meta.getSubGrupo().getNome())
						.append(" / Familia: ").append(meta.getFamilia().getNome()).toString()));
				
			} else if (meta.getGrupo() != null && meta.getSubGrupo() != null && meta.getFamilia() != null && meta.getVendedorItem() == null) {
				
				// Group, subgroup and family are set, with no seller, for example "Grupo: G1 /
				// Subgrupo: S1 / Familia: F1".
				valores.add(new ChaveValorImpl(meta.getId(),
						new StringBuilder("Grupo: ").append(meta.getGrupo().getNome())
						.append(" / Subgrupo: ").append(meta.getSubGrupo().getNome())
						.append(" / Familia: ").append(meta.getFamilia().getNome()).toString()));
				
			} else if (meta.getGrupo() != null && meta.getSubGrupo() != null && meta.getFamilia() == null && meta.getVendedorItem() == null) {
				
				// Only group and subgroup are set.
				valores.add(new ChaveValorImpl(meta.getId(), 
						new StringBuilder("Grupo: ").append(meta.getGrupo().getNome())
						.append(" / Subgrupo: ").append(meta.getSubGrupo().getNome()).toString()));
				
			} else if (meta.getGrupo() != null && meta.getSubGrupo() == null && meta.getFamilia() != null && meta.getVendedorItem() == null) {
				
				// Group and family are set without a subgroup, so the subgroup segment is left
				// out: "Grupo: G1 / Familia: F1".
				valores.add(new ChaveValorImpl(meta.getId(),
						new StringBuilder("Grupo: ").append(meta.getGrupo().getNome())
						.append(" / Familia: ").append(meta.getFamilia().getNome()).toString()));
				
			} else if (meta.getGrupo() != null && meta.getSubGrupo() == null && meta.getFamilia() == null && meta.getVendedorItem() == null) {
				
				// Only the group is set.
				valores.add(new ChaveValorImpl(meta.getId(),
						new StringBuilder("Grupo: ").append(meta.getGrupo().getNome()).toString()));
				
			} else if (meta.getGrupo() == null && meta.getSubGrupo() == null && meta.getFamilia() != null && meta.getVendedorItem() == null) {
				
				// Only the family is set, which is the one label without a group and without a
				// seller.
				valores.add(new ChaveValorImpl(meta.getId(),
						new StringBuilder("Familia: ").append(meta.getFamilia().getNome()).toString()));
				
			} else if (meta.getGrupo() != null && meta.getSubGrupo() != null && meta.getFamilia() == null && meta.getVendedorItem() != null) {
				
				// Seller, group and subgroup are set, with no family.
				valores.add(new ChaveValorImpl(meta.getId(), 
						new StringBuilder("Vendedor: ").append(meta.getVendedorItem().getNome())
						.append(" / Grupo: ").append(meta.getGrupo().getNome())
						.append(" / Subgrupo: ").append(meta.getSubGrupo().getNome()).toString()));
				
			} else if (meta.getGrupo() != null && meta.getSubGrupo() == null && meta.getFamilia() != null && meta.getVendedorItem() != null) {
				
				// Seller, group and family are set, with no subgroup.
				valores.add(new ChaveValorImpl(meta.getId(),
						new StringBuilder("Vendedor: ").append(meta.getVendedorItem().getNome())
						.append(" / Grupo: ").append(meta.getGrupo().getNome())
						.append(" / Familia: ").append(meta.getFamilia().getNome()).toString()));
				
			} else if (meta.getGrupo() != null && meta.getSubGrupo() == null && meta.getFamilia() == null && meta.getVendedorItem() != null) {
				
				// Only seller and group are set.
				valores.add(new ChaveValorImpl(meta.getId(),
						new StringBuilder("Vendedor: ").append(meta.getVendedorItem().getNome())
						.append(" / Grupo: ").append(meta.getGrupo().getNome()).toString()));
				
			} else if (meta.getGrupo() == null && meta.getSubGrupo() == null && meta.getFamilia() != null && meta.getVendedorItem() != null) {
				
				// Seller and family are set, with no group or subgroup.
				valores.add(new ChaveValorImpl(meta.getId(),
						new StringBuilder("Vendedor: ").append(meta.getVendedorItem().getNome())
						.append(" / Familia: ").append(meta.getFamilia().getNome()).toString()));
				
			} else if (meta.getGrupo() == null && meta.getSubGrupo() == null && meta.getFamilia() == null && meta.getVendedorItem() != null) {
				
				// Only the seller is set.
				valores.add(new ChaveValorImpl(meta.getId(), 
						new StringBuilder("Vendedor: ").append(meta.getVendedorItem().getNome()).toString()));
			}
		}
		
		// Options keep the order of the BO's collection; nothing is sorted or deduplicated here.
		return valores;
	}
}
