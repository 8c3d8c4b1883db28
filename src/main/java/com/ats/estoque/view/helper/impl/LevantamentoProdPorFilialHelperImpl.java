/*
 * Builds the branch map and subgroup list that a per-branch product survey query needs.
 * preencheFiliais fills the filter's id-to-code map from the branches the user picked or, when
 * none were picked, from every branch FilialBO returns. getSubGrupos passes the chosen groups to
 * SubGrupoBO. Both BOs are injected through setters, and their getters throw
 * ConfigurationException when unset, so the setters must run before either method is used.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.estoque.model.pojo.auxiliar.MestreLevantamentoProd;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.estoque.view.helper.LevantamentoProdPorFilialHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LevantamentoProdPorFilialHelperImpl<Detalhamento extends MestreDetalhe<MestreLevantamentoProd, Detalhamento>> implements LevantamentoProdPorFilialHelper<Detalhamento> {

	private FilialBO<Filial> filialBO;
	private SubGrupoBO<SubGrupo> subGrupoBO;

	@Override
	public void preencheFiliais(ConsultaLevProdPorFilialFilter filtro) {
		// LinkedHashMap keeps branches in the order they were read. A repeated id keeps its first
		// position but takes the last code put.
		final Map<Long, String> mapaFiliais = new LinkedHashMap<>();
		
		// Cleared before any lookup, so if buscaTodos throws, the filter holds null instead of the
		// map from an earlier call.
		filtro.setMapaFiliais(null);
		
		if (!NullUtil.isEmpty(filtro.getFiliais())) {
			for (Filial fil : filtro.getFiliais())
				mapaFiliais.put(fil.getId(), fil.getCodigoFilial());
		} else	{
			for (Filial fil : this.getFilialBO().buscaTodos())
				mapaFiliais.put(fil.getId(), fil.getCodigoFilial());
		}
		
		filtro.setMapaFiliais(mapaFiliais);
	}

	@Override
	public List<SubGrupo> getSubGrupos(Grupo[] grupos) {
		// A null or empty array returns a new empty list without touching the BO, so an unset
		// SubGrupoBO does not throw here.
		if (grupos == null || grupos.length == 0) {
			return new ArrayList<>();
		}

		return this.getSubGrupoBO().listaSubGrupoPorGrupos(Arrays.asList(grupos));
	}

	public FilialBO<Filial> getFilialBO() {
		if (this.filialBO == null)
			throw new ConfigurationException("BO de filial não informado");
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (this.subGrupoBO == null)
			throw new ConfigurationException("SubGrupoBO não foi configurado.");
		return subGrupoBO;
	}

	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

}
