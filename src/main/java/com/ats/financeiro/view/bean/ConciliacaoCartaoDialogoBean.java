package com.ats.financeiro.view.bean;

import com.ats.framework.view.bean.DialogoBean;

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
}
