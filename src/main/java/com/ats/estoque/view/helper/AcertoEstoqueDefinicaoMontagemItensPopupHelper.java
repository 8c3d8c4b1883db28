/*
 * Contract for a popup that shows assembly items for a divergent product part during inventory
 * adjustment. exibir takes the items and the divergence data and returns a String, as does
 * confirmar. The adjustment dialog bean and a print dialog for a partial divergence report are set
 * through setters, and gerarRelatorioParcial works through that report bean.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaParcialAcertoInventarioFilter;
import com.ats.estoque.view.bean.impl.AcertoInventarioParteProdutoDialogoManutencaoBeanImpl;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.List;

public interface AcertoEstoqueDefinicaoMontagemItensPopupHelper extends PopupHelper {

    public String exibir(List<ItemMontagemAcertoEstoqueAuxiliar> itens, DadosDivergenteParteProdutoAcertoInventario dados);

    public void setAcertoBean(AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<AcertoInventario> acertoBean);

    public String confirmar();

    public void setRelatorioParcialBean(DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> relatorioParcialBean);

    public void gerarRelatorioParcial();
}
