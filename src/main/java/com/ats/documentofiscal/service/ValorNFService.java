/*
 * Totals of fiscal documents: the totalization of the items and taxes, the values calculated put on the
 * note, the comparison with the values informed and the validation of freight.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaComplementoImposto;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.ComparacaoNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.model.pojo.Valor;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Extends ValidationService for the ValorNF type and adds totalization, comparison and freight
 * checks on top of the inherited validation.
 */
public interface ValorNFService<Valor extends ValorNF> extends ValidationService<Valor> {

	/**
	 * Answers with a boolean and takes the ListaMensagens that receives its messages.
	 */
	boolean validaFrete(Valor pojo, ListaMensagens msg);

	/**
	 * Each of the three totaliza overloads adds one flag to the previous signature: first
	 * notaXmlImportado, then deveRecalcularItens.
	 */
	TotalNFCalculado totaliza(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total, Collection<ItemNota> itens);

	TotalNFCalculado totaliza(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total, Collection<ItemNota> itens, boolean notaXmlImportado);

	TotalNFCalculado totaliza(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total, Collection<ItemNota> itens, boolean notaXmlImportado, boolean deveRecalcularItens);

	/**
	 * Takes the same parameters as the longest totaliza, plus the NotaComplementoImposto.
	 */
	TotalNFCalculado totalizaNotaComplemento(OperacaoMovimentacao operacao, Pessoa pessoa, ValorNF total, Collection<ItemNota> itens, boolean notaXmlImportado, boolean deveRecalcularItens, NotaComplementoImposto complemento);

	void preencheComCalculado(ValorNF valorNF, TotalNFCalculado calc);

	/**
	 * Returns nothing, so its result has to reach the caller through the TotalNFCalculado, ValorNF
	 * or items passed in.
	 */
	void calculaTotalDosItens(TotalNFCalculado totalCalculado, ValorNF valorNF, Collection<ItemNota> itens, OperacaoMovimentacao operacao);

	void preencheValoresDefault(Valor pojo);

	ComparacaoNF compara(ValorNF valorNF, TotalNFCalculado tot);

	boolean temDiferenca(NotaEntradaMercadoria nota);

	boolean temDiferenca(NotaEntradaMercadoria nota, boolean deveRecalcularItens);

	boolean isNotaXmlImportado(DocumentoEntrada nota);

	/**
	 * Takes no note, so its answer cannot depend on any single document.
	 */
	boolean permiteUsarValoresXml();
}
