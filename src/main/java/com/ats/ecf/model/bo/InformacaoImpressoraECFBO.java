/*
 * Business object of the fiscal printers registered for the branches.
 */
package com.ats.ecf.model.bo;

import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.model.bo.BO;

public interface InformacaoImpressoraECFBO<Pojo extends InformacaoImpressoraECF> extends BO<Pojo> {

}
