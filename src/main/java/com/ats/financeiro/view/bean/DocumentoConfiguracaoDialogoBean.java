package com.ats.financeiro.view.bean;

import com.ats.framework.view.bean.DialogoBean;

/*
 * Interface comun a DocumentoPagarConfiguracaoDialogoBean e a DocumentoReceberConfiguracaoDialogoBean
 */
public interface DocumentoConfiguracaoDialogoBean extends DialogoBean {
	/**
	 * Retorna atributo Filial
	 * 
	 * @return atributo filial
	 */
	Boolean getInformarFilial();

	/**
	 * Define atributo filial
	 * 
	 * @param informarFilial
	 *            the informarFilial to set
	 */
	void setInformarFilial(Boolean informarFilial);

	/**
	 * Retorna atributo Moeda
	 * 
	 * @return atributo moeda
	 */
	Boolean getEscolherMoeda();

	/**
	 * Define atributo moeda
	 * 
	 * @param escolherMoeda
	 *            the escolherMoeda to set
	 */
	void setEscolherMoeda(Boolean escolherMoeda);

	/**
	 * Retorna atributo Informar Banco
	 * 
	 * @return atribudo informar banco
	 */
	Boolean getInformarBanco();

	/**
	 * Define atributo informar banco
	 * 
	 * @param informarBanco
	 *            the informarBanco to set
	 */
	void setInformarBanco(Boolean informarBanco);

	/**
	 * Retorna atributo Informar Carteira
	 * 
	 * @return atributo informar carteira
	 */
	Boolean getInformarCarteira();

	/**
	 * Define atributo informar carteira
	 * 
	 * @param informarCarteira
	 *            the informarCarteira to set
	 */
	void setInformarCarteira(Boolean informarCarteira);
}
