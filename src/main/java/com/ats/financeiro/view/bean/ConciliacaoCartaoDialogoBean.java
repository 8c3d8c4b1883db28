package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao.ResultadoConciliacao;
import com.ats.financeiro.model.pojo.filtro.ConciliacaoCartaoRelatorioFilter;
import com.ats.financeiro.view.bean.impl.ConciliacaoCartaoDialogoBeanImpl.DadoPagamento;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/*
 * Interface para implementacao de beans para Dialogo de Conciliacao de Cartao.
 */
public interface ConciliacaoCartaoDialogoBean extends DialogoBean {

	/**
	 * Definicao de constante para parametro ID Arquivo a Carregar
	 */
	String PARAMETRO_ID_ARQUIVO_CARREGAR = "idArquivoCarregar";
	/**
	 * Retorna o atributo arquivo de conciliacao
	 * 
	 * @return atributo arquivo de conciliacao
	 */
	UploadedFile getArquivoConciliacao();

	/**
	 * Define o arquivo de conciliacao
	 * 
	 * @param arquivoConciliacao
	 *            arquivo de conciliacao
	 */
	void setArquivoConciliacao(UploadedFile arquivoConciliacao);

	long getReceberPreparado();

	void prepararAlteracaoReceber(DocumentoReceber rec);

	void exibirPopupPesquisaDocumentos(ConciliacaoCartao conc, ResultadoConciliacao resultado);

	TabelaOrdenavelHelper<ChaveValor<ConciliacaoCartaoConfirmacao, ResultadoConciliacao>> getTabelaConfirmacao();

	TabelaOrdenavelHelper<DadoPagamento> getTabelaPagamento();

	TabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao> getTabelaAntecipacao();

	TabelaOrdenavelHelper<ConciliacaoCartaoAntecipacao> getTabelaFlex();

	DialogoImpressaoBean<ConciliacaoCartaoRelatorioFilter> getDialogoImpressaoBean();
}
