/*
 * Generic maintenance dialog for DocumentoFiscal subtypes that changes only how a lookup key is
 * read before the standard consulta runs.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import org.apache.log4j.Logger;

public class DocumentoFiscalManutencaoBeanImpl<Pojo extends DocumentoFiscal, Facade extends CadastroFacade<Pojo>, Helper extends FormHelper<StandardDialogoManutencaoBean, Pojo>> extends GenericDialogoManutencaoBean<Pojo, Facade, Helper> {

	private static final long serialVersionUID = -462350064988704909L;

	private static final Logger logger = Logger.getLogger(DocumentoFiscalManutencaoBeanImpl.class);
	
	/**
	 * When the key contains ";", only the second segment is used, so "A;123;X" becomes "123"; a
	 * key without ";" is passed on unchanged. The key must be non-null, and some text must follow
	 * its first semicolon.
	 */
	protected void consulta(String chave) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em consulta(").append(chave).append(")"));
		if (chave.contains(";")){
			chave = chave.split(";")[1];
		}
		super.consulta(chave);
	}
	
}
