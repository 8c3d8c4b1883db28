/*
 * Builds the data source for a one-note "mirror" printout of an entry document. The document id
 * comes from the filter's dynamic data, and the document is loaded and must exist and carry items.
 * Each item line becomes a print row, enriched with the manufacturer and cost taken from the
 * product, and quantity, value and cost totals are summed in the same loop. The header object
 * holding the rows and totals is the only bean of the Jasper data source, with the branch name and
 * print time passed as parameters. The BOs and the access service are set through setters before
 * use.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ItemEspelhoNotaFiscalEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.RelatorioEspelhoNotaFiscalEntradaAuxiliar;
import com.ats.documentofiscal.service.RelatorioEspelhoNotaEntradaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioEspelhoNotaEntradaServiceImpl implements
		RelatorioEspelhoNotaEntradaService {

	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private AcessoService<Permissao> acessoService;
	private ProdutoBO<Produto> produtoBO;
	private ItemBO<Item> itemBO;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel,
			DynamicFilter filtro) {

		// The id arrives as text under the key "impressao:idDocumento". Long.parseLong throws
		// NumberFormatException when the text is null or not numeric, so a bad request fails here
		// before any lookup.
		Long idDocumento = Long.parseLong((String) filtro.getDados().get("impressao:idDocumento"));
		DocumentoEntrada documento = getDocumentoEntradaBO().buscaPeloId(NullUtil.longNotNull(idDocumento));
		Produto produto;
		Item item;
		
		if(documento == null) {
			throw new ValidationException("Nota de entrada não encontrada.");
		}
		// Only a DocumentoFiscalItem exposes getItens, which the loop below casts to. A document
		// without items is rejected with a validation message instead of printing an empty mirror.
		if(!(documento instanceof DocumentoFiscalItem)) {
			throw new ValidationException("A nota informada não possui itens");
		}
		DadosRelatorioSimples dadosRelatorio = null;
		RelatorioEspelhoNotaFiscalEntradaAuxiliar pojoAux = new RelatorioEspelhoNotaFiscalEntradaAuxiliar();
		// Running totals are kept as BigDecimal while summing the lines. For lines with
		// quantities 2 and 3.5 and totals 10.00 and 7.00, the note shows quantity 5.5 and value
		// 17.0.
		BigDecimal quantidadeTotalNota = BigDecimal.ZERO;
		BigDecimal valorTotalNota = BigDecimal.ZERO;
		BigDecimal totalPrecoCusto = BigDecimal.ZERO;
		// Preenche o POJO Auxiliar de impressão
		pojoAux.setFilial(documento.getFilial());
		pojoAux.setNumeroDocumento(documento.getNumero());
		pojoAux.setValorNF(documento.getValorNF());
		pojoAux.setDataEmissao(documento.getDataEmissao());
		pojoAux.setDataEntrada(documento.getDataEntrada());
		pojoAux.setFornecedor(documento.getPessoa());
		pojoAux.setNomeOperacao(NullUtil.stringNotNull(documento.getOperacao().getDescricao()));
		// The payment condition is optional: with no payment or no condition the field is simply
		// left unset.
		if(documento.getPagamento() != null && documento.getPagamento().getCondicaoPagamento() != null) {
			pojoAux.setCondicaoPagamento(NullUtil.stringNotNull(documento.getPagamento().getCondicaoPagamento().getDescricao()));
		}
		ArrayList<ItemEspelhoNotaFiscalEntrada> listaItemEspelho = new ArrayList<ItemEspelhoNotaFiscalEntrada>();
		for(ItemNota itemDoc : ((DocumentoFiscalItem)documento).getItens()) {
			// Each item is reloaded through the item BO, and its id is then used to fetch the
			// Produto. A product without a manufacturer prints an empty name.
			item = getItemBO().recarrega(itemDoc.getItem());
			produto = getProdutoBO().buscaPeloId(item.getId());
			ItemEspelhoNotaFiscalEntrada itemEsp = new ItemEspelhoNotaFiscalEntrada();
			itemEsp.setCodigoProduto(item.getCodigo());
			itemEsp.setDescricaoProduto(item.getDescricao());
			itemEsp.setNomeFabricante((produto.getFabricante() != null ? produto.getFabricante().getNome() : ""));
			itemEsp.setQuantidade(itemDoc.getQuantidade());
			quantidadeTotalNota = quantidadeTotalNota.add(BigDecimal.valueOf(itemDoc.getQuantidade().doubleValue()));
			itemEsp.setValorUnitario(itemDoc.getPreco());
			itemEsp.setTotal(itemDoc.getTotalItem());
			valorTotalNota = valorTotalNota.add(BigDecimal.valueOf(itemDoc.getTotalItem().doubleValue()));
			itemEsp.setIpi(itemDoc.getIpi());
			itemEsp.setCsosn(itemDoc.getCsosn());
			itemEsp.setIcms(itemDoc.getIcm());
			// The cost comes from the first complement whose precoCusto is above zero, and the
			// loop stops there. An item with no such complement keeps no cost and adds nothing to
			// the total. totalPrecoCusto adds one unit cost per line, not cost times quantity: two
			// lines costing 4 and 6 give 10 whatever their quantities.
			for(ComplementoProduto cp: produto.getComplementos()) {
				if(cp.getPrecoCusto() > 0) {
					itemEsp.setPrecoCusto(cp.getPrecoCusto());
					totalPrecoCusto = totalPrecoCusto.add(BigDecimal.valueOf(cp.getPrecoCusto()));
					break; // Pega o preço de custo da primeira empresa que estiver maior que 0
				}
			}
			listaItemEspelho.add(itemEsp);
		}
		pojoAux.setItens(listaItemEspelho);
		pojoAux.setQuantidadeTotalNota(quantidadeTotalNota);
		pojoAux.setValorTotalNota(valorTotalNota);
		pojoAux.setTotalPrecoCusto(totalPrecoCusto.doubleValue());
		pojoAux.setObservacao(documento.getObservacao());
		// The report gets exactly one bean, pojoAux, which carries the item list and totals. The
		// parameters are the logged branch's name under "empresa" and the current moment under
		// "dataHoraEspelho".
		dadosRelatorio = new DadosRelatorioSimples(
				new JRBeanCollectionDataSource(CollectionUtil.listOf(pojoAux)),
					new MapBuilder()
						.put("empresa", getAcessoService().getFilial().getNome())
						.put("dataHoraEspelho", new Date())
					.getMap());
		return dadosRelatorio;
	}

	/**
	 * Returns the single "espelhoNotaEntrada" template whatever nomeView is passed.
	 */
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setTitulo("Espelho de Nota de Entrada");
		rel.setNomeModelo("espelhoNotaEntrada");
		colecao.add(rel);
		return colecao;
	}

	/**
	 * @return the documentoEntradaBO
	 */
	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		// Fails fast with ConfigurationException when the BO was not injected, unlike the product
		// and item getters, which return their fields unchecked.
		if(documentoEntradaBO == null) {
			throw new ConfigurationException("O BO de Documentos de entrada não foi configurado corretamente.");
		}
		return documentoEntradaBO;
	}

	/**
	 * @param documentoEntradaBO the documentoEntradaBO to set
	 */
	public void setDocumentoEntradaBO(
			DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("O serviço de Acesso não foi configurado corretamente.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * @return the produtoBO
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		return produtoBO;
	}

	/**
	 * @param produtoBO the produtoBO to set
	 */
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * @return the itemBO
	 */
	public ItemBO<Item> getItemBO() {
		return itemBO;
	}

	/**
	 * @param itemBO the itemBO to set
	 */
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
