/*
 * A source of the values that feed the income statement (DRE).
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;

import java.util.List;

public interface FonteDadosDRE {

	List<DadoDRE> dadosDRE(DreFilter filtro);
}
