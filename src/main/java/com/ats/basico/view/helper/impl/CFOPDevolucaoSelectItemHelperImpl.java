/*
 * Narrows the inherited CFOP option list to the outgoing-return CFOPs that the CFOP BO returns.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.CFOP;

import java.util.Collection;

public class CFOPDevolucaoSelectItemHelperImpl<Pojo extends CFOP> extends CFOPSelectItemHelperImpl<Pojo> {

    @Override
    public Collection<CFOP> getCfops() {
        return getCfopBO().buscaCFOPsSaidaDevolucao();
    }
}
