/*
 * What the sales goal screens call: the maintenance of goals, and the update of a seller's goals
 * edited on the seller screen (MetaGeralAuxFacade).
 */
package com.ats.venda.model.facade;

import com.ats.basico.facade.MetaGeralAuxFacade;
import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.MetaGeral;

public interface MetaGeralFacade<Pojo extends MetaGeral> extends CadastroFacade<Pojo>, MetaGeralAuxFacade {


}
