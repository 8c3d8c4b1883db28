/*
 * Converts stored keys into TipoPlanoFinanceira constants for the inherited
 * ResourceSelectItemHelper.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class TipoPlanoFinanceiraSelectItemHelper extends ResourceSelectItemHelper<TipoPlanoFinanceira> {

    private static final Logger logger = Logger.getLogger(TipoPlanoFinanceiraSelectItemHelper.class);

    @Override
	protected TipoPlanoFinanceira converteChave(String string) {
    	logger.debug("Entrando em converteChave("+string+")");
        if (NullUtil.isEmpty(string)) {
            return null;
        }
        return TipoPlanoFinanceira.valueOf(string);
    }

}
