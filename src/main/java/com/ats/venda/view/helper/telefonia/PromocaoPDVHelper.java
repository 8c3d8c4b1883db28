/*
 * Lists promotion names for an item filtered by regional, uf, serial sale type, sale-type code and
 * plan, or lists all of them.
 */
package com.ats.venda.view.helper.telefonia;

import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.text.ParseException;
import java.util.List;

public interface PromocaoPDVHelper {
	
	public List<String> getListaPromocaoItem(String regional,String uf,String tipoVendaSerial, String codigoTipoVendaTelefonia, PlanoTelefonia planoTelefonia) throws ParseException;
	public List<String> getListaTodasPromocoesItem();
}
