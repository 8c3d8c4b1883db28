/*
 * Converts stored keys into TipoSituacaoDocumento constants for the inherited
 * ResourceSelectItemHelper.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class TipoSituacaoDocumentoSelectItemHelper extends ResourceSelectItemHelper<TipoSituacaoDocumento> {

    private static final Logger logger = Logger.getLogger(TipoSituacaoDocumentoSelectItemHelper.class);

    @Override
	protected TipoSituacaoDocumento converteChave(String string) {
    	logger.debug("Entrando em converteChave("+string+")");
        if (NullUtil.isEmpty(string)) {
            return null;
        }
        return TipoSituacaoDocumento.valueOf(string);
    }

}
