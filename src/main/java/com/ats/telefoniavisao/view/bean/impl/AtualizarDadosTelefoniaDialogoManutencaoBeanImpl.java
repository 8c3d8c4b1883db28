/*
 * Maintenance dialog bean for SincronizacaoTelefonia pojos that never stores a null pojo. A null
 * is replaced by a fresh SincronizacaoTelefonia whose AtualizarDadosTelefoniaFilter already holds
 * empty ClassificacaoFiscal and ImpostoProduto objects, so screen bindings into those nested
 * objects have a target. It also carries an injected OperacaoTelefoniaFacade through
 * Lombok-generated accessors.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefonia.facade.OperacaoTelefoniaFacade;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.AtualizarDadosTelefoniaFilter;

import lombok.Getter;
import lombok.Setter;

public class AtualizarDadosTelefoniaDialogoManutencaoBeanImpl<Pojo extends SincronizacaoTelefonia, Facade extends CadastroFacade<Pojo>, Helper extends FormHelper<StandardDialogoManutencaoBean, Pojo>>
	extends GenericDialogoManutencaoBean<Pojo, Facade, Helper> {

    private static final long serialVersionUID = -7145148871583081505L;

    @Getter
    @Setter
    private OperacaoTelefoniaFacade<OperacaoTelefonia> operacaoTelefoniaFacade;

    @Override
    public void setPojo(Pojo pojo) {
	// Only null is replaced; a non-null pojo passes through to the superclass unchanged.
	if (pojo == null) {
	    SincronizacaoTelefonia sinc = new SincronizacaoTelefonia();
	    sinc.setAtualizarDadosTelefoniaFilter(new AtualizarDadosTelefoniaFilter());
	    sinc.getAtualizarDadosTelefoniaFilter()
		    .setClassificacaoFiscal(new ClassificacaoFiscal());
	    sinc.getAtualizarDadosTelefoniaFilter().setImposto(new ImpostoProduto());

	    super.setPojo((Pojo) sinc);
	} else {
	    super.setPojo(pojo);
	}
    }

    @Override
    protected void consulta() {
	super.consulta();

    }

}
