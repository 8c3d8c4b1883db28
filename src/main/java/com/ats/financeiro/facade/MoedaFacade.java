/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Moeda;

public interface MoedaFacade<Pojo extends Moeda> {

}
