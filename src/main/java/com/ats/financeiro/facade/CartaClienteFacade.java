/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.facade.CadastroFacade;

public interface CartaClienteFacade<Pojo extends CartaCliente> extends CadastroFacade<Pojo> {

}
