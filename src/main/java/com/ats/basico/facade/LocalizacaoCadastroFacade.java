/*
 * Registration contract for storage locations, with support for barcode masks. configMascara reads
 * the configured mask, adicionaMascaraLocalizacao applies it to a numeric code, and getAutoriz and
 * setAutoriz expose whether the location feature is enabled. Only configMascara declares a
 * transaction; it is read-only and joins the caller's transaction when one is present.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LocalizacaoCadastroFacade<Pojo extends Localizacao> extends CadastroFacade<Pojo> {

	/**
	 * Método que recupera a máscara para o código de barras da localiação.
	 * 
	 * @return máscara para o código de barras.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public String configMascara();

	/**
	 * Recupera se o recurso de localização está ou não autorizado.
	 * 
	 * @return true em caso do recurso ser autorizado, false caso não seja.
	 */
	public Boolean getAutoriz();

	/**
	 * Seta a desautorização do uso de localização.
	 * 
	 * @param autorizado
	 */
	public void setAutoriz(Boolean autorizado);

	/**
	 * Método que devolve o código concatenado com a máscara para o código de barras
	 * configurado.
	 * 
	 * @param codigo numérico
	 * @return código concatenado com a máscara.
	 */
	public String adicionaMascaraLocalizacao(String codigo);

}
