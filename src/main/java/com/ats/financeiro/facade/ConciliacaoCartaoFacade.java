/*
 * Card reconciliation: reading a return file (uploaded, downloaded from the operator's web service
 * or read before), processing it into reconciliations and recording them.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConciliacaoCartaoFacade {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	ArquivoCartaoLido gravaConteudo(String nomeArquivo, String conteudo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	ArquivoCartaoLido baixaDoWebservice(Date dataReferencia);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ArquivoCartaoLido carregaPeloId(Long id);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	List<ConciliacaoCartao> processaArquivo(String conteudo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void concilia(ArquivoCartaoLido arquivo, Iterable<ConciliacaoCartao> conciliacoes);
}
