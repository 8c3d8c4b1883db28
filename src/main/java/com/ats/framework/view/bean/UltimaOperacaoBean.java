/*
 * A bean that remembers the last operation done on its form, so that the next screen can reopen
 * or print it.
 */
package com.ats.framework.view.bean;

/**
 * Bean que registra a última operação de manutenção realizada.
 */
public interface UltimaOperacaoBean {

	void registraOperacao();
}
