package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class AmbasReceberPagarSelectItemHelper extends ResourceSelectItemHelper<AmbasReceberPagar> {
    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(AmbasReceberPagarSelectItemHelper.class);

    /**
     * Converte um valor para uma chave.
     *
     * @param key Valor a ser convertido.
     * @return Chave convertida ou {@code null} para valor vazio.
     */
    @Override
    protected AmbasReceberPagar converteChave(final String key) {
        logger.debug("Entrando em converteChave(" + key + ")");
        if (NullUtil.isEmpty(key)) {
            return null;
        }
        return AmbasReceberPagar.valueOf(key);
    }

}
