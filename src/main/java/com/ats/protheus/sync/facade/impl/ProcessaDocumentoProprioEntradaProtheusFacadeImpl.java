/*
 * Turns one inbound own-issue fiscal document into a NotaEntradaProtheus row for synchronization,
 * filling every field in a fixed order. Text passes through the base class helpers with the size
 * given in each field comment. Those helpers strip accents and turn null into an empty string.
 * Money values go through roundedDouble, which gives two decimals and turns null into zero.
 * Whether the operation is a sales return decides three fields: formularioProprio, tipoDocumento
 * and especieDocumento. The base listaEntidades calls this once per pojo; a NullPointerException
 * from an unchecked getter chain is recorded in the sync history there.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.protheus.sync.pojo.entity.NotaEntradaProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

public class ProcessaDocumentoProprioEntradaProtheusFacadeImpl<Entity extends NotaEntradaProtheus, Pojo extends DocumentoProprioEntrada> extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

	@Override
	public Entity converteProtheus(final Pojo pojo) {
		// The cast is unchecked; the object built is always exactly a NotaEntradaProtheus,
		// whatever type Entity is bound to.
		final Entity entity = (Entity) new NotaEntradaProtheus();

		/* Passa o id e a versão do pojo para dentro da entidade NotaEntradaProtheus */
		entity.setIdPojo(pojo.getId());
		// Id and version tie the row back to the source record and the version it was read at.
		entity.setVersionPojo(pojo.getVersion());

		/* Campo Filial - Charset Utf8 Size 2 */
		final String filial = ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setFilial(filial);

		/* Campo Nota Fiscal - Charset Utf8 Size 9 */
		final String numeroNota = ultimos(pojo.getNumero(), 9);
		entity.setNumeroNota(numeroNota);

		/* Campo Série Nota Fiscal - Charset Utf8 Size 3 */
		final String serieNota = ultimos(pojo.getSerie(), 3);
		entity.setSerieNota(serieNota);

		/* Campo Fornecedor Nota - Charset Utf8 Size 6 */
		final String codigoFornecedor = ultimos(pojo.getPessoa().getCodigo(), 6);
		entity.setCodigoFornecedor(codigoFornecedor);

		/* Campo Loja Fornecedor - Charset Utf8 Size 2 */
		final String lojaFornecedor = ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setLojaFornecedor(lojaFornecedor);

		/* Campo CPF/CNPJ Fornecedor */
		final String cgcCpfFornecedor = pojo.getPessoa().getTipoPessoa() instanceof Fisica ? ((Fisica) pojo.getPessoa().getTipoPessoa()).getCpf() : ((Juridica) pojo.getPessoa().getTipoPessoa()).getCnpj();
		entity.setCgcCpfFornecedor(cgcCpfFornecedor);

		/* Campo Formulario Proprio */
		BoolAlfaProtheus formularioProprio = BoolAlfaProtheus.NAO;
		// A null operation counts as not a sales return, so the flag stays NAO.
		if ((pojo.getOperacao() != null) && pojo.getOperacao().getDevolucaoVendas()) {
			formularioProprio = BoolAlfaProtheus.SIM;
		}
		entity.setFormularioProprio(formularioProprio);

		/* Campo Data Movimento */
		final String dataMovimento = formatDate(pojo.getDataEmissao());
		entity.setDataMovimento(dataMovimento);

		/* Campo Hora Emissao Nota */
		final String horaEmissao = pojo.getHoraEntrada();
		entity.setHoraEmissao(horaEmissao);

		/* Campo Data Digitacao */
		final String dataDigitacao = formatDate(pojo.getDataEntrada());
		entity.setDataDigitacao(dataDigitacao);

		/* Campo Dt Receb Mercadoria */
		final String dataRecebimentoMercadoria = formatDate(pojo.getDataEntrada());
		entity.setDataRecebimentoMercadoria(dataRecebimentoMercadoria);

		/* Campo Condicao Pagamento - Charset Utf8 Size 3 */
		String codigoCondicaoPagamento = "";
		if (pojo.getPagamento() != null) {
			if (pojo.getPagamento().getCondicaoPagamento() != null) {
				codigoCondicaoPagamento = ultimos(pojo.getPagamento().getCondicaoPagamento().getCodigo().toString(), 3);
			}
		}
		entity.setCodigoCondicaoPagamento(codigoCondicaoPagamento);

		/* Campo Numero do Titulo - Charset Utf8 Size 9 */
		final String numeroTitulo = entity.getNumeroNota();
		entity.setNumeroTitulo(numeroTitulo);

		/* Campo Estado Origem de Mercadoria - Charset Utf8 Size 2 */
		String estadoOrigemMercadoria = "";
		if (pojo.getPessoa().getEndereco() != null) {
			if (pojo.getPessoa().getEndereco().getCidade() != null) {
				if (pojo.getPessoa().getEndereco().getCidade().getEstado() != null) {
					if (pojo.getPessoa().getEndereco().getCidade().getEstado().getUf() != null) {
						estadoOrigemMercadoria = pojo.getPessoa().getEndereco().getCidade().getEstado().getUf();

						estadoOrigemMercadoria = limitaTamanho(estadoOrigemMercadoria, 2);
					}
				}
			}
		}
		entity.setEstadoOrigemMercadoria(estadoOrigemMercadoria);

		/* Campo Valor do Frete */
		final Double valorFrete = roundedDouble(pojo.getValorNF().getFrete().getValorTotalFrete());
		entity.setValorFrete(valorFrete);

		/* Campo FOB Tem Frete C/S */
		final String tipoFrete = "";
		entity.setTipoFrete(tipoFrete);

		/* Campo Valor Total Produtos */
		final Double valorMercadoria = roundedDouble(pojo.getValorNF().getTotalNF().getValorTotalItens());
		entity.setValorMercadoria(valorMercadoria);

		/* Campo Valor Despesas */
		final Double valorDespesaAcessoria = roundedDouble(pojo.getValorNF().getDespesaAcessoria().getValorForaNF());
		entity.setValorDespesaAcessoria(valorDespesaAcessoria);

		/* Campo Valor do Desconto */
		final Double valorDesconto = roundedDouble(pojo.getValorNF().getDesconto().getTotalGeral());
		entity.setValorDesconto(valorDesconto);

		/* Campo Valor Bruto Nota */
		final Double valorBruto = roundedDouble(pojo.getValorNF().getTotalNF().getValorTotalNota());
		entity.setValorBruto(valorBruto);

		/* Campo Vlr ICMS Nota */
		final Double valorIcms = roundedDouble(pojo.getValorNF().getIcms().getValor());
		entity.setValorIcms(valorIcms);

		/* Campo Base Calc ICMS Nota */
		final Double baseIcms = roundedDouble(pojo.getValorNF().getIcms().getBase());
		entity.setBaseIcms(baseIcms);

		/* Campo Valor IPI da Nota */
		final Double valorIpi = roundedDouble(pojo.getValorNF().getIpi().getValor());
		entity.setValorIpi(valorIpi);

		/* Campo Base Calc IPI Nota */
		final Double baseIpi = roundedDouble(pojo.getValorNF().getIpi().getBase());
		entity.setBaseIpi(baseIpi);

		/* Campo Tipo de Documento */
		TipoDocumentoProtheus tipoDocumento = TipoDocumentoProtheus.NOTA_FISCAL;
		// Uses the same sales-return test as formularioProprio, so a return always carries both
		// SIM and DEVOLUCAO.
		if ((pojo.getOperacao() != null) && pojo.getOperacao().getDevolucaoVendas()) {
			tipoDocumento = TipoDocumentoProtheus.DEVOLUCAO;
		}
		entity.setTipoDocumento(tipoDocumento);

		/* Campo Especie de Documento */
		String especieDocumento = "NFE";
		// Must follow the tipoDocumento choice: DEVOLUCAO gives SPED, everything else NFE.
		if (tipoDocumento.equals(TipoDocumentoProtheus.DEVOLUCAO)) {
			especieDocumento = "SPED";
		}
		entity.setEspecieDocumento(especieDocumento);

		/* Campo Base Calc PIS Nota */
		final Double basePis = roundedDouble(pojo.getValorNF().getPis().getBase());
		entity.setBasePis(basePis);

		/* Campo Base Calc COFINS Nota */
		final Double baseCofins = roundedDouble(pojo.getValorNF().getCofins().getBase());
		entity.setBaseCofins(baseCofins);

		/* Campo Aliq Calc PIS */
		final Double aliquotaPis = roundedDouble(pojo.getValorNF().getPis().getAliquota());
		entity.setAliquotaPis(aliquotaPis);

		/* Campo Aliq Calc COFINS */
		final Double aliquotaCofins = roundedDouble(pojo.getValorNF().getCofins().getAliquota());
		entity.setAliquotaCofins(aliquotaCofins);

		/* Campo Vlr PIS Nota */
		final Double valorPis = roundedDouble(pojo.getValorNF().getPis().getValor());
		entity.setValorPis(valorPis);

		/* Campo Vlr COFINS Nota */
		final Double valorCofins = roundedDouble(pojo.getValorNF().getCofins().getValor());
		entity.setValorCofins(valorCofins);

		/* Campo Prefixo */
		final String prefixo = "DPE";
		entity.setPrefixo(prefixo);

		/* Campo Status */
		final String status = "A";
		entity.setStatus(status);

		/* Campo Recolhe ISS */
		final BoolAlfaProtheus recolheIss = BoolAlfaProtheus.NAO;
		entity.setRecolheIss(recolheIss);

		/* Campo Flag Impressao */
		final BoolAlfaProtheus flagImpressao = BoolAlfaProtheus.NAO;
		entity.setFlagImpressao(flagImpressao);

		/* Campo Chave NFe */
		final String chaveNfe = "";
		entity.setChaveNfe(chaveNfe);

		/* Campo Moeda */
		final Double moeda = 1D;
		entity.setMoeda(moeda);

		return entity;
	}

}
