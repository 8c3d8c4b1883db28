/*
 * A PopupHelper that adds no members; its type parameters bind a DialogoBean, an
 * ItemPedidoRepresentacao item and an ItemComponente table row type.
 */
package com.ats.representacao.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;

public interface ComponenteItemLancamentoPopupHelper<Bean extends DialogoBean, Pojo extends ItemPedidoRepresentacao, PojoTabela extends ItemComponente>
        extends PopupHelper {

}
