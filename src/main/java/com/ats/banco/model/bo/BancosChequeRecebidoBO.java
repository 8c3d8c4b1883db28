/*
 * Business contract for the table of banks of received cheques; the generic operations suffice.
 */
package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.framework.model.bo.BO;

public interface BancosChequeRecebidoBO<Pojo extends BancosChequeRecebido> extends BO<Pojo> {

}
