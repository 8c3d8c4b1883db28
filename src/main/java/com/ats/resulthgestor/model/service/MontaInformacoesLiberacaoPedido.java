/*
 * Contract with one method that turns a Liberacao into a String.
 */
package com.ats.resulthgestor.model.service;

import com.ats.basico.model.pojo.liberacao.Liberacao;

public interface MontaInformacoesLiberacaoPedido {

    String montaDadosItensLiberacao(Liberacao liberacaoPedido);

}
