/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Carteira;

public interface CarteiraFacade<Pojo extends Carteira> {

}
