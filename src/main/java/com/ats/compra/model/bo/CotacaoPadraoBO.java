/*
 * Business rules of standard quotations; looked up by code.
 */
package com.ats.compra.model.bo;

import com.ats.compra.model.pojo.CotacaoPadrao;
import com.ats.framework.model.bo.BO;

public interface CotacaoPadraoBO<Pojo extends CotacaoPadrao> extends BO<Pojo> {


}
