/*
 * Fills and checks the common parts of a tax (base percentage, base value, rate and value).
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.framework.util.ListaMensagens;

import java.math.BigDecimal;

public interface ImpostoService {

	/** Zera os valores nulos; a base sem percentual passa a ser integral (100%). */
	void preencheValoresDefault(Imposto imposto);

	/** Calcula a base (valor x percentual da base) e o valor (base x alíquota) do imposto. */
	void preencheValorImposto(BigDecimal valor, Imposto imposto);

	/** Valor do imposto sobre o valor informado, com o percentual da base e a alíquota do imposto. */
	BigDecimal valorImposto(BigDecimal valor, Imposto imposto);

	void valida(Imposto imposto, String nomeImposto, ListaMensagens msg);

}
