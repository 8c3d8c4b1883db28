package com.ats.financeiro.view.bean;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.view.bean.DialogoBean;

/*
 * Interface comun para TransferenciaCarteiraDialogoImpl
 */
public interface TransferenciaCarteiraDialogoBean extends DialogoBean {

	/**
	 * Retorna atributo documento
	 * 
	 * @return atributo documento
	 */
	Documento getDocumento();

	/**
	 * Define atributo documento
	 * 
	 * @param documento
	 *            atributo documento
	 */
	void setDocumento(Documento documento);

	/**
	 * Retorna atributo banco
	 * 
	 * @return atributo banco
	 */
	Banco getBanco();

	/**
	 * Define o atributo banco
	 * 
	 * @param banco
	 *            atributo banco
	 */
	void setBanco(Banco banco);

	/**
	 * Retorna o atributo Carteira
	 * 
	 * @return atributo carteira
	 */
	Carteira getCarteira();

	/**
	 * Define o atributo Carteira
	 * 
	 * @param carteira
	 *            atributo carteira
	 */
	void setCarteira(Carteira carteira);
}
