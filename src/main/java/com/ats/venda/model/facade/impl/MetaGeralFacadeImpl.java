/*
 * Updates a stored MetaGeral from a MetaGeralAux: the record is loaded by the aux id, only its two
 * commission fields are overwritten, and it is saved through altera.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.auxiliar.MetaGeralAux;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.bo.MetaGeralBO;
import com.ats.venda.model.facade.MetaGeralFacade;
import com.ats.venda.model.pojo.MetaGeral;

public class MetaGeralFacadeImpl<Pojo extends MetaGeral> extends GenericCadastroFacade<Pojo> implements MetaGeralFacade<Pojo> {

    private static final long serialVersionUID = -3970744755134376281L;

    public void alteraMetaGeralAux(MetaGeralAux metaGeralAux){
        // Fields other than the two commission values keep what was loaded, since only those two
        // are copied.
        MetaGeral metaGeral = (MetaGeral)((MetaGeralBO)getBo()).buscaPeloId(metaGeralAux.getId());
        
        metaGeral.setComissaoTotalFaturado(metaGeralAux.getComissaoTotalFaturado());
        metaGeral.setComissaoTotalPedidos(metaGeralAux.getComissaoTotalPedidos());
        
        altera((Pojo)metaGeral);
    }
    
    /**
     * Only delegates to the inherited altera.
     */
    @Override
    public void altera(Pojo pojo) {
        super.altera(pojo);
    }
}
