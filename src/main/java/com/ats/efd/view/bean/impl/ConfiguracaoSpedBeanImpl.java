/*
 * Backs the configuration dialog for the SPED fiscal book parameters, using the logged-in branch
 * to decide which fields apply and checking the accountant data before confirming. The branch
 * comes from the access service. Its tax regime enables the bookkeeping-criterion field. Whether
 * it uses NFe, read through the injected NFe parameter service, makes the accountant's name and
 * CPF or CNPJ mandatory. The NFe service must be injected before getUtilizaNFe or confirmation
 * runs; otherwise a ConfigurationException is thrown.
 */
package com.ats.efd.view.bean.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.efd.facade.SpedLivrosFiscaisConfiguracaoFacade;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;

public class ConfiguracaoSpedBeanImpl extends ConfiguracaoDialogoBean<ParametroSpedLivrosFiscais, SpedLivrosFiscaisConfiguracaoFacade> {
	private static final long serialVersionUID = 313042532244411186L;

	private ParametroNFe parametroNFe;

	public boolean getHabilitaCriterioEscrituracao() {
		// habilita o campo quando a filial for do regime Lucro Presumido
		Filial filial = getAcessoService().getFilial();
		// A missing branch or a missing regime disables the field instead of failing.
		if ((filial != null) && (filial.getRegimeTributario() != null)) {
			if (filial.getRegimeTributario().equals(RegimeTributario.LUCRO_PRESUMIDO)) {
				return true;
			}
		}
		return false;

	}
	
	public boolean getUtilizaNFe() {
		Filial filial = getAcessoService().getFilial();
		// The possibly null answer for this branch is passed through booleanNotNull, so the method
		// always returns a primitive boolean.
		return NullUtil.booleanNotNull(getParametroNFe().getUtilizaNFe(filial));
	}
	
	@Override
	protected String executaConfirmacao() {
		// valida os dados do contador antes de confirmar
		if(validaParametros()) {
			super.executaConfirmacao();
		}
		// RETORNO_CONFIRMAR is returned whether or not the parent confirmation ran.
		return RETORNO_CONFIRMAR;
	}
	
	protected boolean validaParametros() {
		if(getUtilizaNFe()){
			// Either CPF or CNPJ is enough, because the second check is true only when both are
			// empty.
			new ValidationDSL()
			.falso("É obrigatório o preenchimento do campo \"Nome\" do contador.", NullUtil.isEmpty(getPojo().getContador().getNome()))
			.falso("É obrigatório o preenchimento do campo \"CPF\" ou \"CNPJ\" do contador.", 
					NullUtil.isEmpty(getPojo().getContador().getCpf()) && NullUtil.isEmpty(getPojo().getContador().getCnpj()))
			.valida();
		}
		// Every path that reaches this line returns true.
		return true;
	}

	public ParametroNFe getParametroNFe() {
		if (this.parametroNFe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");
		}
		
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
}
