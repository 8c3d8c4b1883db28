/*
 * Form helper contract for service orders that adds one configuration flag to LimpavelHelper and
 * shares three destination keys.
 */
package com.ats.ordemservico.view.helper;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.ordemservico.model.pojo.OrdemServico;

public abstract interface OrdemServicoFormHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends OrdemServico>
		extends LimpavelHelper {

	/**
	 * Interface fields are implicitly static and final, so these String keys are constants shared
	 * by every implementation.
	 */
	public static final String DESTINO_IMPRESSAO = "os.impressao";
	
	public static final String DESTINO_CONSULTA = "os.consulta";

	public static final String DESTINO_INCLUSAO = "os.inclusao";
	
	/**
	 * Retorna o parametro para validacao, se a configuracao permite abrir uma os com a pessoa que possui ordens de servicos em aberto
	 * 
	 * @return
	 */
	public abstract Boolean getPermiteAbrirOSComOsEmAberto();
}
