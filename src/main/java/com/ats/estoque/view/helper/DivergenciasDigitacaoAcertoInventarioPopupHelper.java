/*
 * Popup contract for divergences found while typing an inventory adjustment. exibir receives the
 * divergent items plus a reabrir string and returns a String outcome. The popup prints a report
 * through the injected print dialog bean and works with the adjustment dialog bean set by
 * setAcertoBean. getTabelaItemVisivel tells the page whether to show the items table.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItensDivergentesDigitacaoAcertoEstoqueAux;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciasDigitacaoAcertoInventarioFilter;
import com.ats.estoque.view.bean.impl.AcertoInventarioDialogoManutencaoBeanImpl;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.Collection;

public interface DivergenciasDigitacaoAcertoInventarioPopupHelper extends PopupHelper {

  public String exibir(Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> itens, String reabrir);
  
  public void gerarRelatorio();
  
  public String confirmar();
  
  public String cancelar();
  
  public void setDialogoImpressaoBean(DialogoImpressaoBean<RelatorioDivergenciasDigitacaoAcertoInventarioFilter> dialogoImpressaoBean);
  
  public void setAcertoBean(AcertoInventarioDialogoManutencaoBeanImpl<AcertoInventario> acertoBean);
  
  public Boolean getTabelaItemVisivel();
}
