/* HEADER */
package com.ats.financeiro.facade;

public interface ConciliacaoCartaoFacade {

}
