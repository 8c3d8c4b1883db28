/*
 * Stores the global Protheus sync parameters, checking them before the inherited save runs.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.framework.facade.impl.ParameterConfiguracaoFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.protheus.sync.config.ParametroSyncProtheusPojo;

public class GlobalParametroSyncProtheusFacadeImpl extends ParameterConfiguracaoFacade<ParametroSyncProtheusPojo> {

	private static final long serialVersionUID = -4953506393879370493L;
	
	@Override
	protected void executaSalvamento(ParametroSyncProtheusPojo pojo) {

		// Validation runs before super.executaSalvamento, so rejected parameters never reach the
		// inherited save.
		valida(pojo);
		
		super.executaSalvamento(pojo);
	}
	
	private void valida(ParametroSyncProtheusPojo pojo){
		
		// The not-null check on getAtivo() is validated before the if below unboxes that value.
		ValidationDSL val= new ValidationDSL()
		.naoNulo("Ativar sincronização Protheus", pojo.getAtivo())
		.valida();
		
		// The interval is only checked when sync is active. For example, ativo true with intervalo
		// 0 fails because 0 < 1, intervalo 1 passes, and ativo false skips the check at any
		// interval.
		if(pojo.getAtivo()){
			val.falso("Intervalo de sincronização Protheus não pode ser menor do que 1 (um) minuto",NullUtil.integerNotNull(pojo.getIntervalo())<1)
			   .valida();
		}
	}

}
