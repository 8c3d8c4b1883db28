/*
 * Converts the item lines (ItemNota) of inbound fiscal documents into NotaEntradaItemProtheus
 * records. buscaItensSincronizar gathers the candidates from two sources, items of
 * DocumentoProprioEntrada and items of NotaEntradaMercadoria, and returns them as one list.
 * converteProtheus then maps each item. Header fields come from the item's nota, tax fields from
 * the item's IPI, ICMS, PIS and COFINS parts, and many accounting fields are fixed constants.
 * setItemBO must run before any conversion, because the product lookup goes through getItemBO,
 * which throws when no ItemBO was set.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisProtheus;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.protheus.sync.pojo.entity.NotaEntradaItemProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

import java.util.Date;
import java.util.List;

public class ProcessaDocumentoEntradaItemProtheusFacadeImpl<Entity extends NotaEntradaItemProtheus, Pojo extends ItemNota> extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

	/**
	 * This ItemBO is injected through setItemBO. It is only used to fetch the item's
	 * DadosAdicionais of type PROTHEUS.
	 */
	private ItemBO<Item> itemBO;

	@Override
	public List<Pojo> buscaItensSincronizar(Date ultimoVersion) {
		// Items of own inbound documents come from the generic search keyed on "nota".
		// Merchandise-note items come from a dedicated query. addAll then appends the second list
		// to the first, so the first result must be mutable. Own documents come first, and
		// duplicates are not removed.
		List<Pojo> itensDocProprioEntrada = (List<Pojo>) getUtilityBO().genericBuscaItensSincronizar(ultimoVersion, this.getClassPojo(), "nota", DocumentoProprioEntrada.class);
		List<Pojo> itensNotaEntradaMerc = (List<Pojo>) getUtilityBO().buscaItensNotaEntradaMercadoriaSincronizar(ultimoVersion);
		itensDocProprioEntrada.addAll(itensNotaEntradaMerc);
		return itensDocProprioEntrada;
	}

	@Override
	public Entity converteProtheus(Pojo pojo) {

		Entity entity = (Entity) new NotaEntradaItemProtheus();

		entity.setIdPojo(pojo.getId());
		entity.setVersionPojo(pojo.getVersion());

		// Nota, its filial and its pessoa are read without null checks, so every item must carry
		// them.
		String filial = ultimos(pojo.getNota().getFilial().getCodigoFilial(), 2);
		entity.setFilial(filial);

		String numeroNota = limitaTamanho(pojo.getNota().getNumero(), 9);
		entity.setNumeroNota(numeroNota);

		String serieNota = limitaTamanho(pojo.getNota().getSerie(), 3);
		entity.setSerieNota(serieNota);

		String codigoFornecedor = ultimos(pojo.getNota().getPessoa().getCodigo(), 6);
		entity.setCodigoFornecedor(codigoFornecedor);

		String lojaFornecedor = ultimos(pojo.getNota().getFilial().getCodigoFilial(), 2);
		entity.setLojaFornecedor(lojaFornecedor);

		// Unlike the coupon conversion, tipoPessoa is assumed present here. Anything that is not
		// Fisica is cast to Juridica.
		String cgcCpfFornecedor = pojo.getNota().getPessoa().getTipoPessoa() instanceof Fisica ? ((Fisica) pojo.getNota().getPessoa().getTipoPessoa()).getCpf() : ((Juridica) pojo.getNota().getPessoa().getTipoPessoa()).getCnpj();
		entity.setCgcCpfFornecedor(cgcCpfFornecedor);

		// The sequence goes through ultimos and then strZero, both with width 4.
		String itemNota = ultimos(pojo.getSequencia().toString(), 4);
		itemNota = strZero(itemNota, 4);
		entity.setItemNota(itemNota);

		BoolAlfaProtheus formularioProprio = BoolAlfaProtheus.NAO;
		// formularioProprio is SIM only for a DocumentoEntrada whose operacao exists and is
		// flagged devolucaoVendas. Every other case sends NAO.
		if (pojo.getNota() instanceof DocumentoEntrada && ((DocumentoEntrada) pojo.getNota()).getOperacao() != null && ((DocumentoEntrada) pojo.getNota()).getOperacao().getDevolucaoVendas()) {
			formularioProprio = BoolAlfaProtheus.SIM;
		}
		entity.setFormularioProprio(formularioProprio);

		// sempre espacos em branco
		String itemGrade = "   ";
		entity.setItemGrade(itemGrade);

		String dataMovimento = formatDate(pojo.getNota().getDataEmissao());
		entity.setDataMovimento(dataMovimento);

		// Any nota that is not a DocumentoProprioEntrada is cast to NotaEntradaMercadoria. This
		// matches the two sources merged in buscaItensSincronizar.
		String dataDigitacao = pojo.getNota() instanceof DocumentoProprioEntrada ? formatDate(((DocumentoProprioEntrada) pojo.getNota()).getDataEntrada()) : formatDate(((NotaEntradaMercadoria) pojo.getNota()).getDataEntrada());
		entity.setDataDigitacao(dataDigitacao);

		String codigoProduto = "";
		String tipoEntrada = "";
		// When the item has no Protheus additional data, codigoProduto and tipoEntrada are both
		// sent as empty strings.
		DadosAdicionaisProtheus dados = (DadosAdicionaisProtheus) getItemBO().getDadosAdicionais(pojo.getItem(), TipoDadosAdicionais.PROTHEUS);
		if (dados != null) {
			codigoProduto = ultimos(dados.getCodigoProtheus(), 15);
			tipoEntrada = NullUtil.stringNotNull(dados.getTipoEntrada());
		}
		entity.setCodigoProduto(codigoProduto);

		entity.setTipoEntrada(tipoEntrada);

		// The first and second unit fields get the same unit, and the two quantities below
		// likewise both use getQuantidade.
		String unidade_1 = limitaTamanho(pojo.getUnidade().getUnidade().getUnidade(), 2);
		entity.setUnidade_1(unidade_1);

		String unidade_2 = limitaTamanho(pojo.getUnidade().getUnidade().getUnidade(), 2);
		entity.setUnidade_2(unidade_2);

		Double quantidade_1 = roundedDouble(pojo.getQuantidade());
		entity.setQuantidade_1(quantidade_1);

		Double quantidade_2 = roundedDouble(pojo.getQuantidade());
		entity.setQuantidade_2(quantidade_2);

		Double precoTabela = roundedDouble(pojo.getPreco());
		entity.setPrecoTabela(precoTabela);

		Double valorTotal = roundedDouble(pojo.getTotalItem());
		entity.setValorTotal(valorTotal);

		// getIpi, getIcm, getCfop, getDescontoItem, getPis and getCofins are dereferenced
		// directly, so each must be non-null on every item.
		Double valorIpi = roundedDouble(pojo.getIpi().getValor());
		entity.setValorIpi(valorIpi);

		Double valorIcms = roundedDouble(pojo.getIcm().getValor());
		entity.setValorIcms(valorIcms);

		String cfop = limitaTamanho(pojo.getCfop().getCfop(), 5);
		entity.setCfop(cfop);

		Double aliquotaIcms = roundedDouble(pojo.getIcm().getAliquota());
		entity.setAliquotaIcms(aliquotaIcms);

		Double descontoPercentual = (double) 0;
		entity.setDescontoPercentual(descontoPercentual);

		Double descontoItem = roundedDouble(pojo.getDescontoItem().getValor());
		entity.setDescontoItem(descontoItem);

		// The Produto check runs on the deproxied item, not on the reference returned by getItem.
		// Items that are not Produto send a weight of 0.
		Item item = PersistentUtil.deproxy(pojo.getItem(), Item.class);

		Double pesoLiquido = 0d;
		if (item instanceof Produto) {
			pesoLiquido = roundedDouble(((Produto) item).getPeso());
		}
		entity.setPesoLiquido(pesoLiquido);

		String centroCusto = "";
		entity.setCentroCusto(centroCusto);

		// These accounting, location, group and type codes are the same constants for every item,
		// whatever the note or product.
		String contaContabil = "11205001";
		entity.setContaContabil(contaContabil);

		String localProduto = "01";
		entity.setLocalProduto(localProduto);

		String grupo = "99";
		entity.setGrupo(grupo);

		String tipoProduto = "PA";
		entity.setTipoProduto(tipoProduto);

		// custo_1, custo_2 and custoMedio all repeat the unit price, the same value sent as
		// precoTabela.
		Double custo_1 = roundedDouble(pojo.getPreco());
		entity.setCusto_1(custo_1);

		Double custo_2 = roundedDouble(pojo.getPreco());
		entity.setCusto_2(custo_2);

		Double custoMedio = roundedDouble(pojo.getPreco());
		entity.setCustoMedio(custoMedio);

		TipoDocumentoProtheus tipoDocumento = TipoDocumentoProtheus.NOTA_FISCAL;
		entity.setTipoDocumento(tipoDocumento);

		String situacaoTributaria = "";
		entity.setSituacaoTributaria(situacaoTributaria);

		String status = "1";
		entity.setStatus(status);

		Double basePis = roundedDouble(pojo.getPis().getBaseValor());
		entity.setBasePis(basePis);

		Double baseCofins = roundedDouble(pojo.getCofins().getBaseValor());
		entity.setBaseCofins(baseCofins);

		Double aliquotaPis = roundedDouble(pojo.getPis().getAliquota());
		entity.setAliquotaPis(aliquotaPis);

		Double aliquotaCofins = roundedDouble(pojo.getCofins().getAliquota());
		entity.setAliquotaCofins(aliquotaCofins);

		Double valorPis = roundedDouble(pojo.getPis().getValor());
		entity.setValorPis(valorPis);

		Double valorCofins = roundedDouble(pojo.getCofins().getValor());
		entity.setValorCofins(valorCofins);

		Double aliquotaIcmsSolidario = (double) 0;
		entity.setAliquotaIcmsSolidario(aliquotaIcmsSolidario);

		Double aliquotaCsll = (double) 0;
		entity.setAliquotaCsll(aliquotaCsll);

		// naturezaCredito and contaCredito are fixed strings, not derived from the item or its
		// taxes.
		String naturezaCredito = "040101002";
		entity.setNaturezaCredito(naturezaCredito);

		String contaCredito = "21101001";
		entity.setContaCredito(contaCredito);

		BoolAlfaProtheus garantia = BoolAlfaProtheus.NAO;
		entity.setGarantia(garantia);

		return entity;
	}

	/**
	 * This fails fast with a ConfigurationException, so a missing setItemBO shows up on the first
	 * converted item.
	 */
	public ItemBO<Item> getItemBO() {

		if (this.itemBO == null) {
			throw new ConfigurationException("ItemBo nao foi configurado.");
		}

		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
