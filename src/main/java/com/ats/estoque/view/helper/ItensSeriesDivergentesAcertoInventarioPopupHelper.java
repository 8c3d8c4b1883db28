/*
 * Declares a popup that is opened with a collection of divergent serial items plus a location
 * name. It can print a report through an injected print dialog bean typed to the item-serial
 * divergence filter. It is tied to an adjustment maintenance bean through setAcertoBean.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaItemSerieInventarioFilter;
import com.ats.estoque.view.bean.impl.AcertoInventarioDialogoManutencaoBeanImpl;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.Collection;

public interface ItensSeriesDivergentesAcertoInventarioPopupHelper extends PopupHelper {

	public abstract String exibir(Collection<ItensSeriesDivergentesInventarioAux> itens, String nomeLocal);

	public abstract void gerarRelatorio();

	public abstract void setDialogoImpressaoBean(
			DialogoImpressaoBean<RelatorioDivergenciaItemSerieInventarioFilter> dialogoImpressaoBean);

	public abstract void setAcertoBean(AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario> acertoBean);

}
