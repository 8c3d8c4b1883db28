/*
 * Rules shared by the liquidations of documents: validations of the forms of payment, cash and
 * documents, filling a batch liquidation from the documents chosen, and recording it with the
 * movements, cash and bank entries it generates.
 */
package com.ats.financeiro.service;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.framework.util.ListaMensagens;

import java.util.List;

public interface LiquidacaoDocumentoService {

	void validaSubCaixaAberto(SubCaixa subCaixa, ListaMensagens msg);

	/**
	 * Checks what the form of payment needs, given the bank and branch codes of its account and
	 * whether receivables or payables are liquidated.
	 */
	void validaFormaLiquidacaoLote(FormaLiquidacao forma, String codigoBanco, String codigoAgencia, TipoDocumentoConsulta tipo);

	void validaDocumentoAutorizado(DocumentoPagar documento, ListaMensagens msg);

	void validaMovimentoDocumentoLiquidacaoLote(ListaMensagens msg, MovimentoDocumento movimento);

	/**
	 * Builds the movements of the selected documents, spreading the total paid over them.
	 */
	void preencheLiquidacaoLote(LiquidacaoDocumento liquidacao, List<DocumentoLiquidacaoLote> documentos, Double totalPagamento);

	void gravaLiquidacaoLote(LiquidacaoDocumento liquidacao);
}
