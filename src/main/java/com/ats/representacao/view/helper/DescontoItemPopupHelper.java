/*
 * A PopupHelper that adds no members; its type parameters bind a DialogoBean, a DadosItens owner
 * and a DescontoItem table row type.
 */
package com.ats.representacao.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.representacao.model.pojo.DadosItens;
import com.ats.representacao.model.pojo.DescontoItem;

public interface DescontoItemPopupHelper<Bean extends DialogoBean, Pojo extends DadosItens, PojoTabela extends DescontoItem>
        extends PopupHelper {

}
