/*
 * Static JSF helper that turns a stock movement type code into its display description through
 * EnumUtil, logging each call at debug level. Returns an empty string when TipoMovEstoqueUtil
 * finds no type for the code.
 */
package com.ats.estoque.view.faces;

import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.model.util.TipoMovEstoqueUtil;
import com.ats.framework.util.EnumUtil;

import org.apache.log4j.Logger;

public class JsfFunctionUtil {

    private static final Logger logger = Logger.getLogger(JsfFunctionUtil.class);

    public static String convEnumTipoMov(Integer cod) {
        logger.debug("Convertendo enum TipoMov com código " + cod + ".");
        TipoMovEstoque enu = TipoMovEstoqueUtil.converteCodigo(cod);
        if (enu != null) {
            return EnumUtil.descreve(enu);
        } else {
            return "";
        }
    }
}
