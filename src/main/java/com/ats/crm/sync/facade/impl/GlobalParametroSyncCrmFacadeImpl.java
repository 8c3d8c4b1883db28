/*
 * Validates CRM sync parameters before handing them to the inherited save. The on/off flag is
 * always required, and the connection settings are checked only when sync is switched on.
 */
package com.ats.crm.sync.facade.impl;

import com.ats.crm.sync.config.ParametroSyncCrmPojo;
import com.ats.framework.facade.impl.ParameterConfiguracaoFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

public class GlobalParametroSyncCrmFacadeImpl extends ParameterConfiguracaoFacade<ParametroSyncCrmPojo>{
	
	private static final long serialVersionUID = -6695475176464572596L;

	@Override
	protected void executaSalvamento(ParametroSyncCrmPojo configuracoes) {
		valida(configuracoes);
		super.executaSalvamento(configuracoes);
	}
	
	private void valida(ParametroSyncCrmPojo configuracoes) {
		// ativo is validated on its own first, so it is checked before the if below unboxes it.
		ValidationDSL validation = new ValidationDSL()
		.naoNulo("Ativar sincronização", configuracoes.getAtivo())
		.valida();
		
		if(configuracoes.getAtivo()){
			validation
			.naoVazio("Domínio do CRM", configuracoes.getDominioCrm())
			.naoVazio("Usuário", configuracoes.getUsuario())
			.naoVazio("Senha", configuracoes.getSenha())
			.falso("O intervalo de sincronização não deve ser menor que 1 minuto.", 
					NullUtil.integerNotNull(configuracoes.getIntervalo()) < 1)
			.valida();
		}
	}


}
