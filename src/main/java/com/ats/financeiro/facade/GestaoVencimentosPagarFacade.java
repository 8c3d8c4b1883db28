/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.DocumentoPagar;

public interface GestaoVencimentosPagarFacade<Pojo extends DocumentoPagar> {

}
