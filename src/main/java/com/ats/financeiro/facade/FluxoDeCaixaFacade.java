/* HEADER */
package com.ats.financeiro.facade;

public interface FluxoDeCaixaFacade {

}
