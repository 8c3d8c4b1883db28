/*
 * Lets a caller try out a formula text without a stored Formula: it lists the formula's
 * parameters, or wraps the text in a temporary Formula named "Teste" and evaluates it with the
 * given parameter values through FormulaService. getFormulaService throws ConfigurationException
 * when no service was injected.
 */
package com.ats.documentofiscal.view.dwr;

import com.ats.basico.model.pojo.Formula;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DWRTesteFormula<Pojo extends Formula>
{
	private FormulaService<Pojo> formulaService;
	
	private static final Logger logger = Logger.getLogger(DWRTesteFormula.class);

	
	public FormulaService<Pojo> getFormulaService()
	{
		if(formulaService == null)
		{
			throw new ConfigurationException("O servi\u00e7o de calculos de formulas n\u00e3o foi configurado.");
		}
		return formulaService;
	}

	public void setFormulaService(FormulaService<Pojo> formulaService)
	{
		this.formulaService = formulaService;
	}

    /**
     * Codigo auxiliar para listar o parametros da formula
     * @param formula - texto da formula
     */
	public List<String> listaParametrosFormula(String formula)
	{
		return getFormulaService().listaParametrosFormula(formula);
	}
	
    /*
    * Codigo auxiliar para teste de formula.
    */
	@SuppressWarnings("unchecked")
	public Double testaFormula(String formula, Map<String, String> parametros)
	{
		// The cast is unchecked; through erasure no runtime check happens here, so the object
		// passed on is a plain Formula whatever Pojo is.
		Pojo pojo = (Pojo) new Formula();
		
		pojo.setFormula(formula);
		pojo.setNome("Teste");
		
		// Copies the parameters into a LinkedHashMap that keeps the caller's iteration order; a
		// null map throws NullPointerException here.
		return this.getFormulaService().validaFormula(pojo, new LinkedHashMap<String, String>(parametros));
	}
	
	
    /*
    * Codigo auxiliar para teste de formula.
    */
    @Deprecated
	public String testaFormulas(String formula, ArrayList<String> param, ArrayList<String> valores)
	{
		// Pairs names and values by index, e.g. param [a, b] with valores [1, 2] gives {a=1, b=2};
		// a repeated name keeps the later value, and a shorter valores list throws
		// IndexOutOfBoundsException.
		Map<String, String> parametros = new LinkedHashMap<String, String>();
		
		for(int i = 0 ; i < param.size() ; i++)
		{
			parametros.put(param.get(i), valores.get(i));
		}
		
		return "O resultado do teste aplicado \u00e9 : " + testaFormula(formula, parametros);
	}
}
