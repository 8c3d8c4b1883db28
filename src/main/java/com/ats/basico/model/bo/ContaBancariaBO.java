/*
 * Business object for bank accounts: lookup by bank, agency and account numbers.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.bo.BO;

public interface ContaBancariaBO<Pojo extends ContaBancaria> extends BO<Pojo> {

	Pojo buscaPeloCodigo(String banco, String agencia, String conta);

}
