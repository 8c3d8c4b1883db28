/*
 * Reconciliation service that works only from supplied file content: downloading is rejected. It
 * reads the content as a Flex Rede file for the known contract CNPJs and keeps only records whose
 * contract uses Flex, according to a cached view of contract settings fetched before reading.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConciliacaoCartaoFlexRedecardServiceImpl extends AbstractConciliacaoCartaoService {

	@Override
	public ArquivoCartaoLido downloadArquivo(Date dataReferencia) {
		throw new UnsupportedOperationException("Download de arquivos não é suportado.");
	}

	@Override
	protected RetornoPagamentoCartaoV4[] invocaWsLeituraArquivo(String conteudo) {
		FilialContratoCartaoBO.CacheInformacaoContratos infoContratos = getFilialContratoCartaoBO().cacheInformacaoContratos();
		RetornoPagamentoCartaoV4[] retornosTodosContratos = getArquivoCartaoService().leituraArquivoFlexRede(conteudo, cnpjsContratos(), false);
		List<RetornoPagamentoCartaoV4> retornosContratosFlex = new ArrayList<>(retornosTodosContratos.length);
		for (RetornoPagamentoCartaoV4 retorno : retornosTodosContratos) {
			// Records from contracts without Flex are dropped, so the result can be shorter than
			// what was read, or empty.
			if(infoContratos.usaFlex(retorno)){
				retornosContratosFlex.add(retorno);
			}
		}
		return retornosContratosFlex.toArray(new RetornoPagamentoCartaoV4[retornosContratosFlex.size()]);
	}

}
