/*
 * Sends e-mail from a sender person to a recipient person about a document.
 */
package com.ats.basico.model.service;

public interface PessoaMailService<Remetente, Destinatario, Documento> {

}
