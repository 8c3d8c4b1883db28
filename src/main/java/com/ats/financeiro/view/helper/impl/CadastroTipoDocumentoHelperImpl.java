/*
 * Form helper for document types that binds the type's receivable/payable classification to the
 * form. The getter and setter for that classification read and write the pojo's tipo field
 * straight through the backing bean; display and save processing do nothing. The bean must be set
 * first, since getBean throws ConfigurationException while it is null.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.view.helper.CadastroTipoDocumentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

/**
 * Implementação do contrato para um {@link CadastroTipoDocumentoHelper}
 * 
 * @param <Bean> {@link StandardDialogoManutencaoBean} que referencia o backing bean.
 * @param <Pojo> {@link TipoDocumento} que referencia o POJo.
 */
public class CadastroTipoDocumentoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroTipoDocumentoHelper>, Pojo extends TipoDocumento> implements
	CadastroTipoDocumentoHelper<Bean, Pojo> {

    private Bean bean;

    public Bean getBean() {
	if (bean == null) {
	    throw new ConfigurationException("Bean não informado.");
	}
	return bean;
    }

    @Override
    public void setBean(Bean bean) {
	this.bean = bean;
    }

    /**
     * Retorna o POJo que está sendo mantido.
     * 
     * @return POJO.
     */
    @SuppressWarnings("unchecked")
    private Pojo getPojo() {
	return getBean().getPojo();
    }

    @Override
    public AmbasReceberPagar getAmbasReceberPagar() {
	// Every access fetches the pojo from the bean again, so a record swapped into the bean is
	// picked up at once.
	return getPojo().getTipo();
    }

    @Override
    public void setAmbasReceberPagar(AmbasReceberPagar ambasReceberPagar) {
	getPojo().setTipo(ambasReceberPagar);
    }

    @Override
    public void processaParaExibicao() {
	// Não existe lógica.
    }

    public void processaParaGravacao() {
	// Não existe lógica.
    }
}
