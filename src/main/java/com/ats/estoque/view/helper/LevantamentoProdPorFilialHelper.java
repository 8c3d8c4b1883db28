/*
 * Declares helper operations for a per-branch product survey: filling the branches of a
 * ConsultaLevProdPorFilialFilter and listing the subgroups for an array of groups.
 */
package com.ats.estoque.view.helper;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.estoque.model.pojo.auxiliar.MestreLevantamentoProd;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

/**
 * The type parameter refers to itself: Detalhamento must be a MestreDetalhe whose master is
 * MestreLevantamentoProd and whose detail is Detalhamento.
 */
public interface LevantamentoProdPorFilialHelper<Detalhamento extends MestreDetalhe<MestreLevantamentoProd, Detalhamento>> {

	public void preencheFiliais(ConsultaLevProdPorFilialFilter filter);

	List<SubGrupo> getSubGrupos(Grupo[] grupos);
}
