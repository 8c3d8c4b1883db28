/*
 * Business rules of the payables.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.DocumentoPagar;

public interface DocumentoPagarBO<Pojo extends DocumentoPagar> extends DocumentoBO<Pojo> {

}
