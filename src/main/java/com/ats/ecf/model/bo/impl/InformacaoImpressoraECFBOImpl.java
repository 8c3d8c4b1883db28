/*
 * Business object of the fiscal printers; persistence through the generic DAO.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.model.bo.impl.GenericBO;

public class InformacaoImpressoraECFBOImpl<Pojo extends InformacaoImpressoraECF> extends GenericBO<Pojo, Long> implements InformacaoImpressoraECFBO<Pojo> {

	private static final long serialVersionUID = 1L;

}
