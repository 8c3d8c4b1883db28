/*
 * Renders customer letters. The body of a letter is an HTML template whose references, written
 * $name or ${name} as in Velocity, are replaced by the customer's data (every property of
 * DadoCliente: $cliente, $codCliente, $cpf, $cnpj, $endereco, $cidade...), by $data (today), $filial
 * (the branch that sends it) and, in letters about documents, by $documentos (a table of the
 * customer's documents) and $totalDocumentos. A reference to nothing known stays as written.
 * Velocity itself is not among the project's libraries, so this small substitution stands in for
 * it. A letter becomes either an e-mail (HTML message to the customer's address; customers
 * without one are left out) or a PDF page written with OpenPDF, with the branch logo on top.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.EmailCarta;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.commons.beanutils.PropertyUtils;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;
import com.lowagie.text.pdf.PdfWriter;

public final class CartaVelocityHelperImpl {

	/**
	 * $name or ${name}; group 1 holds the braced name, group 2 the bare one.
	 */
	private static final Pattern REFERENCIA = Pattern.compile("\\$\\{([A-Za-z]\\w*)\\}|\\$([A-Za-z]\\w*)");

	private static final Locale BRASIL = new Locale("pt", "BR");

	private CartaVelocityHelperImpl() {
	}

	/**
	 * One e-mail per customer with an address, listing the documents chosen for that customer.
	 */
	public static List<EmailCarta> velocityDocumentosEmails(CartaCliente carta, Remetente remetente, String assunto,
			Map<DadoCliente, List<DadoDocumento>> documentos) {
		List<EmailCarta> emails = new ArrayList<EmailCarta>();
		for (Map.Entry<DadoCliente, List<DadoDocumento>> entrada : (documentos == null ? Collections.<DadoCliente, List<DadoDocumento>> emptyMap() : documentos).entrySet()) {
			adicionaEmail(emails, carta, remetente, assunto, entrada.getKey(), entrada.getValue());
		}
		return emails;
	}

	/**
	 * One e-mail per customer with an address, without documents.
	 */
	public static List<EmailCarta> velocityClientesEmails(CartaCliente carta, Remetente remetente, String assunto, Set<DadoCliente> clientes) {
		List<EmailCarta> emails = new ArrayList<EmailCarta>();
		for (DadoCliente cliente : NullUtil.collectionNotNull(clientes)) {
			adicionaEmail(emails, carta, remetente, assunto, cliente, null);
		}
		return emails;
	}

	/**
	 * One PDF per customer, listing the documents chosen for that customer.
	 */
	public static List<ByteArrayOutputStream> velocityDocumentos(CartaCliente carta, Map<DadoCliente, List<DadoDocumento>> documentos) throws Exception {
		List<ByteArrayOutputStream> arquivos = new ArrayList<ByteArrayOutputStream>();
		for (Map.Entry<DadoCliente, List<DadoDocumento>> entrada : (documentos == null ? Collections.<DadoCliente, List<DadoDocumento>> emptyMap() : documentos).entrySet()) {
			arquivos.add(geraPdf(carta, mesclaHtml(carta, entrada.getKey(), entrada.getValue())));
		}
		return arquivos;
	}

	/**
	 * One PDF per customer, without documents.
	 */
	public static List<ByteArrayOutputStream> velocityClientes(CartaCliente carta, Set<DadoCliente> clientes) throws Exception {
		List<ByteArrayOutputStream> arquivos = new ArrayList<ByteArrayOutputStream>();
		for (DadoCliente cliente : NullUtil.collectionNotNull(clientes)) {
			arquivos.add(geraPdf(carta, mesclaHtml(carta, cliente, null)));
		}
		return arquivos;
	}

	/**
	 * Preview of the letter: renders it for an example customer with one example document and
	 * sends the PDF as the answer of the current JSF request.
	 */
	public static void imprimirMock(CartaCliente carta) throws Exception {
		FacesContext faces = FacesContext.getCurrentInstance();
		if (faces == null) {
			throw new ConfigurationException("A impressão da carta requer uma requisição da interface web.");
		}
		ByteArrayOutputStream pdf = geraPdf(carta, mesclaHtml(carta, clienteExemplo(), Collections.singletonList(documentoExemplo())));

		ExternalContext contexto = faces.getExternalContext();
		contexto.responseReset();
		contexto.setResponseContentType("application/pdf");
		contexto.setResponseHeader("Content-Disposition", "inline; filename=\"carta.pdf\"");
		OutputStream saida = contexto.getResponseOutputStream();
		pdf.writeTo(saida);
		saida.flush();
		faces.responseComplete();
	}

	private static void adicionaEmail(List<EmailCarta> emails, CartaCliente carta, Remetente remetente, String assunto, DadoCliente cliente,
			List<DadoDocumento> documentos) {
		if (cliente == null || NullUtil.isEmpty(cliente.getEmailCliente())) {
			return;
		}
		EmailCarta email = new EmailCarta();
		email.setRemetente(remetente);
		email.setDestinatario(cliente.getEmailCliente());
		email.setAssunto(assunto);
		email.setMensagem(logoHtml(carta) + mesclaHtml(carta, cliente, documentos));
		emails.add(email);
	}

	/**
	 * The body of the letter with its references replaced for the customer and documents.
	 */
	static String mesclaHtml(CartaCliente carta, DadoCliente cliente, List<DadoDocumento> documentos) {
		Map<String, String> valores = new HashMap<String, String>();
		if (cliente != null) {
			for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(cliente)) {
				if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
					try {
						valores.put(pd.getName(), formata(PropertyUtils.getProperty(cliente, pd.getName())));
					} catch (Exception e) {
						throw new IllegalStateException("Não foi possível ler " + pd.getName() + " do cliente.", e);
					}
				}
			}
		}
		valores.put("data", formata(DateUtil.getDataAtual()));
		Filial filial = carta.getFilial();
		valores.put("filial", filial == null ? "" : NullUtil.stringNotNull(filial.getNome()));
		if (documentos != null) {
			valores.put("documentos", tabelaDocumentos(documentos));
			double total = 0d;
			for (DadoDocumento doc : documentos) {
				total += NullUtil.doubleNotNull(doc.getValorLiquidoDocumento());
			}
			valores.put("totalDocumentos", formata(total));
		}
		return substitui(NullUtil.stringNotNull(carta.getCorpo()), valores);
	}

	static String substitui(String modelo, Map<String, String> valores) {
		Matcher m = REFERENCIA.matcher(modelo);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String nome = m.group(1) != null ? m.group(1) : m.group(2);
			String valor = valores.containsKey(nome) ? valores.get(nome) : m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(valor));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String tabelaDocumentos(Collection<DadoDocumento> documentos) {
		StringBuilder sb = new StringBuilder("<table border=\"1\" cellpadding=\"2\" width=\"100%\">");
		sb.append("<tr><th>Documento</th><th>Emissão</th><th>Vencimento</th><th>Valor</th></tr>");
		for (DadoDocumento doc : documentos) {
			sb.append("<tr><td>").append(NullUtil.stringNotNull(doc.getCodigoDocumento()))
				.append("</td><td>").append(formata(doc.getDataEmissao()))
				.append("</td><td>").append(formata(doc.getDataVencimento()))
				.append("</td><td align=\"right\">").append(formata(doc.getValorLiquidoDocumento()))
				.append("</td></tr>");
		}
		return sb.append("</table>").toString();
	}

	private static String formata(Object valor) {
		if (valor == null) {
			return "";
		}
		if (valor instanceof Date) {
			return new SimpleDateFormat("dd/MM/yyyy").format((Date) valor);
		}
		if (valor instanceof Double) {
			return NumberFormat.getCurrencyInstance(BRASIL).format(valor);
		}
		return valor.toString();
	}

	private static byte[] logo(CartaCliente carta) {
		Filial filial = carta.getFilial();
		if (filial == null || filial.getLogomarca() == null || filial.getLogomarca().getBytes() == null || filial.getLogomarca().getBytes().length == 0) {
			return null;
		}
		return filial.getLogomarca().getBytes();
	}

	private static String logoHtml(CartaCliente carta) {
		byte[] logo = logo(carta);
		if (logo == null) {
			return "";
		}
		return "<img src=\"data:image;base64," + Base64.getEncoder().encodeToString(logo) + "\"/><br/>";
	}

	private static ByteArrayOutputStream geraPdf(CartaCliente carta, String html) throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		Document documento = new Document();
		PdfWriter.getInstance(documento, saida);
		documento.open();
		byte[] logo = logo(carta);
		if (logo != null) {
			documento.add(Image.getInstance(logo));
		}
		for (Element elemento : HTMLWorker.parseToList(new StringReader(html), new StyleSheet())) {
			documento.add(elemento);
		}
		documento.close();
		return saida;
	}

	private static DadoCliente clienteExemplo() {
		DadoCliente cliente = new DadoCliente();
		cliente.setCodCliente("000001");
		cliente.setCliente("Cliente Exemplo");
		cliente.setEmailCliente("cliente@exemplo.com.br");
		cliente.setCpf("000.000.000-00");
		cliente.setEndereco("Rua Exemplo");
		cliente.setNumero("100");
		cliente.setBairro("Centro");
		cliente.setCep("00000-000");
		cliente.setCidade("Cidade Exemplo");
		cliente.setEstado("UF");
		return cliente;
	}

	private static DadoDocumento documentoExemplo() {
		DadoDocumento doc = new DadoDocumento();
		doc.setCodigoDocumento("000001-1");
		doc.setDataEmissao(DateUtil.getDataAtual());
		doc.setDataVencimento(DateUtil.getDataAtual());
		doc.setValorLiquidoDocumento(100d);
		return doc;
	}
}
