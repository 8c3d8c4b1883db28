/*
 * Fills and checks the common parts of a tax (base percentage, base value, rate and value).
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.framework.util.ListaMensagens;

import java.math.BigDecimal;

/**
 * @param <T> tipo do imposto tratado
 */
public interface ImpostoService<T extends Imposto> {

	/** Zera os valores nulos; a base sem percentual passa a ser integral (100%). */
	void preencheValoresDefault(T imposto);

	/** Calcula a base (valor x percentual da base) e o valor (base x alíquota) do imposto. */
	void preencheValorImposto(BigDecimal valor, T imposto);

	/** Valor do imposto sobre o valor informado, com o percentual da base e a alíquota do imposto. */
	BigDecimal valorImposto(BigDecimal valor, T imposto);

	void valida(T imposto, String nomeImposto, ListaMensagens msg);

}
