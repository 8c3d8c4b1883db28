/*
 * Popup contract for entering serials of remittance request items. The items and the view name are
 * set through setters, informaSerie takes one item and returns a String, and confirmar and valida
 * close out the entry.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.framework.view.helper.PopupHelper;

import java.util.List;

public interface DespachoItemSerialPopupHelper extends PopupHelper {

    public void inicializa();

    public String confirmar();

    public void valida();

    public void setItens(List<SolicitacaoRemessaItem> itens);

    public String informaSerie(SolicitacaoRemessaItem item);

    public void setNomeView(String nomeView);

}
