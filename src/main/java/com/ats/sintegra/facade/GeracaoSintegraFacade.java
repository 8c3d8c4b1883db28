/*
 * Generation of the Sintegra file of a branch and period.
 */
package com.ats.sintegra.facade;

import com.ats.arquivofiscal.facade.GeracaoArquivoFiscalFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.io.Writer;

public interface GeracaoSintegraFacade extends GeracaoArquivoFiscalFacade<SintegraFilter> {

	/**
	 * Gera o arquivo do Sintegra do filtro na saída.
	 *
	 * @param mensagens recebe os problemas encontrados nos documentos
	 */
	void geraSintegra(SintegraFilter filtro, ListaMensagens mensagens, Writer saida);

}
