/*
 * Declares operations on cash withdrawals (sangria) and supplies (suprimento) of an open cash desk.
 */
package com.ats.venda.model.bo.caixa;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;

import java.util.List;

public interface SangriaSuprimentoCaixaBO<Pojo extends SangriaSuprimentoCaixa> extends BO<Pojo> {

	/**
	 * @return as sangrias e suprimentos da abertura de caixa, o suprimento inicial incluído
	 */
	List<Pojo> lista(AberturaCaixa abertura);

	/**
	 * Exclui o suprimento inicial de uma abertura de caixa, com os caixas que ele gerou.
	 */
	void apagaSuprimentoInicialAbertucaCaixa(SangriaSuprimentoCaixa suprimento);

}
