/*
 * Business object for the standard street base (logradouros by postal code).
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ceppadrao.LogradouroCepPadrao;
import com.ats.framework.model.bo.BO;

public interface CepPadraoBO<Pojo extends LogradouroCepPadrao> extends BO<Pojo> {

}
