/*
 * Form helper contract for the ListaServico maintenance form. It adds nothing beyond the generic
 * FormHelper methods.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ListaServico;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroListaServicoHelper<Bean extends DialogoManutencaoBean, Pojo extends ListaServico> extends FormHelper<Bean, Pojo>{

}
