/*
 * Mails the electronic notes: the DANFE and XML of a note to its recipient, the notice of a
 * cancellation or correction letter, and the files of many notes to the contacts of a branch.
 */
package com.ats.jnfe.applet.server;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.auxiliar.NotaContato;

import java.util.List;

public interface NFeMailService {

	void enviaEmail(DocumentoFiscal doc);

	void enviaEmailCancelamento(DocumentoFiscal doc);

	void enviaEmailCartaCorrecao(DocumentoFiscal doc);

	void enviarNotasContatosFiliais(Filial filial, List<NotaContato> contatos);

}
