/* HEADER */
package com.ats.financeiro.service;

public interface ConsultaBoletoAtsService {

}
