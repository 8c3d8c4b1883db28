/*
 * Sends e-mails whose body is rendered from a named template, one per recipient.
 */
package com.ats.framework.service.util;

import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.Destinatario;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * The same subject, attachments, template name and global parameters are used for every recipient.
 * The two forms differ only in whether one recipient or a list is given.
 */
public interface TemplateMailService {

	/**
	 * Single-recipient form.
	 */
	void enviarEmail(Remetente remetente, Destinatario destinatario, String assunto, Collection<Resource> anexos,
			String nomeTemplate, Map<String, Object> paramGlobais);

	/**
	 * List form, for several recipients in one call.
	 */
	void enviarEmail(Remetente remetente, List<Destinatario> destinatarios, String assunto, Collection<Resource> anexos,
			String nomeTemplate, Map<String, Object> paramGlobais);

}
