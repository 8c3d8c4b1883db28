/*
 * Mails the electronic notes from the branch's address. The recipients of a note are the e-mail of
 * its person and of the person's contacts marked to receive notes (enviarNf), without repeats.
 * An authorized note goes with its XML (DanfeXmlService) and, for exit documents, the DANFE in PDF
 * printed through DanfeRelatorioFacade; a cancellation or a correction letter goes as a notice
 * with the XML of the event. A note without any recipient address is skipped with a log line.
 * enviarNotasContatosFiliais sends to each contact one mail per batch of files already prepared
 * by the caller.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.CartaCorrecao;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.auxiliar.NotaContato;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MailService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.spring.FakeFileResource;
import com.ats.jnfe.applet.server.NFeMailService;
import com.ats.jnfe.danfe.facade.DanfeRelatorioFacade;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.jnfe.danfe.service.DanfeXmlService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;

public class NFeMailServiceImpl implements NFeMailService {

	private static final Logger logger = LoggerFactory.getLogger(NFeMailServiceImpl.class);

	/** Report model of the DANFE of product notes, as the print dialog uses it. */
	private static final String MODELO_DANFE = "impressaoDanfe";

	/** Report model of the DANFSE of service notes. */
	private static final String MODELO_DANFSE = "impressaoNfse";

	/**
	 * The XML attachments are turned into bytes with this charset, so the file carries the same
	 * characters as the stored text whatever the platform default is.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private MailService mailService;

	private DanfeXmlService danfeXmlService;

	private DanfeRelatorioFacade danfeRelatorioFacade;

	@Override
	public void enviaEmail(DocumentoFiscal doc) {
		// The recipients are worked out first, so no XML or PDF is built for a note that is then
		// skipped.
		Collection<ChaveValor<String, String>> destinatarios = destinatarios(doc);
		if (destinatarios.isEmpty()) {
			logger.info("A nota {} {} não tem destinatário de e-mail.", doc.getSerie(), doc.getNumero());
			return;
		}
		List<org.springframework.core.io.Resource> anexos = new ArrayList<org.springframework.core.io.Resource>();
		// The XML attachment is added only when the service returns one; with null the mail still
		// goes, carrying only the DANFE or nothing.
		org.springframework.core.io.Resource xml = getDanfeXmlService().montaXmlDanfeResource(doc);
		if (xml != null) {
			anexos.add(xml);
		}
		// The PDF is added only when the document as passed is an instance of DocumentoSaida; for
		// any other document the XML alone is attached.
		if (doc instanceof DocumentoSaida) {
			anexos.add(danfe((DocumentoSaida) doc));
		}
		// The number goes through MessageFormat here, so it is formatted by that class's rules.
		// For a product note with a branch without a name the subject reads "Nota fiscal
		// eletrônica <number> - ".
		String assunto = MessageFormat.format("{0} {1} - {2}", descricaoNota(doc), doc.getNumero(), nomeFilial(doc.getFilial()));
		String mensagem = mensagem(doc, "Segue em anexo a {0} nº {1}, série {2}, emitida por {3}.");
		getMailService().enviar(remetente(doc.getFilial()), destinatarios, assunto, mensagem, anexos);
	}

	@Override
	public void enviaEmailCancelamento(DocumentoFiscal doc) {
		Collection<ChaveValor<String, String>> destinatarios = destinatarios(doc);
		if (destinatarios.isEmpty()) {
			logger.info("A nota {} {} não tem destinatário de e-mail.", doc.getSerie(), doc.getNumero());
			return;
		}
		List<org.springframework.core.io.Resource> anexos = new ArrayList<org.springframework.core.io.Resource>();
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		XmlNFe xmlNFe = nfe == null ? null : nfe.getXmlNFe();
		// The product-note answer kept in retCancNFe wins; the service-note answer is attached
		// only when the first is missing or empty, and with neither the notice goes without an
		// attachment.
		if (xmlNFe != null && xmlNFe.getRetCancNFe() != null && !NullUtil.isEmpty(xmlNFe.getRetCancNFe().getDocXml())) {
			anexos.add(arquivo(xmlNFe.getRetCancNFe().getDocXml(), MessageFormat.format("cancelamento-{0}.xml", identificacao(doc))));
		} else if (nfe != null && nfe.getXmlNFSe() != null && nfe.getXmlNFSe().getCancelarNfseResposta() != null
				&& !NullUtil.isEmpty(nfe.getXmlNFSe().getCancelarNfseResposta().getDocXml())) {
			anexos.add(arquivo(nfe.getXmlNFSe().getCancelarNfseResposta().getDocXml(), MessageFormat.format("cancelamento-{0}.xml", identificacao(doc))));
		}
		String assunto = MessageFormat.format("Cancelamento da {0} {1} - {2}", descricaoNota(doc), doc.getNumero(), nomeFilial(doc.getFilial()));
		StringBuilder mensagem = new StringBuilder(mensagem(doc, "Informamos que a {0} nº {1}, série {2}, emitida por {3}, foi cancelada."));
		// The reason is HTML-escaped because the body is HTML, so a "<" or "&" in it shows as text
		// instead of breaking the markup.
		if (nfe != null && !NullUtil.isEmpty(nfe.getMotivoCancelamento())) {
			mensagem.append("<p>Motivo: ").append(StringEscapeUtils.escapeHtml(nfe.getMotivoCancelamento())).append("</p>");
		}
		getMailService().enviar(remetente(doc.getFilial()), destinatarios, assunto, mensagem.toString(), anexos);
	}

	@Override
	public void enviaEmailCartaCorrecao(DocumentoFiscal doc) {
		Collection<ChaveValor<String, String>> destinatarios = destinatarios(doc);
		if (destinatarios.isEmpty()) {
			logger.info("A nota {} {} não tem destinatário de e-mail.", doc.getSerie(), doc.getNumero());
			return;
		}
		// The letter with the highest sequence is used; with no letter the mail carries only the
		// general notice, without a correction text or attachments.
		CartaCorrecao carta = ultimaCartaCorrecao(doc);
		List<org.springframework.core.io.Resource> anexos = new ArrayList<org.springframework.core.io.Resource>();
		StringBuilder mensagem = new StringBuilder(mensagem(doc, "Informamos que foi registrada uma carta de correção para a {0} nº {1}, série {2}, emitida por {3}."));
		if (carta != null) {
			mensagem.append("<p>Correção: ").append(StringEscapeUtils.escapeHtml(NullUtil.stringNotNull(carta.getTextoCorrecao()))).append("</p>");
			XmlNFe xml = carta.getXmlNFe();
			// The signed letter and the answer to it are attached separately, each only when its
			// XML is not empty, e.g. "cce-<key>-2.xml" and "cce-<key>-2-retorno.xml" for sequence
			// 2.
			if (xml != null && xml.getCceAsssinada() != null && !NullUtil.isEmpty(xml.getCceAsssinada().getDocXml())) {
				anexos.add(arquivo(xml.getCceAsssinada().getDocXml(), MessageFormat.format("cce-{0}-{1}.xml", identificacao(doc), carta.getSequencial())));
			}
			if (xml != null && xml.getRetEnvieCCe() != null && !NullUtil.isEmpty(xml.getRetEnvieCCe().getDocXml())) {
				anexos.add(arquivo(xml.getRetEnvieCCe().getDocXml(), MessageFormat.format("cce-{0}-{1}-retorno.xml", identificacao(doc), carta.getSequencial())));
			}
		}
		String assunto = MessageFormat.format("Carta de correção da {0} {1} - {2}", descricaoNota(doc), doc.getNumero(), nomeFilial(doc.getFilial()));
		getMailService().enviar(remetente(doc.getFilial()), destinatarios, assunto, mensagem.toString(), anexos);
	}

	@Override
	public void enviarNotasContatosFiliais(Filial filial, List<NotaContato> contatos) {
		// The sender is built once for the branch. Each contact gets mails of its own, so no
		// contact sees another's address, and a contact without an e-mail is skipped.
		Remetente remetente = remetente(filial);
		for (NotaContato notaContato : NullUtil.listNotNull(contatos)) {
			Contato contato = notaContato.getContato();
			if (contato == null || NullUtil.isEmpty(contato.getEmail())) {
				continue;
			}
			Collection<ChaveValor<String, String>> destinatarios = new ArrayList<ChaveValor<String, String>>();
			destinatarios.add(new ChaveValorImpl<String, String>(contato.getEmail(), contato.getNome()));
			// A contact with no attachment map gets an empty one, so no mail is sent to it.
			Map<Integer, List<org.springframework.core.io.Resource>> lotes = notaContato.getAnexos() == null
					? new LinkedHashMap<Integer, List<org.springframework.core.io.Resource>>() : notaContato.getAnexos();
			// The "(k de n)" part appears only with more than one batch, and k is the map key as
			// given, not a counted position. With batches keyed 1, 2 and 3 the second mail reads
			// "Notas fiscais - <branch> (2 de 3)".
			int total = lotes.size();
			for (Map.Entry<Integer, List<org.springframework.core.io.Resource>> lote : lotes.entrySet()) {
				String assunto = total > 1 ? MessageFormat.format("Notas fiscais - {0} ({1} de {2})", nomeFilial(filial), lote.getKey(), total)
						: MessageFormat.format("Notas fiscais - {0}", nomeFilial(filial));
				String mensagem = MessageFormat.format("<html><body><p>Prezado(a) {0},</p><p>Seguem em anexo os arquivos das notas fiscais de {1}.</p></body></html>",
						StringEscapeUtils.escapeHtml(NullUtil.stringNotNull(contato.getNome())), StringEscapeUtils.escapeHtml(nomeFilial(filial)));
				getMailService().enviar(remetente, destinatarios, assunto, mensagem, lote.getValue());
			}
		}
	}

	/**
	 * The person's e-mail and those of its contacts that receive notes, each address once.
	 */
	private static Collection<ChaveValor<String, String>> destinatarios(DocumentoFiscal doc) {
		// Keyed by the lower-cased address, the map keeps the first-seen order (the person, then
		// its contacts in their order) and the spelling and name of the first occurrence of a
		// repeated address.
		Map<String, ChaveValor<String, String>> enderecos = new LinkedHashMap<String, ChaveValor<String, String>>();
		// Without a person the empty collection is returned, and every caller then logs and skips
		// the mail.
		Pessoa pessoa = doc.getPessoa() == null ? null : PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);
		if (pessoa == null) {
			return enderecos.values();
		}
		adiciona(enderecos, pessoa.getEmail(), pessoa.getNome());
		for (Contato contato : NullUtil.iterableNotNull(pessoa.getContatos())) {
			// Only contacts for which booleanNotNull(enviarNf) is true are added; the person's own
			// address needs no flag.
			if (NullUtil.booleanNotNull(contato.getEnviarNf())) {
				adiciona(enderecos, contato.getEmail(), contato.getNome());
			}
		}
		return enderecos.values();
	}

	private static void adiciona(Map<String, ChaveValor<String, String>> enderecos, String emails, String nome) {
		if (NullUtil.isEmpty(emails)) {
			return;
		}
		// A field may hold several addresses separated by ";" or ",".
		for (String email : emails.split("[;,]")) {
			String endereco = email.trim();
			if (!endereco.isEmpty() && !enderecos.containsKey(endereco.toLowerCase())) {
				enderecos.put(endereco.toLowerCase(), new ChaveValorImpl<String, String>(endereco, nome));
			}
		}
	}

	/**
	 * The branch address is read once into a final local that the anonymous sender returns; a null
	 * branch gives a null sender address.
	 */
	private static Remetente remetente(Filial filial) {
		final String email = filial == null ? null : filial.getEmail();
		return new Remetente() {
			@Override
			public String getEmailRemetente() {
				return email;
			}
		};
	}

	/**
	 * The DANFE (or DANFSE, for service notes) of the exit document in PDF.
	 */
	private org.springframework.core.io.Resource danfe(DocumentoSaida doc) {
		// A service note uses the DANFSE model and a "danfse-" file name. Since identificacao
		// never uses the key for service notes, the name is like "danfse-1-57.pdf".
		boolean servico = isNotaServico(doc);
		Relatorio relatorio = new Relatorio();
		relatorio.setNomeModelo(servico ? MODELO_DANFSE : MODELO_DANFE);
		DanfeFilter filtro = new DanfeFilter();
		filtro.setDocumentoSaidaId(doc.getId());
		// The report is rendered into memory, and the bytes are wrapped with a file name so the
		// attachment is named.
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		getDanfeRelatorioFacade().imprime(relatorio, filtro, FormatoRelatorio.PDF, new OpcaoAdicional(), pdf);
		String nome = MessageFormat.format(servico ? "danfse-{0}.pdf" : "danfe-{0}.pdf", identificacao(doc));
		return new FakeFileResource(new ByteArrayResource(pdf.toByteArray()), nome);
	}

	private static org.springframework.core.io.Resource arquivo(String conteudo, String nome) {
		return new FakeFileResource(new ByteArrayResource(conteudo.getBytes(UTF8)), nome);
	}

	private static CartaCorrecao ultimaCartaCorrecao(DocumentoFiscal doc) {
		CartaCorrecao ultima = null;
		if (doc.getNotaFiscalEletronica() == null) {
			return null;
		}
		for (CartaCorrecao carta : NullUtil.iterableNotNull(doc.getNotaFiscalEletronica().getCartaCorrecao())) {
			// The test is strictly greater, so on equal sequences the letter found first stays.
			if (ultima == null || NullUtil.integerNotNull(carta.getSequencial()) > NullUtil.integerNotNull(ultima.getSequencial())) {
				ultima = carta;
			}
		}
		return ultima;
	}

	private static boolean isNotaServico(DocumentoFiscal doc) {
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		return nfe != null && nfe.getTipoNotaEletronica() == TipoNotaEletronica.PREFEITURA;
	}

	private static String descricaoNota(DocumentoFiscal doc) {
		return isNotaServico(doc) ? "Nota fiscal de serviço eletrônica" : "Nota fiscal eletrônica";
	}

	private static String identificacao(DocumentoFiscal doc) {
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		// A product note with a key is named by the trimmed key. Any other document is named
		// "series-number": series " 1 " and number 57 give "1-57", with the number appended as is
		// rather than formatted.
		if (nfe != null && !isNotaServico(doc) && !NullUtil.isEmpty(nfe.getChaveAcesso())) {
			return nfe.getChaveAcesso().trim();
		}
		return new StringBuilder(NullUtil.stringNotNull(doc.getSerie()).trim()).append('-').append(doc.getNumero()).toString();
	}

	private static String nomeFilial(Filial filial) {
		return filial == null ? "" : NullUtil.stringNotNull(filial.getNome());
	}

	private static String mensagem(DocumentoFiscal doc, String padrao) {
		// The placeholders are {0} the lower-cased description, {1} the number, {2} the trimmed
		// series and {3} the branch name. The formatted text is escaped as a whole before going
		// into the HTML.
		String texto = MessageFormat.format(padrao, descricaoNota(doc).toLowerCase(), doc.getNumero(), NullUtil.stringNotNull(doc.getSerie()).trim(), nomeFilial(doc.getFilial()));
		StringBuilder html = new StringBuilder("<html><body>");
		html.append("<p>").append(StringEscapeUtils.escapeHtml(texto)).append("</p>");
		NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();
		// The key paragraph is added only for a product note that has a key, the same rule
		// identificacao uses for file names.
		if (nfe != null && !isNotaServico(doc) && !NullUtil.isEmpty(nfe.getChaveAcesso())) {
			html.append("<p>Chave de acesso: ").append(StringEscapeUtils.escapeHtml(nfe.getChaveAcesso())).append("</p>");
		}
		html.append("</body></html>");
		return html.toString();
	}

	public MailService getMailService() {
		if (mailService == null) {
			throw new ConfigurationException("Serviço de e-mail não informado.");
		}
		return mailService;
	}

	@Resource(name = "mailService")
	public void setMailService(MailService mailService) {
		this.mailService = mailService;
	}

	public DanfeXmlService getDanfeXmlService() {
		if (danfeXmlService == null) {
			throw new ConfigurationException("Serviço de XML do DANFE não informado.");
		}
		return danfeXmlService;
	}

	@Resource(name = "danfeXmlService")
	public void setDanfeXmlService(DanfeXmlService danfeXmlService) {
		this.danfeXmlService = danfeXmlService;
	}

	public DanfeRelatorioFacade getDanfeRelatorioFacade() {
		if (danfeRelatorioFacade == null) {
			throw new ConfigurationException("Facade de impressão do DANFE não informado.");
		}
		return danfeRelatorioFacade;
	}

	@Resource(name = "danfeRelatorioFacade")
	public void setDanfeRelatorioFacade(DanfeRelatorioFacade danfeRelatorioFacade) {
		this.danfeRelatorioFacade = danfeRelatorioFacade;
	}
}
