/*
 * Mails a purchase order to the contact of the supplier: the items with quantity, unit, price and
 * delivery date, the expected delivery, the payment condition, the total and the remark. The sender
 * is the logged user, or the branch when the user has no address.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.service.OrdemCompraMailService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Sends a purchase order by mail in one call to enviarEmail: it checks the contact's address,
 * picks the sender through remetente, builds the HTML body with mensagem and hands all of it to
 * the injected MailService. Both collaborators are set through setters, and their getters fail
 * with ConfigurationException when one is missing, so wiring errors surface on first use. The
 * class holds no state besides these two services.
 */
public class OrdemCompraMailServiceImpl implements OrdemCompraMailService, Serializable {

	private static final long serialVersionUID = -7719380045113726450L;

	private MailService mailService;

	private AcessoService<Permissao> acessoService;

	@Override
	public void enviarEmail(OrdemCompra ordemCompra) {
		// A missing contact or a blank address stops here with a ValidationException, before the
		// sender is looked up or any mail is built.
		if (ordemCompra.getContato() == null || StringUtils.isBlank(ordemCompra.getContato().getEmail())) {
			throw new ValidationException("Não existe e-mail no contato desta ordem de compra.");
		}
		// Kept final so the anonymous Remetente below can return it; it may be null when neither
		// the user nor the branch gives an address.
		final String email = remetente();
		Remetente remetente = new Remetente() {
			@Override
			public String getEmailRemetente() {
				return email;
			}
		};
		String assunto = "Ordem de compra " + NullUtil.stringNotNull(ordemCompra.getCodigo());
		getMailService().enviar(remetente, ordemCompra.getContato().getEmail(), assunto, mensagem(ordemCompra));
	}

	/**
	 * Prefers the logged user's address when it is not blank, otherwise falls back to the branch's
	 * address, which is returned without a blank check, or null when there is no branch.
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
	 * Relies on the contact being non-null, as it reads its name; enviarEmail guarantees that
	 * before calling.
	 */
	String mensagem(OrdemCompra oc) {
		StringBuilder texto = new StringBuilder("<html><body>");
		texto.append("<p>Prezado(a) ").append(html(oc.getContato().getNome())).append(",</p>");
		texto.append("<p>Segue a ordem de compra nº ").append(html(oc.getCodigo()));
		// Each date adds its clause only when present, so the sentence still ends with the period
		// appended below.
		if (oc.getDataEmissao() != null) {
			texto.append(", emitida em ").append(DateUtil.dataParaString(oc.getDataEmissao()));
		}
		if (oc.getDataEntregaPrevista() != null) {
			texto.append(", com entrega prevista para ").append(DateUtil.dataParaString(oc.getDataEntregaPrevista()));
		}
		texto.append(".</p><table border=\"1\"><tr><th>Código</th><th>Descrição</th><th>Unidade</th><th>Quantidade</th><th>Preço</th><th>Entrega</th></tr>");
		// A null item list gives a table with only the header row; a missing item, unit or
		// delivery date leaves its cell empty, and a null quantity prints as zero.
		for (ItemOrdemCompra item : NullUtil.collectionNotNull(oc.getItensOrdemCompra())) {
			texto.append("<tr><td>").append(item.getItem() == null ? "" : html(item.getItem().getCodigo()))
					.append("</td><td>").append(item.getItem() == null ? "" : html(item.getItem().getDescricao()))
					.append("</td><td>").append(item.getUnidade() == null ? "" : html(item.getUnidade().getUnidade()))
					.append("</td><td>").append(NullUtil.doubleNotNull(item.getQuantidade()))
					.append("</td><td>").append(BigDecimalUtil.unitaryPrice(NullUtil.bigDecimalNotNull(item.getPreco())))
					.append("</td><td>").append(item.getDataEntrega() == null ? "" : DateUtil.dataParaString(item.getDataEntrega()))
					.append("</td></tr>");
		}
		texto.append("</table>");
		if (oc.getCondicaoPagamento() != null) {
			texto.append("<p>Condição de pagamento: ").append(html(oc.getCondicaoPagamento().getDescricao())).append("</p>");
		}
		// The total line is always written, with a null order value shown as zero.
		texto.append("<p>Total: ").append(BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(oc.getValorOC()))).append("</p>");
		if (!StringUtils.isBlank(oc.getObservacao())) {
			texto.append("<p>").append(html(oc.getObservacao())).append("</p>");
		}
		texto.append("</body></html>");
		return texto.toString();
	}

	/**
	 * Null becomes an empty string before escaping, so text with "<" or "&" shows literally
	 * instead of breaking the markup.
	 */
	private static String html(String texto) {
		return StringEscapeUtils.escapeHtml(NullUtil.stringNotNull(texto));
	}

	public MailService getMailService() {
		if (mailService == null) {
			throw new ConfigurationException("MailService não configurado.");
		}
		return mailService;
	}

	public void setMailService(MailService mailService) {
		this.mailService = mailService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
