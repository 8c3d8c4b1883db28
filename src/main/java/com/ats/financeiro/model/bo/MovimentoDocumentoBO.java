/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.framework.model.bo.BO;

public interface MovimentoDocumentoBO<Pojo extends MovimentoDocumento> extends BO<Pojo> {

}
