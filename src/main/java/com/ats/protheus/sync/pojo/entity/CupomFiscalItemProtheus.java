/*
 * Sends cupom fiscal items through SETDOCS_ITEM with order 12, reusing every field and the array
 * inherited from NotaSaidaItemProtheus.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusMethod;

/**
 * Transporta os itens do cupom fiscal para o Protheus.
 * 
 * Rotina chamadora: SETDOCS_ITEM
 */
@ProtheusMethod(name="SETDOCS_ITEM", order=12)
public class CupomFiscalItemProtheus extends NotaSaidaItemProtheus {
	
	private static final long serialVersionUID = 1L;
}
