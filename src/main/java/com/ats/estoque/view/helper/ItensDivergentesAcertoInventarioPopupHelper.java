/*
 * Declares the contract for a popup over the divergent items of an inventory adjustment. It is
 * opened with a DadosDivergenteParteProdutoAcertoInventario, reports through two getters which of
 * its two tables is visible, and closes through confirmar or cancelar. Three setters inject the
 * print dialog bean for the partial report, the print dialog bean for the full divergence report,
 * and the adjustment maintenance bean. Both visibility getters return Boolean wrappers, so callers
 * can receive null.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaAcertoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaParcialAcertoInventarioFilter;
import com.ats.estoque.view.bean.impl.AcertoInventarioParteProdutoDialogoManutencaoBeanImpl;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface ItensDivergentesAcertoInventarioPopupHelper extends PopupHelper {

	public abstract String exibir(DadosDivergenteParteProdutoAcertoInventario dados);

	public abstract Boolean getTabelaItemVisivel();

	public abstract Boolean getTabelaParteVisivel();

	public abstract void gerarRelatorioParcial();

	public abstract String confirmar();

	public abstract String cancelar();

	public abstract void setRelatorioParcialBean(
			DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> relatorioParcialBean);

	public abstract void setDialogoImpressaoBean(
			DialogoImpressaoBean<RelatorioDivergenciaAcertoInventarioFilter> dialogoImpressaoBean);

	public abstract void setAcertoBean(AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<AcertoInventario> acertoBean);
	
}
