/*
 * Master-detail helper contract for a document's discount rows. It gives access to the discounts
 * entered, replaces them, resets the discount detail and sets the owning document.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

import java.util.Collection;

public interface DescontoDocumentoMestreDetalheHelper
        <Bean extends DialogoBean, Pojo extends Documento, PojoTabela extends DescontoDocumento>
        extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

    /**
     * Returns the base DescontoDocumento type even when PojoTabela is a narrower subtype.
     */
    Collection<DescontoDocumento> getDescontosInformados();

    void setDescontos(Collection<PojoTabela> descontos);

    void resetaMestreDetalheDescontos();

    public void setPojoDoc(Pojo pojoDoc);

}
