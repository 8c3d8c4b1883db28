/*
 * Maintenance dialog for ContaContabil records that stamps the current filial onto the record,
 * then hands the save to the generic dialog bean. The AcessoService must be injected through the
 * setter before confirmar runs.
 */
package com.ats.contabilidade.view.bean.impl;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.contabilidade.view.bean.ContaContabilCadastroBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class ContaContabilCadastroBeanImpl<P extends ContaContabil> extends GenericDialogoManutencaoBean<P, CadastroFacade<P>, FormHelper<StandardDialogoManutencaoBean, P>> implements ContaContabilCadastroBean<P> {
	
	private static final long serialVersionUID = -6709071720983147834L;

	private AcessoService<Permissao> acesService;	
	
	@Override
	public String confirmar() {
		// Any filial already on the pojo is overwritten, so the saved record always belongs to the
		// filial reported by the access service.
		getPojo().setFilial(getAcesService().getFilial());		
		return super.confirmar();
	}
	
	public AcessoService<Permissao> getAcesService() {
		// Fails fast with a ConfigurationException when injection was missed, instead of returning
		// null.
		if (acesService == null) {
			throw new ConfigurationException("Acesso Service não configurado.");
		}
		return acesService;
	}
	
	public void setAcesService(AcessoService<Permissao> acesService) {
		this.acesService = acesService;
	}
}
