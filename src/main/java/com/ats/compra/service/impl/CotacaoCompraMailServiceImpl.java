/*
 * Mails a purchase quotation to a representative of a supplier: the items and quantities, the
 * validity, and the address (urlProposta followed by the access key) where the supplier types
 * the proposal. The sender is the logged user, or the branch when the user has no address.
 */
package com.ats.compra.service.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.service.CotacaoCompraMailService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class CotacaoCompraMailServiceImpl implements CotacaoCompraMailService, Serializable {

	private static final long serialVersionUID = 249024050446621691L;

	/**
	 * Injected through the setter. getMailService throws ConfigurationException while it is unset,
	 * so missing wiring surfaces on the first send.
	 */
	private MailService mailService;

	/**
	 * Supplies the logged user and the branch that remetente uses to pick the sender address.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * This is the prefix of the proposal link. The access key is appended as is, so a configured
	 * value must end exactly where the key should start.
	 */
	private String urlProposta = "cotacaoPreco.jsf?chave=";

	@Override
	public void enviarEmail(CotacaoCompra cotacao, Fornecedor fornecedor, Contato representante, String chave) {
		// Checked before anything is built, so no mail goes out without a recipient address.
		// fornecedor must be non-null, because its code is read for this message.
		if (representante == null || StringUtils.isBlank(representante.getEmail())) {
			throw new ValidationException("O representante do fornecedor " + fornecedor.getCodigo() + " não tem e-mail.");
		}
		// Declared final so the anonymous Remetente can capture it. It may be null when neither
		// the user nor the branch has an address.
		final String email = remetente();
		Remetente remetente = new Remetente() {
			@Override
			public String getEmailRemetente() {
				return email;
			}
		};
		String assunto = "Cotação de compras " + cotacao.getCodigo();
		// The HTML built by mensagem is passed as the message body.
		getMailService().enviar(remetente, representante.getEmail(), assunto, mensagem(cotacao, fornecedor, representante, chave));
	}

	/**
	 * Returns the user's e-mail when it is not blank, otherwise the branch's address, and null
	 * when there is no branch.
	 */
	private String remetente() {
		Usuario usuario = getAcessoService().getUsuario();
		if (usuario != null && !StringUtils.isBlank(usuario.getEmail())) {
			return usuario.getEmail();
		}
		Filial filial = getAcessoService().getFilial();
		return filial == null ? null : filial.getEmail();
	}

	/**
	 * Package-private, so code in this package can build the HTML without sending any mail.
	 */
	String mensagem(CotacaoCompra cotacao, Fornecedor fornecedor, Contato representante, String chave) {
		StringBuilder texto = new StringBuilder("<html><body>");
		// Name, item codes, descriptions and the observation are HTML-escaped, so their text
		// cannot break the markup.
		texto.append("<p>Prezado(a) ").append(StringEscapeUtils.escapeHtml(NullUtil.stringNotNull(representante.getNome()))).append(",</p>");
		texto.append("<p>Solicitamos a cotação de preços dos itens abaixo");
		// The validity clause appears only when the quotation has a date.
		if (cotacao.getDataValidade() != null) {
			texto.append(", válida até ").append(DateUtil.dataParaString(cotacao.getDataValidade()));
		}
		texto.append(".</p><table border=\"1\"><tr><th>Código</th><th>Descrição</th><th>Quantidade</th></tr>");
		for (ItemCotacaoCompra item : NullUtil.collectionNotNull(cotacao.getItensCotacaoCompra())) {
			// Lines without an item get empty code and description cells instead of failing. The
			// quantity is written as Java's default number text, so 5 shows as "5.0".
			texto.append("<tr><td>").append(item.getItem() == null ? "" : StringEscapeUtils.escapeHtml(item.getItem().getCodigo()))
					.append("</td><td>").append(item.getItem() == null ? "" : StringEscapeUtils.escapeHtml(item.getItem().getDescricao()))
					.append("</td><td>").append(NullUtil.doubleNotNull(item.getQuantidade())).append("</td></tr>");
		}
		texto.append("</table>");
		// This paragraph is skipped when the observation is null, empty or only whitespace.
		if (!StringUtils.isBlank(cotacao.getObservacao())) {
			texto.append("<p>").append(StringEscapeUtils.escapeHtml(cotacao.getObservacao())).append("</p>");
		}
		// Neither the prefix nor chave is escaped or URL-encoded, and both go into the href and
		// the link text.
		String endereco = NullUtil.stringNotNull(getUrlProposta()) + chave;
		texto.append("<p>Informe a sua proposta em: <a href=\"").append(endereco).append("\">").append(endereco).append("</a></p>");
		texto.append("</body></html>");
		return texto.toString();
	}

	/**
	 * Throws instead of returning null, so an unwired service fails with a clear message.
	 */
	public MailService getMailService() {
		if (mailService == null) {
			throw new ConfigurationException("MailService não configurado.");
		}
		return mailService;
	}

	public void setMailService(MailService mailService) {
		this.mailService = mailService;
	}

	/**
	 * Fails the same way when the access service is not wired, before any sender lookup.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public String getUrlProposta() {
		return urlProposta;
	}

	public void setUrlProposta(String urlProposta) {
		this.urlProposta = urlProposta;
	}

}
