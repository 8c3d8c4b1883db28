/*
 * Business object for the IPI legal classification codes.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.framework.model.bo.BO;

public interface EnquadramentoIPIBO<Pojo extends EnquadramentoIPI> extends BO<Pojo> {

	Pojo buscaPeloCodigo(String codigo);

}
