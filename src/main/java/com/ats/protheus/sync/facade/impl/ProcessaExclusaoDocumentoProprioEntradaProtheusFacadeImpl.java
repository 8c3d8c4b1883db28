/*
 * Builds the deletion record for an inbound own-issue fiscal document. Only the fields that
 * identify the note are filled from the pojo: filial, number, series, supplier CPF/CNPJ, the
 * own-form flag and the document type. Every other field gets an empty string, zero or NAO, and
 * deleted is set to "*".
 * Because getAcao returns EXLCLUSAO, the base listaEntidades reads its pojos through
 * buscaItensExcluir and passes each one to converteProtheus here.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.protheus.sync.pojo.entity.NotaEntradaProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

public class ProcessaExclusaoDocumentoProprioEntradaProtheusFacadeImpl<Entity extends NotaEntradaProtheus, Pojo extends DocumentoProprioEntrada> extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

	@Override
	public Entity converteProtheus(final Pojo pojo) {
		// The cast is unchecked; the object built is always exactly a NotaEntradaProtheus.
		final Entity entity = (Entity) new NotaEntradaProtheus();

		/* Passa o id e a versão do pojo para dentro da entidade NotaEntradaProtheus */
		entity.setIdPojo(pojo.getId());
		entity.setVersionPojo(pojo.getVersion());

		// The filial goes through PersistentUtil.inicializa before its code is read. tipoPessoa
		// and operacao go through deproxy, and the instanceof test below runs on those results
		// rather than on the getter values.
		PersistentUtil.inicializa(pojo.getFilial());
		final TipoPessoa tipoPessoa = PersistentUtil.deproxy(pojo.getPessoa().getTipoPessoa(), TipoPessoa.class);
		final OperacaoEntrada operacao = PersistentUtil.deproxy(pojo.getOperacao(), OperacaoEntrada.class);

		/* Campo Filial - Charset Utf8 Size 2 */
		final String filial = ultimos(pojo.getFilial().getCodigoFilial(), 2);
		entity.setFilial(filial);

		/* Campo Nota Fiscal - Charset Utf8 Size 9 */
		final String numeroNota = ultimos(pojo.getNumero(), 9);
		entity.setNumeroNota(numeroNota);

		/* Campo Série Nota Fiscal - Charset Utf8 Size 3 */
		final String serieNota = ultimos(pojo.getSerie(), 3);
		entity.setSerieNota(serieNota);

		/* Campo Fornecedor Nota */
		final String codigoFornecedor = "";
		entity.setCodigoFornecedor(codigoFornecedor);

		/* Campo Loja Fornecedor */
		final String lojaFornecedor = "";
		entity.setLojaFornecedor(lojaFornecedor);

		/* Campo CPF/CNPJ Fornecedor */
		final String cgcCpfFornecedor = tipoPessoa instanceof Fisica ? ((Fisica) tipoPessoa).getCpf() : ((Juridica) tipoPessoa).getCnpj();
		entity.setCgcCpfFornecedor(cgcCpfFornecedor);

		/* Campo Formulario Proprio */
		BoolAlfaProtheus formularioProprio = BoolAlfaProtheus.NAO;
		// The own-form flag follows the sales-return test, as tipoDocumento below does.
		if ((operacao != null) && operacao.getDevolucaoVendas()) {
			formularioProprio = BoolAlfaProtheus.SIM;
		}
		entity.setFormularioProprio(formularioProprio);

		/* Campo Data Movimento */
		final String dataMovimento = "";
		entity.setDataMovimento(dataMovimento);

		/* Campo Hora Emissao Nota */
		final String horaEmissao = "";
		entity.setHoraEmissao(horaEmissao);

		/* Campo Data Digitacao */
		final String dataDigitacao = "";
		entity.setDataDigitacao(dataDigitacao);

		/* Campo Dt Receb Mercadoria */
		final String dataRecebimentoMercadoria = "";
		entity.setDataRecebimentoMercadoria(dataRecebimentoMercadoria);

		/* Campo Condicao Pagamento */
		final String codigoCondicaoPagamento = "";
		entity.setCodigoCondicaoPagamento(codigoCondicaoPagamento);

		/* Campo Numero do Titulo */
		final String numeroTitulo = "";
		entity.setNumeroTitulo(numeroTitulo);

		/* Campo Estado Origem de Mercadoria */
		final String estadoOrigemMercadoria = "";
		entity.setEstadoOrigemMercadoria(estadoOrigemMercadoria);

		/* Campo Valor do Frete */
		final Double valorFrete = 0D;
		entity.setValorFrete(valorFrete);

		/* Campo FOB Tem Frete C/S */
		final String tipoFrete = "";
		entity.setTipoFrete(tipoFrete);

		/* Campo Valor Total Produtos */
		final Double valorMercadoria = 0D;
		entity.setValorMercadoria(valorMercadoria);

		/* Campo Valor Despesas */
		final Double valorDespesaAcessoria = 0D;
		entity.setValorDespesaAcessoria(valorDespesaAcessoria);

		/* Campo Valor do Desconto */
		final Double valorDesconto = 0D;
		entity.setValorDesconto(valorDesconto);

		/* Campo Valor Bruto Nota */
		final Double valorBruto = 0D;
		entity.setValorBruto(valorBruto);

		/* Campo Vlr ICMS Nota */
		final Double valorIcms = 0D;
		entity.setValorIcms(valorIcms);

		/* Campo Base Calc ICMS Nota */
		final Double baseIcms = 0D;
		entity.setBaseIcms(baseIcms);

		/* Campo Valor IPI da Nota */
		final Double valorIpi = 0D;
		entity.setValorIpi(valorIpi);

		/* Campo Base Calc IPI Nota */
		final Double baseIpi = 0D;
		entity.setBaseIpi(baseIpi);

		/* Campo Tipo de Documento */
		TipoDocumentoProtheus tipoDocumento = TipoDocumentoProtheus.NOTA_FISCAL;
		if ((operacao != null) && operacao.getDevolucaoVendas()) {
			tipoDocumento = TipoDocumentoProtheus.DEVOLUCAO;
		}
		entity.setTipoDocumento(tipoDocumento);

		/* Campo Especie de Documento */
		final String especieDocumento = "";
		entity.setEspecieDocumento(especieDocumento);

		/* Campo Base Calc PIS Nota */
		final Double basePis = 0D;
		entity.setBasePis(basePis);

		/* Campo Base Calc COFINS Nota */
		final Double baseCofins = 0D;
		entity.setBaseCofins(baseCofins);

		/* Campo Aliq Calc PIS */
		final Double aliquotaPis = 0D;
		entity.setAliquotaPis(aliquotaPis);

		/* Campo Aliq Calc COFINS */
		final Double aliquotaCofins = 0D;
		entity.setAliquotaCofins(aliquotaCofins);

		/* Campo Vlr PIS Nota */
		final Double valorPis = 0D;
		entity.setValorPis(valorPis);

		/* Campo Vlr COFINS Nota */
		final Double valorCofins = 0D;
		entity.setValorCofins(valorCofins);

		/* Campo Prefixo */
		final String prefixo = "";
		entity.setPrefixo(prefixo);

		/* Campo Status */
		final String status = "";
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
		final Double moeda = 0D;
		entity.setMoeda(moeda);

		/* Marca o registro como excluído */
		final String deleted = "*";
		entity.setDeleted(deleted);

		return entity;
	}

	@Override
	public AcaoSync getAcao() {
		// Returning this constant makes listaEntidades read the exclusion list instead of the sync
		// list.
		return AcaoSync.EXLCLUSAO;
	}

}
