/*
 * Maintenance of the telephony operations.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

/**
 * Declares nothing of its own; every operation comes from CadastroFacade, typed to the telephony
 * operation.
 */
public interface OperacaoTelefoniaFacade<Pojo extends OperacaoTelefonia> extends CadastroFacade<Pojo> {

}
