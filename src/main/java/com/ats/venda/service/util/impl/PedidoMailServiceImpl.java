/*
 * Mails an order, printed in PDF, to the customer: to the customer's own address and to the
 * addresses of the customer's contacts. The order is printed with the first report the order
 * print view offers; the sender is the logged user, or the filial when the user has no address.
 * Collaborators are injected through setters, and each getter throws ConfigurationException when
 * its collaborator was never set.
 */
package com.ats.venda.service.util.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;
import com.ats.venda.service.util.PedidoMailService;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;

public class PedidoMailServiceImpl implements PedidoMailService, Serializable {

	private static final long serialVersionUID = -8170314392706254862L;

	private MailService mailService;
	private AcessoService<Permissao> acessoService;
	private RelatorioFacade<Relatorio, ImpressaoPDVFilter> relatorioFacade;
	private String nomeView;

	@Override
	public void enviaEmail(Pedido pedido) {
		// The customer may be null. In that case destinatarios returns an empty list and the
		// exception below names an empty customer.
		Pessoa cliente = PersistentUtil.deproxy(pedido.getPessoa(), Pessoa.class);
		List<ChaveValor<String, String>> destinatarios = destinatarios(cliente);
		// This check runs before any report lookup or printing. An order without addresses
		// therefore fails without generating a PDF.
		if (destinatarios.isEmpty()) {
			throw new ValidationException("O cliente " + (cliente == null ? "" : NullUtil.stringNotNull(cliente.getNome())) + " não possui e-mail cadastrado.");
		}
		// When the view lists several reports, only the first is used. If listaRelatorios returns
		// null or nothing, relatorio is null and the order is rejected.
		Relatorio relatorio = CollectionUtil.primeiro(NullUtil.collectionNotNull(getRelatorioFacade().listaRelatorios(getNomeView())));
		if (relatorio == null) {
			throw new ValidationException("Não há relatório de impressão de pedido cadastrado.");
		}
		ImpressaoPDVFilter filtro = new ImpressaoPDVFilter();
		// The print is selected by the order's id, so the order must already have one.
		filtro.setIdPedido(pedido.getId());
		filtro.setDireto(true);
		// The whole PDF is written to memory and then copied into the attachment's byte array.
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		getRelatorioFacade().imprime(relatorio, filtro, FormatoRelatorio.PDF, new OpcaoAdicional(), pdf);

		// The file name is built from the order code. Code 123 gives "pedido123.pdf", and a null
		// code gives "pedido.pdf".
		final String nomeArquivo = "pedido" + NullUtil.stringNotNull(pedido.getCodigoPedido()) + ".pdf";
		// The anonymous subclass gives the in-memory bytes the file name the attachment is sent
		// under. nomeArquivo is final so the subclass can capture it.
		Resource anexo = new ByteArrayResource(pdf.toByteArray()) {
			@Override
			public String getFilename() {
				return nomeArquivo;
			}
		};

		// The address is resolved once, before the Remetente is built. The anonymous class then
		// returns this captured value, which may be null.
		final String email = remetente();
		Remetente remetente = new Remetente() {
			@Override
			public String getEmailRemetente() {
				return email;
			}
		};
		Filial filial = pedido.getFilial();
		// The subject is the order code, followed by the order's own filial name when there is
		// one. For example, code 123 at filial Centro gives "Pedido 123 - Centro".
		String assunto = "Pedido " + NullUtil.stringNotNull(pedido.getCodigoPedido()) + (filial == null ? "" : " - " + NullUtil.stringNotNull(filial.getNome()));
		// The customer name is HTML-escaped because the body is sent as HTML markup.
		StringBuilder mensagem = new StringBuilder("<html><body><p>Prezado(a) ")
				.append(StringEscapeUtils.escapeHtml(cliente == null ? "" : NullUtil.stringNotNull(cliente.getNome())))
				.append(",</p><p>Segue em anexo o pedido ").append(NullUtil.stringNotNull(pedido.getCodigoPedido())).append(".</p></body></html>");
		Collection<Resource> anexos = Collections.singletonList(anexo);
		getMailService().enviar(remetente, destinatarios, assunto, mensagem.toString(), anexos);
	}

	/**
	 * Each recipient pairs the trimmed address (key) with a display name (value). The customer's
	 * own address comes first, then the contacts in the order their collection gives them. Blank
	 * addresses are skipped, and repeated addresses are kept as separate entries.
	 */
	private List<ChaveValor<String, String>> destinatarios(Pessoa cliente) {
		List<ChaveValor<String, String>> destinatarios = new ArrayList<ChaveValor<String, String>>();
		if (cliente == null) {
			return destinatarios;
		}
		if (!StringUtils.isBlank(cliente.getEmail())) {
			destinatarios.add(new ChaveValorImpl<String, String>(cliente.getEmail().trim(), cliente.getNome()));
		}
		for (Contato contato : NullUtil.collectionNotNull(cliente.getContatos())) {
			if (!StringUtils.isBlank(contato.getEmail())) {
				destinatarios.add(new ChaveValorImpl<String, String>(contato.getEmail().trim(), contato.getNome()));
			}
		}
		return destinatarios;
	}

	/**
	 * The user's address is returned untrimmed when it is not blank. Otherwise the address of the
	 * access service's filial is used; this is the logged filial, not the order's filial, and its
	 * address is returned even if blank. With no filial the result is null.
	 */
	private String remetente() {
		Usuario usuario = getAcessoService().getUsuario();
		if (usuario != null && !StringUtils.isBlank(usuario.getEmail())) {
			return usuario.getEmail();
		}
		Filial filial = getAcessoService().getFilial();
		return filial == null ? null : filial.getEmail();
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

	public RelatorioFacade<Relatorio, ImpressaoPDVFilter> getRelatorioFacade() {
		if (relatorioFacade == null) {
			throw new ConfigurationException("Fachada de impressão do pedido não configurada.");
		}
		return relatorioFacade;
	}

	public void setRelatorioFacade(RelatorioFacade<Relatorio, ImpressaoPDVFilter> relatorioFacade) {
		this.relatorioFacade = relatorioFacade;
	}

	/**
	 * Only null is rejected here, so an empty view name reaches listaRelatorios unchanged.
	 */
	public String getNomeView() {
		if (nomeView == null) {
			throw new ConfigurationException("View da impressão do pedido não configurada.");
		}
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

}
