package com.ats.ordemservico.view.helper;

import com.ats.framework.view.helper.PopupHelper;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.ControleExpedicaoAlert;

import java.util.List;

/**
 * Interface utilizada como ponte na implementacao de alertas
 * para produtos em uma ordem de servico.
 * 
 *
 */

public interface PopupOrdemServicoAlertItensRequisitadosHelper extends PopupHelper {
	
	/**
	 * Injeta a o pojo a ser utilizado na implementacao.
	 * 
	 * @param pojo
	 */
	public abstract void setPojo(OrdemServico pojo);
	
	/**
	 * Implementa os dados do controle de expedicao em foco.
	 * 
	 * @param controle
	 */
	public abstract void setControleExpedicao(ControleExpedicao controle);
	
	/**
	 * Recebe os itens que serao listados para checkagem de disponibilidade na
	 * ordem de servico.
	 * 
	 * @param itens
	 */
	public abstract void setItens(List<ControleExpedicaoAlert> itens);
}
