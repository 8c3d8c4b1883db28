/*
 * Selection of a bank account by bank, agency and account number.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ContaBancaria;

public interface SelecaoContaBancariaHelper {

	String getBanco();

	void setBanco(String banco);

	String getAgencia();

	void setAgencia(String agencia);

	String getNumeroConta();

	void setNumeroConta(String numeroConta);

	ContaBancaria getConta();

	void setConta(ContaBancaria conta);

	void setObjetoPai(Object objetoPai);

}
