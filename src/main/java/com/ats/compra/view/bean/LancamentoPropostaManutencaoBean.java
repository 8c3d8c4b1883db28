package com.ats.compra.view.bean;

import com.ats.framework.view.bean.DialogoManutencaoBean;

/**
 * Bean para manutenção de proposta de cotação de preço.
 */
public interface LancamentoPropostaManutencaoBean extends DialogoManutencaoBean{
	
}
