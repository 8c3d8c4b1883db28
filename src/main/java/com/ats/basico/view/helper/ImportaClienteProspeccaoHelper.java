/*
 * Form helper contract for importing prospects: filtering and clearing drive the search list, and
 * montaClienteSelecionado builds the Cliente the import bean forwards.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ImportaClienteProspeccaoHelper<Bean extends DialogoManutencaoBean, Pojo extends ClienteProspeccao> extends FormHelper<Bean, Pojo> {

    void filtrarClientesProspeccao();

    void limpar();

    Cliente montaClienteSelecionado();
}
