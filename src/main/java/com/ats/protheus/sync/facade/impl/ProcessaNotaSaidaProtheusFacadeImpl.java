/*
 * Builds a NotaSaidaProtheus record from an outgoing invoice (DocumentoSaida). It copies
 * identifiers cut from the branch, customer and first order, fills fixed Protheus codes, and
 * rounds the money totals from the invoice value block. It adds the NF-e key and the signed XML
 * when an electronic note exists. The cash amount comes from summing the cash payment forms and
 * subtracting the change that getTotalTroco derives. The helpers ultimos, strZero, limitaTamanho,
 * formatDate and roundedDouble are inherited from ProcessaEntityProtheusFacadeImpl.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.protheus.sync.pojo.entity.NotaSaidaProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;

public class ProcessaNotaSaidaProtheusFacadeImpl<Entity extends NotaSaidaProtheus, Pojo extends DocumentoSaida>
		extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

	/**
	 * Most getter chains (branch, customer address, value blocks, first order) are not
	 * null-checked, so an invoice missing any of them stops the conversion with a
	 * NullPointerException.
	 */
	@Override
	public Entity converteProtheus(Pojo pojo) throws Exception {
		Entity entity;
		String stringValue;
		Double value;
		// The unchecked cast always yields a plain NotaSaidaProtheus, whatever Entity is bound to.
		entity = (Entity) new NotaSaidaProtheus();
		entity.setIdPojo(pojo.getId());
		entity.setVersionPojo(pojo.getVersion());
		stringValue = ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setFilial(stringValue);
		// The number keeps only its last 9 characters and is then run through strZero with width
		// 9. That value is reused as the title number below.
		stringValue = ultimos(pojo.getNumero(), 9);
		stringValue = strZero(stringValue, 9);
		entity.setNumeroNota(stringValue);
		// The series is "0" followed by the last two characters of the branch code, so a branch
		// code ending in "07" gives "007". The same value is reused as the prefix.
		stringValue = "0" + ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setSerieNota(stringValue);
		stringValue = ultimos(pojo.getPessoa().getCodigo(), 6);
		entity.setCodigoCliente(stringValue);
		stringValue = ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setLojaCliente(stringValue);
		stringValue = "";
		if (pojo.getPessoa().getTipoPessoa() != null) {
			// Any TipoPessoa that is not Fisica is cast to Juridica. Another subtype would throw
			// ClassCastException. With no type set, the field stays empty.
			stringValue = (pojo.getPessoa().getTipoPessoa() instanceof Fisica) ? ((Fisica) pojo.getPessoa().getTipoPessoa()).getCpf() : ((Juridica) pojo.getPessoa().getTipoPessoa()).getCnpj();
		}
		entity.setCgcCpfCliente(stringValue);
		BoolAlfaProtheus boolAlfaValue = BoolAlfaProtheus.SIM;
		entity.setFormularioProprio(boolAlfaValue);
		stringValue = formatDate(pojo.getDataEmissao());
		entity.setDataMovimento(stringValue);
		stringValue = "";
		if (pojo.getPagamento() != null && pojo.getPagamento().getCondicaoPagamento() != null && pojo.getPagamento().getCondicaoPagamento().getCodigo() != null) {
			stringValue = pojo.getPagamento().getCondicaoPagamento().getCodigo().toString();
		}
		entity.setCodigoCondicaoPagamento(stringValue);
		stringValue = entity.getNumeroNota();
		entity.setNumeroTitulo(stringValue);
		stringValue = limitaTamanho(pojo.getPessoa().getEndereco().getCidade().getEstado().getUf(), 2);
		entity.setEstadoDestinoMercadoria(stringValue);
		stringValue = "F";
		entity.setTipoConsumidor(stringValue);
		value = roundedDouble(pojo.getValorNF().getTotalNF().getValorTotalItens());
		entity.setValorBruto(value);
		// The total freight value fills both the freight field and the ICMS freight field.
		value = roundedDouble(pojo.getValorNF().getFrete().getValorTotalFrete());
		entity.setValorFrete(value);
		stringValue = "";
		entity.setTipoFrete(stringValue);
		value = roundedDouble(pojo.getValorNF().getFrete().getValorTotalFrete());
		entity.setIcmsFrete(value);
		value = roundedDouble(pojo.getValorNF().getSeguro().getValorSeguro());
		entity.setValorSeguro(value);
		value = roundedDouble(pojo.getValorNF().getTotalNF().getValorTotalItens());
		entity.setValorMercadoria(value);
		value = roundedDouble(pojo.getValorNF().getIcms().getValor());
		entity.setValorIcms(value);
		value = roundedDouble(pojo.getValorNF().getIcms().getBase());
		entity.setBaseIcms(value);
		TipoDocumentoProtheus tipoDocumentoValue = TipoDocumentoProtheus.NOTA_FISCAL;
		entity.setTipoDocumento(tipoDocumentoValue);
		// Only the first order of the invoice is consulted, cast to DoctoPedidoDevolucao. A
		// missing seller becomes "" before being cut to 6 characters.
		stringValue = CollectionUtil.primeiro(pojo.getPedidos()).getVendedor() == null ? "" : CollectionUtil.primeiro(pojo.getPedidos()).getVendedor().getCodigo();
		stringValue = ultimos(stringValue, 6);
		entity.setCodigoVendedor(stringValue);
		value = roundedDouble(pojo.getValorNF().getTotalNF().getValorTotalNota());
		entity.setValorTotal(value);
		stringValue = "SPED";
		entity.setEspecieDocumento(stringValue);
		stringValue = "";
		entity.setNumeroEcf(stringValue);
		stringValue = "";
		entity.setFlagEcf(stringValue);
		stringValue = entity.getSerieNota();
		entity.setPrefixo(stringValue);
		stringValue = pojo.getHoraSaida();
		entity.setHoraEmissao(stringValue);
		value = 0D;
		entity.setMoeda(value);
		stringValue = ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setLojaEntregaCliente(stringValue);
		stringValue = "";
		if (pojo.getNotaFiscalEletronica() != null && pojo.getNotaFiscalEletronica().getChaveAcesso() != null) {
			stringValue = pojo.getNotaFiscalEletronica().getChaveAcesso();
		}
		entity.setChaveAcesso(stringValue);
		// The flag is "S" whenever an NF-e object exists, even if it has no access key.
		entity.setFlagImpressao(pojo.getNotaFiscalEletronica() == null ? "N" : "S");
		value = 0D;
		entity.setPesoLiquidoTotal(value);
		value = 0D;
		entity.setPesoBrutoTotal(value);
		value = roundedDouble(pojo.getValorNF().getDesconto().getForaNF());
		entity.setDesconto(value);
		// cash payments minus the change given back
		value = 0D;
		// Only PagamentoPedidoDinheiro forms count here. Without a closing the sum stays 0.
		if (pojo.getEncerramento() != null) {
			for (final FormaPagamentoPedido fp : pojo.getEncerramento().getFormasPagamento()) {
				if (fp instanceof PagamentoPedidoDinheiro) {
					value += fp.getValor();
				}
			}
		}
		value -= this.getTotalTroco(pojo);
		// A negative result is clamped to 0, otherwise it is rounded to 2 places. Example: cash
		// 50, total 42.30 gives change 7.70 and cash value 42.30. Example: card 100, total 90
		// gives change 10 and cash -10, which becomes 0.
		value = (value.doubleValue() < 0) ? 0 : DoubleUtil.round(value, 2);
		entity.setValorAVista(value);
		// "*" marks a cancelled invoice. Otherwise the field is empty.
		stringValue = NullUtil.booleanNotNull(pojo.isCancelada()) ? "*" : "";
		entity.setCancelada(stringValue);
		stringValue = "";
		// Only getXmlNFe is checked. getNfeAssinada is dereferenced directly.
		if (pojo.getNotaFiscalEletronica() != null && pojo.getNotaFiscalEletronica().getXmlNFe() != null) {
			stringValue = pojo.getNotaFiscalEletronica().getXmlNFe().getNfeAssinada().getDocXml();
			stringValue = this.xmlAsCData(stringValue);
		}
		entity.setXml(stringValue);
		return entity;
	}

	/**
	 * Wraps the signed XML in a CDATA section so it travels as literal text inside the outgoing
	 * record.
	 */
	private String xmlAsCData(final String stringValue) {
		return "<![CDATA[" + stringValue + "]]>";
	}

	/**
	 * Sums every payment form regardless of kind. A null closing counts as 0 paid.
	 */
	private Double getValorPago(final Encerramento encerramento) {
		if (encerramento == null) {
			return 0D;
		}
		Double valorPago = 0D;
		for (final FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
			valorPago = valorPago + forma.getValor();
		}
		return valorPago;
	}

	/**
	 * Change is everything paid minus the note total. Any result below 0.009 (underpaid, or under
	 * a cent over) counts as no change. Example: paid 100, total 99.995 gives 0.005, which becomes
	 * 0.
	 */
	private Double getTotalTroco(final Pojo pojo) {
		Double total = this.getValorPago(pojo.getEncerramento()) - pojo.getValorNF().getTotalNF().getValorTotalNota().doubleValue();
		if (total < 0.009) {
			total = 0D;
		}
		return DoubleUtil.round(total, 2);
	}

}
