/*
 * JAX-RS contract for the REST support behind the XMPP chat. It covers three operations: obtaining
 * prebind data for a BOSH session, opening a support session, and uploading a chat attachment as
 * multipart form data.
 */
package com.ats.chat.webservice;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;

/**
 * Fachada para o suporte ao chat XMPP via REST. Utilizado inicialmente para
 * fazer upload de anexos para o BOSH.
 */
public interface ChatRestFacade {

	/**
	 * @return JID temporário e outras informações de sessão do chat XMPP. O JID
	 *         é gerado a partir de um nome de usuário com informações de código
	 *         do contrato no ranger sobreposto.
	 */
	@GET
	@Path("/prebind")
	@Produces("application/json; charset=UTF-8")
	PrebindInfo info();

	/**
	 * Takes no parameters; it acts on the current user's chat session and answers with a plain
	 * response rather than JSON data.
	 */
	@GET
	@Path("/atendimento")
	@Produces("text/plain; charset=UTF-8")
	Response abreAtendimento();

	/**
	 * Recebe as informações necessárias para enviar um anexo via chat e tenta
	 * fazer o upload para o servlet responsável, retornando se terminou com
	 * sucesso ou não.
	 * 
	 * @param multipart
	 *            Os dados enviados. Deve ter os campos "destinatario", "tamanho" e
	 *            "arquivo"
	 * @return Resultado do processamento.
	 */
	@POST
	@Path("/arquivo/")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	Response enviaArquivo(MultipartBody multipart);
}
