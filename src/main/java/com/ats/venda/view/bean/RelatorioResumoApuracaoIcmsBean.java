package com.ats.venda.view.bean;

/**
 * 
 * BEAN RELATIVO A GERAÇÃO DO RELATÓRIO DE RESUMO DE APURAÇÃO DE ICMS
 */
public interface RelatorioResumoApuracaoIcmsBean {

	
}
