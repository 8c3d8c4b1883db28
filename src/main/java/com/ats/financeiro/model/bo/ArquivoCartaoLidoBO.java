/*
 * Business rules of the card return files read.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.framework.model.bo.BO;

public interface ArquivoCartaoLidoBO<Pojo extends ArquivoCartaoLido> extends BO<Pojo> {

}
