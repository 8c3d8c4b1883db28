/*
 * Turns the selected key from a resource-based dropdown back into a ModeloReciboLiquidacao
 * constant.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.ModeloReciboLiquidacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

/**
 * <p>
 * 	Helper para selct one menu de ModeloReciboLiquidacao
 * </p>
 * 
 */
public class ModeloReciboLiquidaoSelectItemHelper extends ResourceSelectItemHelper<ModeloReciboLiquidacao> {
    private static final long serialVersionUID = -5790359047338750457L;

    private static final Logger logger = Logger.getLogger(ModeloReciboLiquidaoSelectItemHelper.class);

	@Override
	protected ModeloReciboLiquidacao converteChave(String chave) {
        logger.debug( new StringBuilder()
                .append("Entrando em converteChave(").append(chave).append(")")
                .toString());            

		// An empty key means nothing was selected, so null is returned and valueOf is never called
		// with it.
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		
		// valueOf matches constant names exactly and is case-sensitive; a key that is not a
		// constant name throws IllegalArgumentException.
		return ModeloReciboLiquidacao.valueOf(chave);
	}

}
