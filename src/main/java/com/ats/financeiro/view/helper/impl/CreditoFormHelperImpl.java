/*
 * Form helper for a credit record. Before a new credit is shown, it fills the credit's filial and
 * credit date from the access service when they are empty, then hands over to the table form
 * helper's own display processing. The access service must be injected through its setter first;
 * otherwise defaulting a new credit ends in a configuration error.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.view.helper.CreditoFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.impl.TableFormHelperImpl;

@SuppressWarnings({"unchecked"})
public class CreditoFormHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends Credito> extends TableFormHelperImpl<Bean, Pojo, LiquidacaoCredito>  implements CreditoFormHelper<Bean, Pojo> {

	private AcessoService<Permissao> acessoService;
	
	@Override
	public void processaParaExibicao() {
		// Only records without an id count as new, so opening an existing credit never overwrites
		// its filial or date.
		if(getPojo().getId() == null) {
			if(getPojo().getFilial() == null) {
				getPojo().setFilial(getAcessoService().getFilial());
			}
			if(getPojo().getDataCredito() == null) {
				getPojo().setDataCredito(getAcessoService().getDataAcesso());
			}
		}
		// Defaults are set before the parent runs, so its display processing already sees the
		// filled values.
		super.processaParaExibicao();
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
}
