/*
 * Business contract for issued cheques; the shared cheque operations of ChequeBO suffice.
 */
package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.ChequeEmitido;

public interface ChequeEmitidoBO<Pojo extends ChequeEmitido> extends ChequeBO<Pojo> {

}
