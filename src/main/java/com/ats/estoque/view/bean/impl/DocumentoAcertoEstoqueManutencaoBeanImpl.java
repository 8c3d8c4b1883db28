/*
 * Maintenance dialog for stock adjustment documents. It keeps the generic dialog maintenance flow
 * but refuses edits: the alter action only posts an error, and the alter-enabled flag is fixed to
 * false.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class DocumentoAcertoEstoqueManutencaoBeanImpl<Pojo extends DocumentoAcertoEstoque> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private static final long serialVersionUID = -5070513001611959254L;

    @Override
    public String alterar(){
        getMsgService().error("Não é possível alterar um registro de entrada/saída.");
        // Returning null from the JSF action keeps the user on the current view, so the error
        // message is shown there.
        return null;
    }
    
    public Boolean getAlterarEnabled() {
        return false;
    }


}
