/*
 * Popup contract for the items of a selected note. setNotaSelecionada supplies the master-detail
 * entry, and usaGrade and usaSerie report which item features apply. filtrar, limparFiltros and
 * salvar are actions that return Strings.
 */
package com.ats.venda.view.helper;

import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.helper.PopupHelper;

public interface FiltrarItensDevolverPopupHelper extends PopupHelper {

    public void setNotaSelecionada(MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> notaSelecionada);

    boolean usaGrade();

    boolean usaSerie();

    String filtrar();

    String limparFiltros();

    String salvar();
}
