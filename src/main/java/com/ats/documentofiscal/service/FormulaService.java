/*
 * Formulas of sale price: the parameters a formula uses, the test of a formula with given values and
 * the sale price of an item entered by a note.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface FormulaService<Pojo extends Formula> {

	List<String> listaParametrosFormula(String formula);

	Double validaFormula(Pojo formula, LinkedHashMap<String, String> parametros);

	@Transactional(readOnly = true)
	Double calculaPrecoVenda(LoteNota lote, NotaEntradaMercadoria nota, ItemNota itemNota, Produto produto, Formula formula);
}
