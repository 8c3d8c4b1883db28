/*
 * Sends the cupom fiscal header through SETDOCS with order 11, adding nothing to
 * NotaSaidaProtheus, so its fields and array come unchanged.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusMethod;

/**
 * Transporta o cabeçalho do cupom fiscal para o Protheus.
 * 
 * Rotina chamadora: SETDOCS
 */
@ProtheusMethod(name="SETDOCS",order=11)
public class CupomFiscalProtheus extends NotaSaidaProtheus {
	
	private static final long serialVersionUID = 2411985578099030154L;
}
