/*
 * Declares the two lookups that give the default accounting-account code for an EFD Contribuições
 * entry: one starts from an invoice item, the other from a direction and a financial operation.
 */
package com.ats.efd.contribuicao.service.util;

import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;

public interface EFDContribuicoesUtilService {
	
	public String retornaCodigoContaContabilPadrao(ConteudoArquivoEFDContribuicao conteudo, ItemNota itemNota);
	
	public String retornaCodigoContaContabilPadrao(ConteudoArquivoEFDContribuicao conteudo, EntradaSaida entradaSaida, OperacaoMovimentacao operacao);
}
