/*
 * Writes an item (det) of an NF-e 4.00: the content of prod (code, GTIN, description, NCM, CFOP,
 * units, quantities, prices, the freight, insurance, discount and other costs shared to the item),
 * closes prod and writes imposto: the ICMS group of the CST (normal regime) or CSOSN (Simples
 * Nacional), with the origin of the goods as its first digit, the IPI, PIS and COFINS groups, or
 * the ISSQN of a service. preencheDetalheComplementoImposto writes the single item of a note that
 * only complements taxes, with the taxes of the note.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.talteno.base.adapter.AbstractNFeAdaptadorBean;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.enumeration.ReferenciaEANNFe;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.JNFeDetalhe;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes the children of one det item into a StAX writer. The caller must already have opened
 * prod, because both public methods close it with writeEndElement and then open and close imposto
 * themselves, leaving the writer inside det.
 */
public class JNFeDetalheAdaptador extends AbstractNFeAdaptadorBean {

	/**
	 * Written as cEAN and cEANTrib when the note asks for no GTIN or the item reference is not an
	 * accepted digit string, and always in the tax-complement item.
	 */
	private static final String SEM_GTIN = "SEM GTIN";

	/**
	 * Used by reducao to turn the share of the base that is kept into the reduction percentage
	 * written as pRedBC.
	 */
	private static final BigDecimal CEM = BigDecimal.valueOf(100);

	/**
	 * Injected through setParametroNFe; getParametroNFe throws ConfigurationException while it is
	 * unset.
	 */
	private ParametroNFe parametroNFe;

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		// Called only for its check, with the result discarded, so a missing parameter fails when
		// the bean is set up rather than at the first note.
		getParametroNFe();
	}

	/**
	 * Escreve o conteúdo de prod, fecha prod e escreve os impostos do item.
	 */
	public void preencheDetalhe(JNFeDetalhe detalhe, XMLStreamWriter writer, JNFe nFe) throws XMLStreamException {
		ItemNota itemNota = detalhe.getItem();
		// Deproxied so that the same object can later be deproxied again as a Servico when the
		// item is a service.
		Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);

		montaTag(writer, "cProd", item.getCodigo());
		// Computed once and written both as cEAN and cEANTrib, so the two tags always carry the
		// same value.
		String gtin = gtin(item, nFe);
		montaTag(writer, "cEAN", gtin);
		montaTag(writer, "xProd", descricao(item, nFe));
		montaTag(writer, "NCM", ncm(item));
		// The CFOP text passes through StringUtil.somenteDigitos; an item without a CFOP writes an
		// empty tag.
		montaTag(writer, "CFOP", itemNota.getCfop() == null ? "" : StringUtil.somenteDigitos(itemNota.getCfop().getCfop()));
		// The same unit, quantity and unit price are written for the commercial and the tax
		// fields. Null quantities and prices become zero through nz and are written with 4
		// decimals.
		String unidade = unidade(itemNota, item);
		montaTag(writer, "uCom", unidade);
		montaTag(writer, "qCom", formata(nz(itemNota.getQuantidade()), 4));
		montaTag(writer, "vUnCom", formata(nz(itemNota.getPreco()), 4));
		montaTag(writer, "vProd", f2d(itemNota.getTotalItem()));
		montaTag(writer, "cEANTrib", gtin);
		montaTag(writer, "uTrib", unidade);
		montaTag(writer, "qTrib", formata(nz(itemNota.getQuantidade()), 4));
		montaTag(writer, "vUnTrib", formata(nz(itemNota.getPreco()), 4));
		// The rateio is checked twice rather than once because vDesc, which comes from another
		// object, has to sit between vSeg and vOutro in the layout's element order.
		if (itemNota.getRateio() != null) {
			montaTagSePositivo(writer, "vFrete", itemNota.getRateio().getFreteRateado());
			montaTagSePositivo(writer, "vSeg", itemNota.getRateio().getSeguroRateado());
		}
		if (itemNota.getDescontoItem() != null) {
			montaTagSePositivo(writer, "vDesc", itemNota.getDescontoItem().getDescontoRateado());
		}
		if (itemNota.getRateio() != null) {
			montaTagSePositivo(writer, "vOutro", itemNota.getRateio().getDespesaAcessoriaRateada());
		}
		montaTag(writer, "indTot", "1");
		// The && short-circuits, so the parameter is only read, and can only throw, when the
		// target is a DocumentoSaida.
		if (nFe.getTarget() instanceof DocumentoSaida && getParametroNFe().getInforPedidoClie(nFe.getTarget().getFilial()) == SimNaoPerguntar.SIM) {
			montaTagOpcional(writer, "xPed", ((DocumentoSaida) nFe.getTarget()).getNumPedidoClie());
		}
		// Closes the prod element opened by the caller.
		writer.writeEndElement();

		writer.writeStartElement("imposto");
		// Services write ISSQN in place of ICMS and IPI; PIS and COFINS are written for goods and
		// services alike.
		if (detalhe.isServico()) {
			preencheIssqn(writer, itemNota, PersistentUtil.deproxy(item, Servico.class), nFe);
		} else {
			preencheIcms(writer, itemNota, nFe);
			preencheIpi(writer, itemNota);
		}
		// A missing PIS or COFINS passes a null CST, which preenchePisCofins writes as CST 99.
		preenchePisCofins(writer, "PIS", itemNota.getPis() == null ? null : itemNota.getPis().getCst(), itemNota.getPis(), itemNota.getQuantidade());
		preenchePisCofins(writer, "COFINS", itemNota.getCofins() == null ? null : itemNota.getCofins().getCst(), itemNota.getCofins(), itemNota.getQuantidade());
		writer.writeEndElement();
	}

	/**
	 * Escreve o item único de uma nota complementar de impostos, com os impostos da nota.
	 */
	public void preencheDetalheComplementoImposto(XMLStreamWriter writer, JNFe nFe) throws XMLStreamException {
		// The same code is used for cProd, prefixed with "CFOP", and for the CFOP tag.
		String cfop = nFe.getTarget() instanceof DocumentoSaida ? "5949" : "1949";
		montaTag(writer, "cProd", "CFOP" + cfop);
		montaTag(writer, "cEAN", SEM_GTIN);
		montaTag(writer, "xProd", "NOTA FISCAL COMPLEMENTAR DE IMPOSTO");
		montaTag(writer, "NCM", "00");
		montaTag(writer, "CFOP", cfop);
		montaTag(writer, "uCom", "UN");
		// Quantities and values are fixed zero strings, with 4 and 2 decimals as in
		// preencheDetalhe, so all of the item's content is in its tax groups.
		montaTag(writer, "qCom", "0.0000");
		montaTag(writer, "vUnCom", "0.0000");
		montaTag(writer, "vProd", "0.00");
		montaTag(writer, "cEANTrib", SEM_GTIN);
		montaTag(writer, "uTrib", "UN");
		montaTag(writer, "qTrib", "0.0000");
		montaTag(writer, "vUnTrib", "0.0000");
		montaTag(writer, "indTot", "1");
		writer.writeEndElement();

		// When the note has no ValorNF, or the ValorNF has no ICMS, null is passed to f2d for the
		// base, the rate and the value.
		ValorNF valor = nFe.getValorNF();
		writer.writeStartElement("imposto");
		writer.writeStartElement("ICMS");
		writer.writeStartElement("ICMS90");
		montaTag(writer, "orig", "0");
		montaTag(writer, "CST", "90");
		montaTag(writer, "modBC", "3");
		montaTag(writer, "vBC", f2d(valor == null || valor.getIcms() == null ? null : valor.getIcms().getBase()));
		montaTag(writer, "pICMS", f2d(valor == null || valor.getIcms() == null ? null : valor.getIcms().getAliquota()));
		montaTag(writer, "vICMS", f2d(valor == null || valor.getIcms() == null ? null : valor.getIcms().getValor()));
		writer.writeEndElement();
		writer.writeEndElement();
		preencheNaoTributado(writer, "PIS", "08");
		preencheNaoTributado(writer, "COFINS", "08");
		writer.writeEndElement();
	}

	/**
	 * A non-empty CSOSN takes precedence over the CST. The Simples branch closes both its group
	 * and ICMS and then returns early.
	 */
	private void preencheIcms(XMLStreamWriter writer, ItemNota item, JNFe nFe) throws XMLStreamException {
		writer.writeStartElement("ICMS");
		ImpostoItemNota icms = item.getIcm();
		ImpostoItemNota st = item.getSt();
		if (item.getCsosn() != null && !NullUtil.isEmpty(item.getCsosn().getCodigoCSOSN())) {
			String codigo = StringUtil.somenteDigitos(item.getCsosn().getCodigoCSOSN());
			// The origin is taken only when more than three digits remain, and the CSOSN is always
			// the last three. For example "1102" gives orig "1" and CSOSN "102", while "102" gives
			// orig "0".
			String orig = codigo.length() > 3 ? codigo.substring(0, 1) : "0";
			String csosn = StringUtil.ultimos(codigo, 3);
			// CSOSN 202 and 203 share the ICMSSN202 group. Any CSOSN not matched here is written
			// in ICMSSN102, carrying only its origin and its own code.
			if ("101".equals(csosn)) {
				writer.writeStartElement("ICMSSN101");
				montaIdentificacaoSN(writer, orig, csosn);
				montaTag(writer, "pCredSN", f2d(icms == null ? null : icms.getAliquota()));
				montaTag(writer, "vCredICMSSN", f2d(icms == null ? null : icms.getValor()));
			} else if ("201".equals(csosn)) {
				writer.writeStartElement("ICMSSN201");
				montaIdentificacaoSN(writer, orig, csosn);
				montaSt(writer, st);
				montaTag(writer, "pCredSN", f2d(icms == null ? null : icms.getAliquota()));
				montaTag(writer, "vCredICMSSN", f2d(icms == null ? null : icms.getValor()));
			} else if ("202".equals(csosn) || "203".equals(csosn)) {
				writer.writeStartElement("ICMSSN202");
				montaIdentificacaoSN(writer, orig, csosn);
				montaSt(writer, st);
			} else if ("500".equals(csosn)) {
				writer.writeStartElement("ICMSSN500");
				montaIdentificacaoSN(writer, orig, csosn);
			} else if ("900".equals(csosn)) {
				writer.writeStartElement("ICMSSN900");
				montaIdentificacaoSN(writer, orig, csosn);
				montaTag(writer, "modBC", "3");
				montaTag(writer, "vBC", f2d(icms == null ? null : icms.getBaseValor()));
				montaTag(writer, "pICMS", f2d(icms == null ? null : icms.getAliquota()));
				montaTag(writer, "vICMS", f2d(icms == null ? null : icms.getValor()));
			} else {
				writer.writeStartElement("ICMSSN102");
				montaIdentificacaoSN(writer, orig, csosn);
			}
			writer.writeEndElement();
			writer.writeEndElement();
			return;
		}
		// An item without a CST yields an empty code, which becomes CST "90" with origin "0".
		String codigo = StringUtil.somenteDigitos(item.getCst() == null ? "" : NullUtil.stringNotNull(item.getCst().getCodigoCST()));
		// The origin is taken only from codes longer than two digits. For example "020" gives orig
		// "0" and CST "20", and "100" gives orig "1" and CST "00".
		String orig = codigo.length() > 2 ? codigo.substring(0, 1) : "0";
		String cst = codigo.isEmpty() ? "90" : StringUtil.ultimos(StringUtil.strZero(codigo, 2), 2);
		// CSTs 41 and 50 are written inside the ICMS40 group while keeping their own value in the
		// CST tag.
		String grupo = "41".equals(cst) || "50".equals(cst) ? "40" : cst;
		writer.writeStartElement("ICMS" + grupo);
		montaTag(writer, "orig", orig);
		montaTag(writer, "CST", cst);
		// Only these CSTs carry their own ICMS base, rate and value. CSTs 20 and 70 also write
		// pRedBC before vBC, and any CST not listed here or below writes only orig and CST.
		if ("00".equals(cst) || "10".equals(cst) || "20".equals(cst) || "51".equals(cst) || "70".equals(cst) || "90".equals(cst)) {
			montaTag(writer, "modBC", "3");
			if ("20".equals(cst) || "70".equals(cst)) {
				montaTag(writer, "pRedBC", f2d(reducao(icms)));
			}
			montaTag(writer, "vBC", f2d(icms == null ? null : icms.getBaseValor()));
			montaTag(writer, "pICMS", f2d(icms == null ? null : icms.getAliquota()));
			montaTag(writer, "vICMS", f2d(icms == null ? null : icms.getValor()));
		}
		// CSTs 10, 30 and 70 always write the ST fields. CST 30 writes no ICMS of its own, and CST
		// 90 writes ST only when the ST value is above zero.
		if ("10".equals(cst) || "30".equals(cst) || "70".equals(cst) || ("90".equals(cst) && st != null && positivo(st.getValor()))) {
			montaSt(writer, st);
		}
		writer.writeEndElement();
		writer.writeEndElement();
	}

	private static boolean positivo(BigDecimal valor) {
		return valor != null && valor.signum() > 0;
	}

	/**
	 * The base percentage is the share of the base that is kept. For example 61.11 gives a
	 * reduction of 38.89, while a null or zero percentage gives a reduction of 0 instead of 100.
	 */
	private static BigDecimal reducao(ImpostoItemNota icms) {
		if (icms == null || icms.getBasePerc() == null || icms.getBasePerc().signum() == 0) {
			return BigDecimal.ZERO;
		}
		return CEM.subtract(icms.getBasePerc());
	}

	private void montaIdentificacaoSN(XMLStreamWriter writer, String orig, String csosn) throws XMLStreamException {
		montaTag(writer, "orig", orig);
		montaTag(writer, "CSOSN", csosn);
	}

	/**
	 * pMVAST is written only when the ST object is an STItem with an MVA. A null ST still writes
	 * all the other ST tags, passing null values.
	 */
	private void montaSt(XMLStreamWriter writer, ImpostoItemNota st) throws XMLStreamException {
		montaTag(writer, "modBCST", "4");
		if (st instanceof STItem && ((STItem) st).getMva() != null) {
			montaTag(writer, "pMVAST", f2d(((STItem) st).getMva()));
		}
		montaTag(writer, "vBCST", f2d(st == null ? null : st.getBaseValor()));
		montaTag(writer, "pICMSST", f2d(st == null ? null : st.getAliquota()));
		montaTag(writer, "vICMSST", f2d(st == null ? null : st.getValor()));
	}

	/**
	 * No IPI group is written at all when the item has no IPI or its CST is empty. Unlike PIS and
	 * COFINS, the IPI CST is not cut down to its last two characters.
	 */
	private void preencheIpi(XMLStreamWriter writer, ItemNota item) throws XMLStreamException {
		if (item.getIpi() == null || NullUtil.isEmpty(item.getIpi().getCst())) {
			return;
		}
		String cst = StringUtil.strZero(item.getIpi().getCst(), 2);
		writer.writeStartElement("IPI");
		String enquadramento = item.getIpi().getEnquadramentoIPI() == null ? null : item.getIpi().getEnquadramentoIPI().getCodigo();
		montaTag(writer, "cEnq", NullUtil.isEmpty(enquadramento) ? "999" : enquadramento);
		// CSTs 00, 49, 50 and 99 write the taxed group with base, rate and value. Any other CST
		// writes IPINT with only its CST.
		if ("00".equals(cst) || "49".equals(cst) || "50".equals(cst) || "99".equals(cst)) {
			writer.writeStartElement("IPITrib");
			montaTag(writer, "CST", cst);
			montaTag(writer, "vBC", f2d(item.getIpi().getBaseValor()));
			montaTag(writer, "pIPI", f2d(item.getIpi().getAliquota()));
			montaTag(writer, "vIPI", f2d(item.getIpi().getValor()));
		} else {
			writer.writeStartElement("IPINT");
			montaTag(writer, "CST", cst);
		}
		writer.writeEndElement();
		writer.writeEndElement();
	}

	private void preenchePisCofins(XMLStreamWriter writer, String tributo, String cstInformado, ImpostoItemNota imposto, BigDecimal quantidade) throws XMLStreamException {
		// An empty CST becomes "99". A CST containing non-digit characters makes Integer.parseInt
		// throw NumberFormatException.
		String cst = NullUtil.isEmpty(cstInformado) ? "99" : StringUtil.ultimos(StringUtil.strZero(cstInformado, 2), 2);
		int codigo = Integer.parseInt(cst);
		// CSTs 04 to 09 are non-taxed, 03 is taxed per unit, 01 and 02 write the Aliq group, and
		// every other code writes the Outr group with the same fields.
		if (codigo >= 4 && codigo <= 9) {
			preencheNaoTributado(writer, tributo, cst);
			return;
		}
		if (codigo == 3) {
			preencheQuantidade(writer, tributo, cst, imposto, quantidade);
			return;
		}
		writer.writeStartElement(tributo);
		writer.writeStartElement(tributo + (codigo == 1 || codigo == 2 ? "Aliq" : "Outr"));
		montaTag(writer, "CST", cst);
		montaTag(writer, "vBC", f2d(imposto == null ? null : imposto.getBaseValor()));
		// The rate is written with 4 decimals, while the base and the value are written with 2.
		montaTag(writer, "p" + tributo, formata(nz(imposto == null ? null : imposto.getAliquota()), 4));
		montaTag(writer, "v" + tributo, f2d(imposto == null ? null : imposto.getValor()));
		writer.writeEndElement();
		writer.writeEndElement();
	}

	/**
	 * CST 03 charges the tax per unit: the base is the item's quantity and the rate the tax of each
	 * unit, in reais.
	 */
	private void preencheQuantidade(XMLStreamWriter writer, String tributo, String cst, ImpostoItemNota imposto, BigDecimal quantidade) throws XMLStreamException {
		// The per-unit rate is derived from the value and the quantity. For example a value of
		// 12.50 over a quantity of 3 gives 4.1667 (HALF_UP); a zero or null quantity gives 0
		// instead of dividing.
		BigDecimal valor = nz(imposto == null ? null : imposto.getValor());
		writer.writeStartElement(tributo);
		writer.writeStartElement(tributo + "Qtde");
		montaTag(writer, "CST", cst);
		montaTag(writer, "qBCProd", formata(nz(quantidade), 4));
		montaTag(writer, "vAliqProd", formata(positivo(quantidade) ? valor.divide(quantidade, 4, RoundingMode.HALF_UP) : BigDecimal.ZERO, 4));
		montaTag(writer, "v" + tributo, f2d(valor));
		writer.writeEndElement();
		writer.writeEndElement();
	}

	private void preencheNaoTributado(XMLStreamWriter writer, String tributo, String cst) throws XMLStreamException {
		writer.writeStartElement(tributo);
		writer.writeStartElement(tributo + "NT");
		montaTag(writer, "CST", cst);
		writer.writeEndElement();
		writer.writeEndElement();
	}

	private void preencheIssqn(XMLStreamWriter writer, ItemNota item, Servico servico, JNFe nFe) throws XMLStreamException {
		ImpostoItemNota iss = item.getIss();
		writer.writeStartElement("ISSQN");
		montaTag(writer, "vBC", f2d(iss == null ? null : iss.getBaseValor()));
		montaTag(writer, "vAliq", f2d(iss == null ? null : iss.getAliquota()));
		montaTag(writer, "vISSQN", f2d(iss == null ? null : iss.getValor()));
		montaTag(writer, "cMunFG", nFe.getCMunFG());
		String lista = servico.getImposto() == null || servico.getImposto().getListaServico() == null ? ""
				: StringUtil.somenteDigitos(NullUtil.stringNotNull(servico.getImposto().getListaServico().getItemListaServico()));
		// The service code is the digits of the list item with a dot before its last two, so
		// "1401" is written as "14.01".
		lista = StringUtil.strZero(lista, 4);
		montaTag(writer, "cListServ", lista.substring(0, lista.length() - 2) + "." + lista.substring(lista.length() - 2));
		montaTag(writer, "indISS", "1");
		montaTag(writer, "indIncentivo", "2");
		writer.writeEndElement();
	}

	/**
	 * When a GTIN is allowed, the reference's digits are kept only if there are exactly 8, 12, 13
	 * or 14 of them. A 10-digit or empty reference becomes SEM_GTIN.
	 */
	private String gtin(Item item, JNFe nFe) {
		if (nFe.getReferenciaEAN() == ReferenciaEANNFe.SEM_GTIN) {
			return SEM_GTIN;
		}
		String referencia = StringUtil.somenteDigitos(NullUtil.stringNotNull(item.getReferencia()));
		return referencia.matches("\\d{8}|\\d{12,14}") ? referencia : SEM_GTIN;
	}

	/**
	 * The extended description is used only when the note enables it and the item has one. The
	 * text is trimmed, runs of whitespace become a single space, and the result is limited to 120
	 * characters.
	 */
	private static String descricao(Item item, JNFe nFe) {
		String descricao = nFe.isUtilizarDescricaoEstendida() && !NullUtil.isEmpty(item.getDescricaoExtendida()) ? item.getDescricaoExtendida()
				: item.getDescricao();
		return StringUtil.limitaTamanho(NullUtil.stringNotNull(descricao).trim().replaceAll("\\s+", " "), 120);
	}

	private static String ncm(Item item) {
		String ncm = item.getClassificacaoFiscal() == null ? "" : StringUtil.somenteDigitos(NullUtil.stringNotNull(item.getClassificacaoFiscal().getCodigoNcm()));
		// Any NCM that does not have exactly 8 digits, including a missing one, is written as
		// "00".
		return ncm.length() == 8 ? ncm : "00";
	}

	/**
	 * The unit of the note item is preferred, then the unit of the stock item, and "UN" when
	 * neither has one.
	 */
	private static String unidade(ItemNota itemNota, Item item) {
		if (itemNota.getUnidade() != null && itemNota.getUnidade().getUnidade() != null) {
			return itemNota.getUnidade().getUnidade().getUnidade();
		}
		return item.getUnidade() != null && item.getUnidade().getUnidade() != null ? item.getUnidade().getUnidade().getUnidade() : "UN";
	}

	private static BigDecimal nz(BigDecimal valor) {
		return valor == null ? BigDecimal.ZERO : valor;
	}

	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Parâmetros de NF-e não informados.");
		}
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
}
