/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.DocumentoReceber;

public interface AjusteDocReceberCadastroFacade<Pojo extends DocumentoReceber> {

}
