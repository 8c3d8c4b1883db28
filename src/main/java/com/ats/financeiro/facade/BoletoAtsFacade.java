/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.BoletoAts;

public interface BoletoAtsFacade<Pojo extends BoletoAts> {

}
