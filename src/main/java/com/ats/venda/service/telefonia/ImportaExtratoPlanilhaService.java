/*
 * Reads the spreadsheets of the operator statements.
 */
package com.ats.venda.service.telefonia;

import com.ats.framework.util.ListaMensagens;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;
import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;

import java.io.InputStream;

public interface ImportaExtratoPlanilhaService {

	/**
	 * @return o extrato lido da planilha com a configuração de comissão ou de price informada (a
	 *         outra é null); os problemas de cada linha vão para as mensagens
	 */
	ImportacaoExtrato carregaDadosPlanilha(ExtratoComissao configuracaoComissao, ExtratoPriceReembolso configuracaoPrice, InputStream planilha, ListaMensagens msgs);

}
