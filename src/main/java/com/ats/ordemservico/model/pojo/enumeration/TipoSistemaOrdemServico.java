/*
 * What the shop repairs, set in the service order parameters: vehicles or equipment. It decides
 * which kind of service order (OrdemServicoVeiculo or OrdemServicoEquipamento) the screens handle.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum TipoSistemaOrdemServico {

	VEICULO,
	EQUIPAMENTO;

}
