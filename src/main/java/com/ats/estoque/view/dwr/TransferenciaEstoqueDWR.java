/*
 * Returns the items of a stock transfer. A probe TransferenciaEstoque holding only the id is
 * passed to the cadastro facade, and the found transfer's item collection is returned, or null
 * when no transfer matches. The facade is injected by a setter, and getCadastroFacade throws
 * ConfigurationException if it was never set.
 */
package com.ats.estoque.view.dwr;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

public class TransferenciaEstoqueDWR {

    private CadastroFacade<TransferenciaEstoque> cadastroFacade;

    public Collection<TransferenciaEstoqueItem> listaItens(Long id) {
        TransferenciaEstoque te = new TransferenciaEstoque();
        te.setId(id);
        te = getCadastroFacade().busca(te);
        if (te == null) {
            return null;
        } else {
            return te.getItens();
        }
    }

    public CadastroFacade<TransferenciaEstoque> getCadastroFacade() {
        if (cadastroFacade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return cadastroFacade;
    }

    public void setCadastroFacade(CadastroFacade<TransferenciaEstoque> cadastroFacade) {
        this.cadastroFacade = cadastroFacade;
    }

}
