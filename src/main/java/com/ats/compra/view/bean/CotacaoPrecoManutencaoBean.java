package com.ats.compra.view.bean;

import com.ats.framework.view.bean.DialogoManutencaoBean;

/**
 * Bean de manutenção de cotação de preço.
 */
public interface CotacaoPrecoManutencaoBean extends DialogoManutencaoBean{

}
