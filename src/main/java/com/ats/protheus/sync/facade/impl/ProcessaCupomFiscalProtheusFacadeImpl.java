/*
 * Turns one CupomFiscal sale into a new CupomFiscalProtheus record, filling each field from the
 * coupon's branch, printer, customer, seller, items and closing payments, or with a fixed value.
 * converteProtheus is the only entry point. getTotalTroco supplies the change amount that it
 * subtracts from the cash paid. Nothing is kept between calls, so each conversion builds a fresh
 * entity. The inherited helpers ultimos, strZero, limitaTamanho, formatDate, formatTime and
 * roundedDouble shape the raw values.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.protheus.sync.pojo.entity.CupomFiscalProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PedidoItem;

/**
 * Entity should be CupomFiscalProtheus itself. The cast in converteProtheus is unchecked, so
 * binding a subclass would only fail later, where a caller uses the result as that subclass.
 */
public class ProcessaCupomFiscalProtheusFacadeImpl<Entity extends CupomFiscalProtheus, Pojo extends CupomFiscal> extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

	@Override
	public Entity converteProtheus(Pojo pojo) {

		Entity entity = (Entity) new CupomFiscalProtheus();

		entity.setIdPojo(pojo.getId());
		entity.setVersionPojo(pojo.getVersion());

		// Filial and impressora are read without null checks, so every coupon must carry both.
		// Only pessoa and vendedor may be absent.
		String filial = ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setFilial(filial);

		// The COO goes through ultimos and then strZero, both with width 6. numeroTitulo below
		// copies this value.
		String numeroNota = ultimos(pojo.getCoo().toString(), 6);
		numeroNota = strZero(numeroNota, 6);
		entity.setNumeroNota(numeroNota);

		// The machine number is appended as is, with no padding. This serie is later copied into
		// prefixo.
		String serieNota = "PV" + pojo.getImpressora().getNumeroMaquina();
		entity.setSerieNota(serieNota);

		// When the coupon has no customer, the field is sent as an empty string rather than null.
		String codigoCliente = pojo.getPessoa() == null ? "" : ultimos(pojo.getPessoa().getCodigo(), 6);
		entity.setCodigoCliente(codigoCliente);

		String lojaCliente = ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setLojaCliente(lojaCliente);

		String cgcCpfCliente = "";
		// Any tipoPessoa that is not Fisica is cast to Juridica. With no customer or no
		// tipoPessoa, the field stays empty.
		if (pojo.getPessoa() != null && pojo.getPessoa().getTipoPessoa() != null) {
			cgcCpfCliente = pojo.getPessoa().getTipoPessoa() instanceof Fisica ? ((Fisica) pojo.getPessoa().getTipoPessoa()).getCpf() : ((Juridica) pojo.getPessoa().getTipoPessoa()).getCnpj();
		}
		entity.setCgcCpfCliente(cgcCpfCliente);

		BoolAlfaProtheus formularioProprio = BoolAlfaProtheus.SIM;
		entity.setFormularioProprio(formularioProprio);

		String dataMovimento = formatDate(pojo.getDataPedido());
		entity.setDataMovimento(dataMovimento);

		String codigoCondicaoPagamento = "";
		entity.setCodigoCondicaoPagamento(codigoCondicaoPagamento);

		// sera o mesmo de entity.getNumeroNota()
		String numeroTitulo = entity.getNumeroNota();
		entity.setNumeroTitulo(numeroTitulo);

		String estadoDestinoMercadoria = "";
		// The UF is only read when the whole chain from pessoa to estado is present. Otherwise an
		// empty string is sent.
		if (pojo.getPessoa() != null && pojo.getPessoa().getEndereco() != null && pojo.getPessoa().getEndereco().getCidade() != null && pojo.getPessoa().getEndereco().getCidade().getEstado() != null) {
			estadoDestinoMercadoria = limitaTamanho(pojo.getPessoa().getEndereco().getCidade().getEstado().getUf(), 2);
		}
		entity.setEstadoDestinoMercadoria(estadoDestinoMercadoria);

		// sempre F
		String tipoConsumidor = "F";
		entity.setTipoConsumidor(tipoConsumidor);

		// valorBruto and valorMercadoria both come from getTotalItens, so they always match.
		Double valorBruto = roundedDouble(pojo.getTotalItens());
		entity.setValorBruto(valorBruto);

		Double valorFrete = 0.0d;
		entity.setValorFrete(valorFrete);

		String tipoFrete = "";
		entity.setTipoFrete(tipoFrete);

		Double icmsFrete = 0.0d;
		entity.setIcmsFrete(icmsFrete);

		Double valorSeguro = roundedDouble(pojo.getSeguro());
		entity.setValorSeguro(valorSeguro);

		Double valorMercadoria = roundedDouble(pojo.getTotalItens());
		entity.setValorMercadoria(valorMercadoria);

		Double valorIcms = 0.0d;
		Double baseIcms = 0.0d;

		// For each item, base = totalItemRateado × baseICMS% and value = base × aliquota%. For
		// example, 200 × 80% = 160 and 160 × 18% = 28.80. Items without a ComplementoECFItem add
		// zero. getItens must not be null.
		for (PedidoItem item : pojo.getItens()) {
			Double valorIcmsItem = 0.00d;
			Double baseIcmsItem = 0.00d;

			if (item.getComplemento() != null && item.getComplemento() instanceof ComplementoECFItem) {
				baseIcmsItem = item.getTotalItemRateado() * (((ComplementoECFItem) item.getComplemento()).getBaseICMS() / 100d);
				valorIcmsItem = baseIcmsItem * (((ComplementoECFItem) item.getComplemento()).getAliquotaICMSECF() / 100d);
			}

			baseIcms += baseIcmsItem;
			valorIcms += valorIcmsItem;

		}
		// The sums stay unrounded inside the loop and are rounded once here, so per-item rounding
		// does not pile up.
		valorIcms = roundedDouble(valorIcms);
		entity.setValorIcms(valorIcms);

		baseIcms = roundedDouble(baseIcms);
		entity.setBaseIcms(baseIcms);

		TipoDocumentoProtheus tipoDocumento = TipoDocumentoProtheus.NOTA_FISCAL;
		entity.setTipoDocumento(tipoDocumento);

		String codigoVendedor = pojo.getVendedor() == null ? "" : ultimos(pojo.getVendedor().getCodigo(), 6);
		entity.setCodigoVendedor(codigoVendedor);

		Double valorTotal = roundedDouble(pojo.getTotalPedido());
		entity.setValorTotal(valorTotal);

		String especieDocumento = "CF";
		entity.setEspecieDocumento(especieDocumento);

		// This uses the same machine number as serieNota, but zero-filled by strZero to width 4.
		String numeroEcf = String.valueOf(pojo.getImpressora().getNumeroMaquina());
		numeroEcf = strZero(numeroEcf, 4);
		entity.setNumeroEcf(numeroEcf);

		// fixo
		String flagEcf = "S";
		entity.setFlagEcf(flagEcf);

		// o mesmo da serie
		String prefixo = entity.getSerieNota();
		entity.setPrefixo(prefixo);

		String horaEmissao = formatTime(pojo.getDataHoraCupom());
		entity.setHoraEmissao(horaEmissao);

		// sempre 0.0
		Double moeda = 0.0d;
		entity.setMoeda(moeda);

		String lojaEntregaCliente = ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setLojaEntregaCliente(lojaEntregaCliente);

		String chaveAcesso = "";
		entity.setChaveAcesso(chaveAcesso);

		String flagImpressao = "";
		entity.setFlagImpressao(flagImpressao);

		Double pesoLiquidoTotal = 0.0d;
		entity.setPesoLiquidoTotal(pesoLiquidoTotal);

		Double pesoBrutoTotal = 0.0d;
		entity.setPesoBrutoTotal(pesoBrutoTotal);

		// sempre 0.00
		Double desconto = 0d;
		entity.setDesconto(desconto);

		// valor pago em dinheiro, descontado o troco
		Double valorAVista = (double) 0;
		// Only PagamentoPedidoDinheiro entries count, and a coupon without encerramento keeps 0.
		if (pojo.getEncerramento() != null) {
			for (FormaPagamentoPedido fp : pojo.getEncerramento().getFormasPagamento()) {
				if (fp instanceof PagamentoPedidoDinheiro) {
					valorAVista += fp.getValor();
				}
			}
		}
		// Change is worked out over all payment forms but comes out of cash. For a total of 80
		// paid with 50 by card and 50 in cash, troco is 20 and valorAVista is 50 − 20 = 30. A
		// negative result is sent as 0.
		valorAVista -= getTotalTroco(pojo);
		entity.setValorAVista(valorAVista < 0 ? 0d : DoubleUtil.round(valorAVista, 2));

		// cupons cancelados sao marcados com um asterisco
		String cancelada = NullUtil.booleanNotNull(pojo.getCancelado()) ? "*" : "";
		entity.setCancelada(cancelada);

		String xml = "";
		entity.setXml(xml);

		return entity;
	}

	/**
	 * Sums every payment value and subtracts the order total. Paying 100 on a total of 87.35 gives
	 * 12.65. The Pojo is passed here, so CupomFiscal must be a DoctoPedidoDevolucao.
	 */
	private Double getTotalTroco(DoctoPedidoDevolucao docto) {

		if (docto.getEncerramento() == null) {
			return 0d;
		}

		double total = 0d;

		for (FormaPagamentoPedido pag : docto.getEncerramento().getFormasPagamento()) {
			total += pag.getValor();
		}

		total -= docto.getTotalPedido();

		// Results under 0.009 become 0. This covers underpayment, which goes negative, and
		// floating-point residue left by the subtraction.
		if (total < 0.009) {
			total = 0d;
		}

		return DoubleUtil.round(total, 2);
	}

}
