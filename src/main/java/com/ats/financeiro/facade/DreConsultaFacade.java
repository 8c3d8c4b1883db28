/*
 * Income statement (DRE): the structure of levels kept in the settings, the values read from the
 * sources for a filter, and the value of each level.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DreConsultaFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<NivelDRE> carregaConfiguracao();

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaConfiguracao(List<NivelDRE> estrutura);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<DadoDRE> listaDados(DreFilter filtro);

	/**
	 * Adds under each level one sub-level per value it adds up, so the statement can be expanded.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void detalhaEstrutura(List<NivelDRE> estrutura, List<DadoDRE> dados);

	/**
	 * Value of each level, keyed by the level id.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Map<Integer, BigDecimal> calculaValores(List<NivelDRE> estrutura, List<DadoDRE> dados);
}
