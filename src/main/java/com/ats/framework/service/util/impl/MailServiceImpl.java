/*
 * Sends HTML e-mail through the configured Spring mail sender (SMTP server and account set in its
 * bean); the sender's address comes from the Remetente. Attachments go under their file names.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.MailException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.util.MailService;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Collections;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.springframework.core.io.Resource;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

public class MailServiceImpl implements MailService, Serializable {

	private static final long serialVersionUID = -4541637442958014104L;

	/**
	 * Transient, so after deserialization it is null and every send fails in getMailSender until a
	 * sender is set again.
	 */
	private transient JavaMailSender mailSender;

	@Override
	public void enviar(Remetente remetente, String email, String assunto, String mensagem) {
		// The single address serves as both the mailbox and the display name.
		Collection<ChaveValor<String, String>> destino = Collections
				.<ChaveValor<String, String>> singletonList(new ChaveValorImpl<String, String>(email, email));
		// Null attachments keep the message single-part.
		enviar(remetente, destino, assunto, mensagem, null);
	}

	@Override
	public void enviar(Remetente remetente, Collection<ChaveValor<String, String>> destinatarios, String assunto, String mensagem,
			Collection<Resource> anexos) {
		// The sender is checked first, then the recipients, and both before the mail sender is
		// touched. These input errors therefore reach the user as messages even when no server is
		// configured.
		if (remetente == null || remetente.getEmailRemetente() == null || remetente.getEmailRemetente().trim().isEmpty()) {
			throw new MailException(new ListaMensagens("E-mail do remetente não informado."));
		}
		if (destinatarios == null || destinatarios.isEmpty()) {
			throw new MailException(new ListaMensagens("Nenhum destinatário informado."));
		}
		try {
			MimeMessage msg = getMailSender().createMimeMessage();
			// Multipart only with attachments, since MimeMessageHelper refuses addAttachment on a
			// message that is not multipart.
			boolean multipart = anexos != null && !anexos.isEmpty();
			MimeMessageHelper helper = new MimeMessageHelper(msg, multipart, "UTF-8");
			helper.setFrom(remetente.getEmailRemetente().trim());
			for (ChaveValor<String, String> destinatario : destinatarios) {
				// The key is the address and the value the display name, encoded in UTF-8. An
				// encoding failure here surfaces as UnsupportedEncodingException.
				helper.addTo(new InternetAddress(destinatario.getChave(), destinatario.getValor(), "UTF-8"));
			}
			helper.setSubject(assunto == null ? "" : assunto);
			// The true flag marks the body as HTML, and a null subject or body is sent as empty.
			helper.setText(mensagem == null ? "" : mensagem, true);
			if (multipart) {
				for (Resource anexo : anexos) {
					// An attachment whose resource has no file name is sent as "anexo".
					helper.addAttachment(anexo.getFilename() == null ? "anexo" : anexo.getFilename(), anexo);
				}
			}
			getMailSender().send(msg);
		} catch (MessagingException | UnsupportedEncodingException | org.springframework.mail.MailException e) {
			throw new MailException("Falha ao enviar o e-mail: " + e.getMessage(), e);
		}
	}

	public JavaMailSender getMailSender() {
		if (mailSender == null) {
			throw new ConfigurationException("Servidor de e-mail não configurado.");
		}
		return mailSender;
	}

	public void setMailSender(JavaMailSender mailSender) {
		this.mailSender = mailSender;
	}

}
