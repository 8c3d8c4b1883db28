/*
 * Issue of the boletos of receivable documents by a collection modality, as one HTML page with a
 * payer's receipt and a compensation slip (typeable line and bar code) for each document. A
 * document without nosso número gets one (its id) and the modality's bank, which a reprint then
 * keeps; the boleto's date is recorded on the document's collection. The remittance of the same
 * documents is left to the remittance facade.
 */
package com.ats.cobrancaeletronica.facade.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.cobrancaeletronica.facade.ArquivoRemessaFacade;
import com.ats.cobrancaeletronica.facade.EmissaoBoletoFacade;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloCobranca;
import com.ats.cobrancaeletronica.model.util.BoletoBancario;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Fachada de emissão de boletos.
 */
public class EmissaoBoletoFacadeImpl extends FiltroPreservadoFacadeImpl implements EmissaoBoletoFacade {

	private static final long serialVersionUID = -1406518923652830467L;

	/**
	 * Inline CSS for the boleto page: 666px bordered tables, 8px labels above values, a dashed cut
	 * line, and a bar area 50px high. In that area font-size 0 removes the gaps between inline
	 * spans; .pe and .pl are black 1px and 3px bars, and .be and .bl blank gaps of the same
	 * widths. .quebra forces a page break after each boleto when printed.
	 */
	private static final String ESTILO = "<style>body{font-family:Arial,sans-serif;font-size:10px}table.boleto{width:666px;border-collapse:collapse;margin-bottom:8px}"
			+ "table.boleto td{border:1px solid #000;padding:1px 3px;vertical-align:top}td span{display:block;font-size:8px}"
			+ ".banco{font-size:16px;font-weight:bold}.linha{font-size:13px;font-weight:bold;text-align:right}.corte{border-top:1px dashed #000;width:666px;margin:10px 0}"
			+ ".barras{height:50px;margin:6px 0;white-space:nowrap;font-size:0}.barras span{display:inline-block;height:50px}"
			+ ".pe{width:1px;background:#000}.pl{width:3px;background:#000}.be{width:1px}.bl{width:3px}"
			+ "@media print{.quebra{page-break-after:always}}</style>";

	private ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO;

	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

	private CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO;

	/**
	 * Remittance generation is delegated to this facade so the logic lives in one place.
	 */
	private ArquivoRemessaFacade arquivoRemessaFacade;

	@Override
	public String gerarBoletos(List<DocumentoReceber> documentos, ParametroCobranca modalidade) {
		try {
			if (modalidade == null) {
				throw new ValidationException("O preenchimento do campo \"Banco/Modalidade\" é obrigatório.");
			}
			if (NullUtil.isEmpty(documentos)) {
				throw new ValidationException("Nenhum documento foi selecionado para a emissão dos boletos.");
			}
			ParametroCobranca parametro = getParametroCobrancaBO().busca(modalidade);
			// Runs before any document is touched, so whatever it throws stops the issue with
			// nothing altered.
			BoletoBancario.banco(parametro);
			// One timestamp is printed as the processing date on every boleto and recorded as the
			// boleto date on every collection.
			Date agora = new Date();

			StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>Boletos</title>").append(ESTILO).append("</head><body>");
			for (DocumentoReceber documento : documentos) {
				DocumentoReceber doc = getDocumentoReceberBO().busca(documento);
				TituloCobranca titulo = BoletoBancario.titulo(doc, parametro, true);
				// Only a document without a nosso número gets one: the title's number followed by
				// its check digit, together with the modality's bank. A reprint finds the number
				// filled in and keeps it.
				if (NullUtil.isEmpty(doc.getNossoNumero())) {
					doc.setNossoNumero(titulo.getNossoNumero() + titulo.getDvNossoNumero());
					doc.setBanco(parametro.getBanco());
					getDocumentoReceberBO().altera(doc);
				}
				// The date goes in the third argument, the boleto date; the remittance date is
				// left null here.
				getCobrancaBancariaBO().registra(doc, parametro, agora, null);
				boleto(html, parametro, titulo, agora);
			}
			return html.append("</body></html>").toString();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa) {
		return getArquivoRemessaFacade().gerarRemessa(documentos, modalidade, layoutRemessa);
	}

	/**
	 * Recibo do pagador e ficha de compensação de um título.
	 */
	private void boleto(StringBuilder html, ParametroCobranca modalidade, TituloCobranca titulo, Date agora) {
		String banco = modalidade.getBanco().getCodigo();
		// The bar code is built from the bank code, due date, value and the modality's free field.
		// The typeable line is later derived from this same string, so the two always carry the
		// same digits.
		String codigoBarras = BoletoBancario.codigoBarras(banco, titulo.getDataVencimento(), titulo.getValor(), BoletoBancario.campoLivre(modalidade, titulo));
		// The bank's check digit is 11 minus the mod-11 result, and values above 9 are shown as 0.
		// Example: a result of 4 gives 7, while results of 0 or 1 give 11 or 10 and print 0.
		int dvBanco = 11 - BoletoBancario.modulo11(banco, 9);
		String cabecalhoBanco = "<td class=\"banco\">" + texto(modalidade.getBanco().getNome()) + "</td><td class=\"banco\">" + banco + "-" + (dvBanco > 9 ? 0 : dvBanco) + "</td>";
		String beneficiario = texto(modalidade.getFilial().getNome()) + " - CNPJ " + texto(new PessoaDecorator(modalidade.getFilial()).getCpfCnpj());
		// The account's check digit, with its hyphen, is added only when the modality has one.
		String agenciaCodigo = BoletoBancario.agencia(modalidade) + "/" + BoletoBancario.conta(modalidade)
				+ (NullUtil.isEmpty(BoletoBancario.dvConta(modalidade)) ? "" : "-" + BoletoBancario.dvConta(modalidade));
		// Printed as carteira/number-digit, while the document stores the number and the digit
		// joined without a separator.
		String nossoNumero = titulo.getCarteira() + "/" + titulo.getNossoNumero() + "-" + titulo.getDvNossoNumero();
		String vencimento = data(titulo.getDataVencimento());
		String valor = NumberUtil.formatNumber(titulo.getValor(), 2);
		// Every value taken from the data passes through texto, so HTML characters in names or
		// addresses are escaped and nulls print as empty.
		String pagador = texto(titulo.getNomePagador()) + " - CPF/CNPJ " + texto(titulo.getCpfCnpjPagador()) + "<br>" + texto(titulo.getLogradouro()) + " "
				+ texto(titulo.getBairro()) + "<br>" + texto(titulo.getCep()) + " " + texto(titulo.getCidade()) + "/" + texto(titulo.getUf());

		html.append("<div class=\"quebra\"><table class=\"boleto\"><tr>").append(cabecalhoBanco).append("<td colspan=\"3\" class=\"linha\">Recibo do Pagador</td></tr>")
				.append("<tr><td colspan=\"3\">").append(campo("Beneficiário", beneficiario)).append("</td>").append("<td>").append(campo("Agência/Código do Beneficiário", agenciaCodigo))
				.append("</td><td>").append(campo("Vencimento", vencimento)).append("</td></tr>")
				.append("<tr><td colspan=\"2\">").append(campo("Pagador", texto(titulo.getNomePagador()))).append("</td><td>").append(campo("Nº do Documento", texto(titulo.getNumeroDocumento())))
				.append("</td><td>").append(campo("Nosso Número", nossoNumero)).append("</td><td>").append(campo("Valor do Documento", valor)).append("</td></tr></table>")
				.append("<div class=\"corte\"></div>");

		// The compensation slip repeats the due date, beneficiary and number fields. Species DM,
		// acceptance N and the 60-day instruction are fixed text, and discount and charged value
		// are left blank to be filled in by hand.
		html.append("<table class=\"boleto\"><tr>").append(cabecalhoBanco).append("<td colspan=\"4\" class=\"linha\">").append(BoletoBancario.linhaDigitavel(codigoBarras)).append("</td></tr>")
				.append("<tr><td colspan=\"5\">").append(campo("Local de Pagamento", "Pagável em qualquer banco até o vencimento")).append("</td><td>").append(campo("Vencimento", vencimento)).append("</td></tr>")
				.append("<tr><td colspan=\"5\">").append(campo("Beneficiário", beneficiario)).append("</td><td>").append(campo("Agência/Código do Beneficiário", agenciaCodigo)).append("</td></tr>")
				.append("<tr><td>").append(campo("Data do Documento", data(titulo.getDataEmissao()))).append("</td><td colspan=\"2\">").append(campo("Nº do Documento", texto(titulo.getNumeroDocumento())))
				.append("</td><td>").append(campo("Espécie Doc.", "DM")).append("</td><td>").append(campo("Aceite", "N")).append("</td><td>").append(campo("Nosso Número", nossoNumero)).append("</td></tr>")
				.append("<tr><td>").append(campo("Data do Processamento", data(agora))).append("</td><td colspan=\"2\">").append(campo("Carteira", titulo.getCarteira())).append("</td><td colspan=\"2\">")
				.append(campo("Espécie", "R$")).append("</td><td>").append(campo("(=) Valor do Documento", valor)).append("</td></tr>")
				.append("<tr><td colspan=\"5\" rowspan=\"2\">").append(campo("Instruções (texto de responsabilidade do beneficiário)", "Não receber após 60 dias do vencimento."))
				.append("</td><td>").append(campo("(-) Desconto/Abatimento", "&nbsp;")).append("</td></tr><tr><td>").append(campo("(=) Valor Cobrado", "&nbsp;")).append("</td></tr>")
				.append("<tr><td colspan=\"6\">").append(campo("Pagador", pagador)).append("</td></tr></table>")
				.append(BoletoBancario.codigoBarrasHtml(codigoBarras)).append("<div class=\"corte\"></div></div>");
	}

	private static String campo(String rotulo, String valor) {
		// Labels are fixed literals and are not escaped, whereas values must already be escaped by
		// the caller.
		return "<span>" + rotulo + "</span>" + valor;
	}

	private static String texto(String texto) {
		// A null becomes an empty string; otherwise the text is HTML-encoded.
		return texto == null ? "" : StringUtil.codificaHtml(texto);
	}

	private static String data(Date data) {
		// A new SimpleDateFormat on every call, because that class keeps mutable state and must
		// not be shared across threads; a null date prints as empty.
		return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(data);
	}

	/**
	 * Throws ConfigurationException when the BO was not injected, so a wiring mistake shows on
	 * first use.
	 */
	public ParametroCobrancaBO<ParametroCobranca> getParametroCobrancaBO() {
		if (parametroCobrancaBO == null) {
			throw new ConfigurationException("BO de parâmetro de cobrança não informado.");
		}
		return parametroCobrancaBO;
	}

	public void setParametroCobrancaBO(ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO) {
		this.parametroCobrancaBO = parametroCobrancaBO;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documentos a receber não informado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public CobrancaBancariaBO<CobrancaBancaria> getCobrancaBancariaBO() {
		if (cobrancaBancariaBO == null) {
			throw new ConfigurationException("BO de cobrança bancária não informado.");
		}
		return cobrancaBancariaBO;
	}

	public void setCobrancaBancariaBO(CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO) {
		this.cobrancaBancariaBO = cobrancaBancariaBO;
	}

	/**
	 * Without the remittance facade, gerarRemessa fails at once with ConfigurationException.
	 */
	public ArquivoRemessaFacade getArquivoRemessaFacade() {
		if (arquivoRemessaFacade == null) {
			throw new ConfigurationException("Fachada de arquivo de remessa não informada.");
		}
		return arquivoRemessaFacade;
	}

	public void setArquivoRemessaFacade(ArquivoRemessaFacade arquivoRemessaFacade) {
		this.arquivoRemessaFacade = arquivoRemessaFacade;
	}
}
