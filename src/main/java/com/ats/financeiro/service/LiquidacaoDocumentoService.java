/* HEADER */
package com.ats.financeiro.service;

public interface LiquidacaoDocumentoService {

}
