/*
 * Backs the item grid of an incoming fiscal document screen. The base class calls
 * filtraSelecionadosGrupo and agrupaSelecao to fold the selected ItemNota rows into one editable
 * GrupoItemNota. It later calls desagrupaSelecao to split that group back into one row per grade
 * entry, or a single row. While the group is edited, getters lazily build per-product state
 * (units, CFOP options, the ST panel buffer), which resetaCamposProduto drops whenever
 * verificaMudancaProduto sees a different product. Tax defaults come from the product's
 * ImpostoProduto and the two parties, totals come from ValorNFService, and popup helpers are fed
 * from and written back into the selected row.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.CofinsProduto;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PisProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNota;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.GrupoItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ItemGrupoItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.enumeration.AntecipacaoTributaria;
import com.ats.documentofiscal.model.pojo.enumeration.CstPadrao;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoItemDocOrigemFilter;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.documentofiscal.view.helper.GrupoItemNotaHelper;
import com.ats.documentofiscal.view.helper.ItemGrupoItemNotaHelper;
import com.ats.documentofiscal.view.helper.PopupAdicaoImportacaoHelper;
import com.ats.documentofiscal.view.helper.PopupAlterarInformacoesTributariasHelper;
import com.ats.documentofiscal.view.helper.PopupDeclaracaoImportacaoHelper;
import com.ats.documentofiscal.view.helper.SelecaoItemDocumentoOrigemHelper;
import com.ats.documentofiscal.view.helper.SerieGrupoItemNotaHelper;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.impl.AbstractMestreDetalheAgrupadoHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.venda.model.pojo.Pedido;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.sun.faces.config.ConfigurationException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.faces.model.SelectItem;

import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the dialog bean and the document type, with ItemNota as the detail row and
 * GrupoItemNota as the grouped edit form. Collaborators arrive through setters, and most getters
 * throw ConfigurationException when theirs was never set, so wiring errors surface on first use
 * rather than at construction.
 */
public class GrupoItemNotaHelperImpl<Bean extends DialogoBean, Pojo extends DocumentoEntrada>
		extends AbstractMestreDetalheAgrupadoHelper<Bean, Pojo, ItemNota, GrupoItemNota>
		implements GrupoItemNotaHelper<Bean, Pojo> {
	
	private static final Logger logger = LoggerFactory.getLogger(GrupoItemNotaHelperImpl.class);
	
	private static final long serialVersionUID = -3935149382076885232L;
	
	private ItemGrupoItemNotaHelper gradeHelper;
	private SerieGrupoItemNotaHelper serieHelper;
	private ItemBO<Item> itemBO;
	private PessoaBO<Pessoa> pessoaBO;
	private AcessoService<Permissao> acessoService;
	private ValorNFService<ValorNF> valorNFService;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	private ItemNotaBO<ItemNota> itemNotaBO;
	private CSTBO<CST> cstBO;
	private SelecaoItemDocumentoOrigemHelper<SelecaoItemDocOrigemFilter, DialogoBean> selecaoItemDocumentoOrigemHelper;
	private PopupDeclaracaoImportacaoHelper popupDeclaracaoImportacaoHelper;
	private PopupAdicaoImportacaoHelper popupAdicaoImportacaoHelper;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private PopupAlterarInformacoesTributariasHelper popupAlterarInformacoesTributariasHelper;

	/**
	 * Filled only by abreTrocaCampo, so it stays null until the user first opens a bulk field
	 * change.
	 */
	private PopupHelper trocaValoresItensHelper;
	
	/**
	 * Product seen by the last verificaMudancaProduto call. Null means the next check treats the
	 * product as new, applies its tax defaults and rebuilds dependent state.
	 */
	private Item ultimoProdutoSelecionado;
	/**
	 * Unit options for the current product, built lazily by getUnidades and dropped by
	 * resetaCamposProduto.
	 */
	private List<SelectItem> unidades;
	/**
	 * CST id behind the cached CFOP list. It starts at -1 and is reset to -1, so the next
	 * comparison in getCfopsDisponiveis fails and the list is reloaded.
	 */
	private long ultimoCstSelecionado = -1;
	/**
	 * Request-scoped holders; a null holder or a null get() both lead to a rebuild in
	 * getCfopsDisponiveis and listaCfops.
	 */
	private RequestReference<List<SelectItem>> cfopsDisponiveis;
	private RequestReference<LoadingCache<Long, List<SelectItem>>> cacheCfops;
	/**
	 * Built once from the AntecipacaoTributaria constants and never cleared.
	 */
	private List<SelectItem> antecipacoes;
	
	/**
	 * Form buffer between the ST panel and the group's st or stForaNF values. Null means the next
	 * getDadosST re-reads the group; salvaInformacoesST does nothing while it is null.
	 */
	private DadosST dadosST;
	/**
	 * Panel toggles flipped by comutaPainelST and comutaPainelFCP; isExibeST may also force the ST
	 * flag back to false.
	 */
	private boolean exibeST;
	private boolean exibeFCP;
	
	/**
	 * Whole-document total cached by getTotalCalculado and cleared by aposAtualizacaoItens and
	 * reiniciaTotalCalculado.
	 */
	private TotalNFCalculado totalCalculado;
	
	/**
	 * Seeds the tax popup from the selected row: CST, CFOP, ICMS, PIS, COFINS, IPI and FCP, plus
	 * the document's emission date and header ICMS base and value. It also passes the row id,
	 * which salvarPopupNoPojoPrincipal later uses to find the same row inside the document.
	 */
	public void exibirPopupAlterarIT(){
		
		this.getPopupAlterarInformacoesTributariasHelper().setCFOP(this.getPojoSelecionado().getCfop());
		this.getPopupAlterarInformacoesTributariasHelper().setCST(this.getPojoSelecionado().getCst());
		this.getPopupAlterarInformacoesTributariasHelper().setBasePerc(this.getPojoSelecionado().getIcm().getBasePerc());
		this.getPopupAlterarInformacoesTributariasHelper().setIcmsAliquota(this.getPojoSelecionado().getIcm().getAliquota());
		this.getPopupAlterarInformacoesTributariasHelper().setCofinsAliquota(this.getPojoSelecionado().getCofins().getAliquota());
		this.getPopupAlterarInformacoesTributariasHelper().setCstCofins(this.getPojoSelecionado().getCofins().getCst());
		this.getPopupAlterarInformacoesTributariasHelper().setNotaTemporaria(this.getPojoSelecionado().getNota());
		this.getPopupAlterarInformacoesTributariasHelper().setIpi(this.getPojoSelecionado().getIpi());
		this.getPopupAlterarInformacoesTributariasHelper().setCstPis(NullUtil.stringNotNull(this.getPojoSelecionado().getPis().getCst()));
		this.getPopupAlterarInformacoesTributariasHelper().setPisAliquota(this.getPojoSelecionado().getPis().getAliquota());
		this.getPopupAlterarInformacoesTributariasHelper().setDataEmissao(this.getPojoSelecionado().getNota().getDataEmissao());
		this.getPopupAlterarInformacoesTributariasHelper().setBaseIcmsCabecalho(this.getPojoSelecionado().getNota().getValorNF().getIcms().getBase());
		this.getPopupAlterarInformacoesTributariasHelper().setValorIcmsCabecalho(this.getPojoSelecionado().getNota().getValorNF().getIcms().getValor());
		this.getPopupAlterarInformacoesTributariasHelper().setCofinsAliquota(this.getPojoSelecionado().getCofins().getAliquota());
		this.getPopupAlterarInformacoesTributariasHelper().setCofinsAliquota(this.getPojoSelecionado().getCofins().getAliquota());
		this.getPopupAlterarInformacoesTributariasHelper().setFCPAliquota(this.getPojoSelecionado().getFcp().getAliquota());
		this.getPopupAlterarInformacoesTributariasHelper().setFCPSTAliquota(this.getPojoSelecionado().getFcpSt().getAliquota());
		this.getPopupAlterarInformacoesTributariasHelper().setIdItemNota(this.getPojoSelecionado().getId());
		this.getPopupAlterarInformacoesTributariasHelper().setNota(this.getPojoSelecionado().getNota());
		
		this.getPopupAlterarInformacoesTributariasHelper().exibir();
		
	}
	
	/**
	 * Writes the popup values back into the matching row of the popup's document. Only a
	 * NotaEntradaMercadoria is handled. Rows are matched by id and the loop stops at the first
	 * match; if no id matches, nothing changes.
	 */
	@Override
	public void salvarPopupNoPojoPrincipal(){
		
		final DocumentoFiscal documentoFiscal = this.getPopupAlterarInformacoesTributariasHelper().getNota();
		
		if(documentoFiscal instanceof NotaEntradaMercadoria) {
		
			for (ItemNota item : ((NotaEntradaMercadoria)documentoFiscal).getItens()) {
				
				if (item.getId().equals( this.getPopupAlterarInformacoesTributariasHelper().getIdItemNota())) {
					
					item.setCst(this.getPopupAlterarInformacoesTributariasHelper().getCST());
					item.setCfop(this.getPopupAlterarInformacoesTributariasHelper().getCFOP());
					item.getIcm().setBasePerc(this.getPopupAlterarInformacoesTributariasHelper().getBasePerc());
					item.getIcm().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getIcmsAliquota());
					item.getCofins().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getCofinsAliquota());
					item.getCofins().setCst(this.getPopupAlterarInformacoesTributariasHelper().getCstCofins());
					item.setIpi(this.getPopupAlterarInformacoesTributariasHelper().getIpi());
					item.getPis().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getPisAliquota());
					item.getPis().setCst(NullUtil.stringNotNull(this.getPopupAlterarInformacoesTributariasHelper().getCstPis()));
					// The date and header ICMS are set through the row's own document, so every
					// row sharing that document sees the new values.
					item.getNota().setDataEmissao(this.getPopupAlterarInformacoesTributariasHelper().getDataEmissao());
					item.getNota().getValorNF().getIcms().setBase(this.getPopupAlterarInformacoesTributariasHelper().getBaseIcmsCabecalho());
					item.getNota().getValorNF().getIcms().setValor(this.getPopupAlterarInformacoesTributariasHelper().getValorIcmsCabecalho());
					item.getFcp().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getFCPAliquota());
					item.getFcpSt().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getFCPSTAliquota());
					
					return;
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Copies the popup values into both the selected grid row and the open group, so the form and
	 * the grid show the same taxes after saving.
	 */
	@Override
	public void setPosSalvar(){
		
		this.getPojoSelecionado().setCst(this.getPopupAlterarInformacoesTributariasHelper().getCST());
		this.getPojoSelecionado().setCfop(this.getPopupAlterarInformacoesTributariasHelper().getCFOP());
		this.getPojoSelecionado().getIcm().setBasePerc(this.getPopupAlterarInformacoesTributariasHelper().getBasePerc());
		this.getPojoSelecionado().getIcm().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getIcmsAliquota());
		this.getPojoSelecionado().getCofins().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getCofinsAliquota());
		this.getPojoSelecionado().getCofins().setCst(this.getPopupAlterarInformacoesTributariasHelper().getCstCofins());
		this.getPojoSelecionado().setIpi(this.getPopupAlterarInformacoesTributariasHelper().getIpi());
		this.getPojoSelecionado().getPis().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getPisAliquota());
		this.getPojoSelecionado().getPis().setCst(NullUtil.stringNotNull(this.getPopupAlterarInformacoesTributariasHelper().getCstPis()));
		this.getPojoSelecionado().getNota().setDataEmissao(this.getPopupAlterarInformacoesTributariasHelper().getDataEmissao());
		this.getPojoSelecionado().getNota().getValorNF().getIcms().setBase(this.getPopupAlterarInformacoesTributariasHelper().getBaseIcmsCabecalho());
		this.getPojoSelecionado().getNota().getValorNF().getIcms().setValor(this.getPopupAlterarInformacoesTributariasHelper().getValorIcmsCabecalho());
		this.getPojoSelecionado().getFcp().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getFCPAliquota());
		this.getPojoSelecionado().getFcpSt().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getFCPSTAliquota());
		
		this.getPojoAgrupado().setCst(this.getPopupAlterarInformacoesTributariasHelper().getCST());
		this.getPojoAgrupado().setCfop(this.getPopupAlterarInformacoesTributariasHelper().getCFOP());
		this.getPojoAgrupado().getIcm().setBasePerc(this.getPopupAlterarInformacoesTributariasHelper().getBasePerc());
		this.getPojoAgrupado().getIcm().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getIcmsAliquota());
		this.getPojoAgrupado().getCofins().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getCofinsAliquota());
		this.getPojoAgrupado().getCofins().setCst(this.getPopupAlterarInformacoesTributariasHelper().getCstCofins());
		this.getPojoAgrupado().setIpi(this.getPopupAlterarInformacoesTributariasHelper().getIpi());
		this.getPojoAgrupado().getPis().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getPisAliquota());
		this.getPojoAgrupado().getPis().setCst(NullUtil.stringNotNull(this.getPopupAlterarInformacoesTributariasHelper().getCstPis()));
		// The group is pointed at the selected row's document first, so the header writes below
		// land on that document rather than on a different one.
		this.getPojoAgrupado().setNota(this.getPojoSelecionado().getNota());
		this.getPojoAgrupado().getNota().setDataEmissao(this.getPopupAlterarInformacoesTributariasHelper().getDataEmissao());
		this.getPojoAgrupado().getNota().getValorNF().getIcms().setBase(this.getPopupAlterarInformacoesTributariasHelper().getBaseIcmsCabecalho());
		this.getPojoAgrupado().getNota().getValorNF().getIcms().setValor(this.getPopupAlterarInformacoesTributariasHelper().getValorIcmsCabecalho());
		this.getPojoAgrupado().getFcp().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getFCPAliquota());
		this.getPojoAgrupado().getFcpSt().setAliquota(this.getPopupAlterarInformacoesTributariasHelper().getFCPSTAliquota());

	}
	
	/**
	 * The tax popup button needs a product in the group and a selected row that belongs to a
	 * NotaEntradaMercadoria.
	 */
	public boolean verificaBtnAltInfTrib(){
		
		final GrupoItemNota grupo = this.getPojoAgrupado();
		
		if(grupo.getItem() != null && this.getPojoSelecionado() != null
			&& this.getPojoSelecionado().getNota() instanceof NotaEntradaMercadoria){
			return true;
		} 
		
		return false;
		
	}
	
	public int getDefaultMaximoLinhas() {
		return 10;
	}
	
	/**
	 * Builds the unit choices once per product. verificaMudancaProduto runs first, and when the
	 * product changed it nulls the list so it is rebuilt here. Any exception goes to the message
	 * service, and the method returns whatever the field holds at that point.
	 */
	public synchronized List<SelectItem> getUnidades() {
		
		final GrupoItemNota agrupado = getPojoAgrupado();
		
		try {
			
			this.verificaMudancaProduto();
			
			if (unidades == null && agrupado != null && agrupado.getItem() != null) {
				
				unidades = new ArrayList<SelectItem>();
				
				// buscaItemNota deproxies and initialises the item so that its units can be read.
				final Item item = this.buscaItemNota(getPojoAgrupado());
				
				final List<UnidadeItem> unidadesItem = new ArrayList<UnidadeItem>();
				
				unidadesItem.add(item.getUnidade());
				
				// For a Produto, the entry units come from a fresh load by id, and the item's own
				// unit is added again when the product has none.
				if(item instanceof Produto) {
					
					final Produto produto = (Produto) this.getItemBO().buscaPeloId(item.getId());
					
					if(produto.getUnidadesEntrada() == null || produto.getUnidadesEntrada().isEmpty()) {
						
						unidadesItem.add(((Produto) item).getUnidade());
						
					} else {
						
						final Iterator<UnidadeItem> iterator = produto.getUnidadesEntrada().iterator();
						
						unidadesItem.addAll(produto.getUnidadesEntrada());
							
					}
						
				}
				
				for(final UnidadeItem unidade : NullUtil.collectionNotNull(unidadesItem)) {
					
					unidades.add(new SelectItem(unidade, unidade.getUnidade().getUnidade()));
					
				}
				
				// With more than one option, a blank option is added so the user can clear the
				// choice; ViewUtil.ordena then sorts the list.
				if(unidades.size() > 1)
					unidades.add(new SelectItem(null, ""));
				
				ViewUtil.ordena(unidades);
				
				// Keeps the group's unit consistent with the product: it falls back to the item's
				// own unit when no unit is set or the unit belongs to another item.
				if (agrupado.getUnidade() == null || agrupado.getUnidade().getItem() == null
						|| !agrupado.getUnidade().getItem().getId().equals(item.getId()))
					agrupado.setUnidade(item.getUnidade());
				
			}
			
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		
		return unidades;
		
	}
	
	/**
	 * Gross value before discount. For a grade product it sums the rounded quantity times price of
	 * every entry that has both values; for example 3 x 2.50 and 1 x 4.00 give 7.50 + 4.00 =
	 * 11.50. Otherwise it is the group's own quantity times price, or zero when either is missing.
	 */
	public BigDecimal getTotalSemDesconto() {
		
		final GrupoItemNota agru = getPojoAgrupado();
		
		if (usaGrade(agru)) {
			
			if (NullUtil.isEmpty(agru.getItensGrade()))
				return BigDecimalUtil.ZERO;
			
			BigDecimal total = BigDecimalUtil.ZERO;
			
			for (ItemGrupoItemNota itemGrade : agru.getItensGrade()) {
				
				if (!BigDecimalUtil.isEmpty(itemGrade.getQuantidade()) && !BigDecimalUtil.isEmpty(itemGrade.getPreco())) {
					
					total = total.add(BigDecimalUtil.currency(itemGrade.getQuantidade().multiply(itemGrade.getPreco())));
					
				}
				
			}
			
			return total;
		}
		
		if (agru != null && agru.getQuantidade() != null && agru.getPreco() != null)
			return BigDecimalUtil.currency(agru.getQuantidade().multiply(agru.getPreco()));
		else
			return BigDecimalUtil.ZERO;
		
	}
	
	/**
	 * After the base class adds the row, a possibly invalid IPI combination is warned about and
	 * the document is flagged as edited by hand.
	 */
	@Override
	protected void incluiPojoTabela() {
		
		super.incluiPojoTabela();
		
		this.verificaAlertaIPI();

		notificaAlteracaoManual();
		
	}
	
	/**
	 * Same follow-up as on insert: an IPI warning, then the manual-change flag.
	 */
	@Override
	protected void atualizaPojoSelecionado() {
		
		super.atualizaPojoSelecionado();
		
		this.verificaAlertaIPI();

		notificaAlteracaoManual();
		
	}

	/**
	 * Only for a NotaEntradaMercadoria whose group has both an IPI CST and an enquadramento. A
	 * combination rejected by ItemNotaBO produces a warning only; nothing is blocked.
	 */
	private void verificaAlertaIPI() {

		if (this.getPojo() instanceof NotaEntradaMercadoria) {

			if (this.getPojoAgrupado().getIpi() != null && !NullUtil.isEmpty(this.getPojoAgrupado().getIpi().getCst())
					&& this.getPojoAgrupado().getIpi().getEnquadramentoIPI() != null) {

				if (!getItemNotaBO().validaCstIPIEnquadramento(this.getPojoAgrupado().getIpi().getCst(),
						this.getPojoAgrupado().getIpi().getEnquadramentoIPI(), false)) {

					getMessageService().warn(new StringBuilder("O enquadramento de IPI ").append(this.getPojoAgrupado().getIpi().getEnquadramentoIPI().getCodigo()).
									append(" não pode ser utilizado ").append("com o CST IPI ").append(this.getPojoAgrupado().getIpi().getCst()).
									append(".").toString());

				}

			}

		}

	}

	/**
	 * Removes the selected row by equality. A failed removal is logged, not thrown, and the
	 * document is still flagged as edited.
	 */
	protected void excluiPojoSelecionado() {
		
		if (!getItens().remove(getPojoSelecionado()))
			logger.error("Não conseguiu remover o elemento da coleção");

		notificaAlteracaoManual();

	}

	/**
	 * Sets the manual-change flag, only on a NotaEntradaMercadoria.
	 */
	private void notificaAlteracaoManual() {

		final Pojo nota = this.getPojo();

		if (nota instanceof NotaEntradaMercadoria) {
			((NotaEntradaMercadoria) nota).setAlteradaManualmente(true);
		}

	}

	/**
	 * Ignores the value; the total is always derived in getTotalSemDesconto.
	 */
	public void setTotalSemDesconto(final BigDecimal valor) {
	}
	
	/**
	 * Lazily creates the ST buffer. It picks the outside-the-document block when stForaNF has a
	 * positive aliquota or MVA, then lets carregaInformacoesST copy that block's values. The
	 * buffer is already set at that point, so carregaInformacoesST does not call back into this
	 * method.
	 */
	public synchronized DadosST getDadosST() {
		
		if (dadosST == null) {
			
			final STItem foraNF = getPojoAgrupado().getStForaNF();
			
			dadosST = new DadosST();
			dadosST.setForaNota(foraNF != null && (BigDecimalUtil.isPositive(foraNF.getAliquota()) || BigDecimalUtil.isPositive(foraNF.getMva())));
			
			carregaInformacoesST();
			
		}
		
		return dadosST;
		
	}
	
	/**
	 * Returns true when a group exists and its grade list is null or empty; it returns false
	 * otherwise, including when there is no group.
	 */
	public boolean getPossuiGradesSelecionadas(){
		
		if(this.getPojoAgrupado() != null && NullUtil.isEmpty(getPojoAgrupado().getItensGrade())) {
			
			return true;
			
		} else {
			
			return false;
			
		}
		
	}
	
	/**
	 * Quantity is typed directly only for non-grade products; for grade products it comes from the
	 * grade entries.
	 */
	public boolean isQuantidadeEditavel() {
		return isDadosEnabled() && !isProdutoGrade();
	}
	
	public boolean isPrecoUnitarioVisivel() {
		return !isProdutoGrade();
	}
	
	/**
	 * verificaItem makes sure the group's item is loaded and not a proxy before usaGrade asks
	 * ItemBO.
	 */
	public boolean isProdutoGrade() {
		
		final GrupoItemNota grupo;
		
		verificaItem();
		
		grupo = getPojoAgrupado();
		
		if (grupo != null)
			if (usaGrade(getPojoAgrupado()))
				return true;
			else
				return false;
		else
			return false;
		
	}
	
	public boolean isProdutoSerie() {
		
		final GrupoItemNota grupo;
		
		verificaItem();
		
		grupo = getPojoAgrupado();
		
		if (grupo != null)
			if (usaSerie(getPojoAgrupado()))
				return true;
			else
				return false;
		else
			return false;
		
	}
	
	/**
	 * Uses the branch from the access service, not the document's branch, so it follows the
	 * logged-in branch's regime.
	 */
	@Override
	public boolean isUtilizaPisCofins() {
		
		final Filial filial = this.getAcessoService().getFilial();
		
		return RegimeTributario.isNormal(filial.getRegimeTributario());
		
	}
	
	@Override
	public void reiniciaPopup(){
		
		this.getPopupAlterarInformacoesTributariasHelper().ocultar();
		
	}
	
	/**
	 * True only when the group's product is a Produto whose tax setup has
	 * SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA.
	 */
	public boolean isProdutoST() {
		
		verificaItem();
		
		final GrupoItemNota grupo = getPojoAgrupado();
		
		if (grupo != null && grupo.getItem() instanceof Produto && ((Produto) grupo.getItem()).getImposto() != null
				&& ((Produto) grupo.getItem()).getImposto().getSituacaoTributaria() == SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA)
			return true;
		else
			return false;
	}
	
	/**
	 * CstPadrao.doCST maps the code, and a null result (no CST, or no mapping) means false.
	 * Otherwise a CST that exigeICMS_ST, or one of 10, 30, 60, 70 and 90, counts as ST.
	 */
	public boolean isCstST() {
		
		final CST cst = (getPojoAgrupado().getCst());
		final CstPadrao cstPadrao = cst == null ? null : CstPadrao.doCST(cst.getCodigoCST());
		
		if (cstPadrao != null
				&& (cstPadrao.exigeICMS_ST() || cstPadrao.equals(CstPadrao.CST_10) || cstPadrao.equals(CstPadrao.CST_30) || cstPadrao.equals(CstPadrao.CST_60) || cstPadrao.equals(CstPadrao.CST_70) || cstPadrao.equals(CstPadrao.CST_90)))
			return true;
		else
			return false;
	}
	
	public boolean isPermiteInformarST() {
		
		if (isProdutoST() && isCstST())
			return true;
		else
			return false;
		
	}
	
	/**
	 * Returns null when both the product and the CST allow ST; otherwise it returns the text for
	 * the first check that fails.
	 */
	public String getMensagemPermiteST() {
		return !isProdutoST()
						? "O produto correntemente selecionado não usa substituição tributária."
						: !isCstST() ? "O CST correntemente selecionado não usa substituição tributária; para usar ST, use o CST 010, 060 ou 070." : null;
		}
	
	/**
	 * Keeps the panel flag only while ST is allowed or the CST passes isCestHabilitado. Otherwise
	 * the flag is cleared, so the panel stays closed until it is toggled again.
	 */
	public boolean isExibeST() {
		
		if ((isProdutoST() && isCstST()) || isCestHabilitado() == true)
			return exibeST;
		else
			return exibeST = false;
		
	}
	
	public void comutaPainelST() {
		exibeST = !exibeST;
	}
	
	@Override
	public boolean isExibeFCP() {
		return exibeFCP;
	}
	
	public void comutaPainelFCP() {
		exibeFCP = !exibeFCP;
	}
	
	/**
	 * One option per AntecipacaoTributaria, labelled with its code.
	 */
	public synchronized List<SelectItem> getAntecipacoes() {
		if (antecipacoes == null) {
			antecipacoes = new ArrayList<SelectItem>();
			for (final AntecipacaoTributaria ant : AntecipacaoTributaria.values())
				antecipacoes.add(new SelectItem(ant, ant.getCodigo()));
		}
		return antecipacoes;
	}
	
	/**
	 * Derives the IPI rate from the value the user typed. The typed value is read before
	 * recalculaValores, which may overwrite it, and then rate = value x 100 / item total. For
	 * example, 15.00 of IPI on a 300.00 item gives 5. A zero total or zero value gives a zero
	 * rate. The arithmetic runs in double, so the rate can carry many fraction digits.
	 */
	public void recalculaValorIPI() {
		
		try {

			final GrupoItemNota pojoAgrupado = this.getPojoAgrupado();

			if (pojoAgrupado.getItem() == null)
				return;

			if (pojoAgrupado.getIpi() != null) {

				final double valorIPIPreenchido = pojoAgrupado.getIpi().getValor().doubleValue();

				this.recalculaValores();

				final double cem = BigDecimalUtil.CEM.doubleValue();
				final double valorTotalItem = pojoAgrupado.getTotalItem().doubleValue();

				if (pojoAgrupado.getTotalItem() != null) {

					if (valorTotalItem == 0 || valorIPIPreenchido == 0)
						pojoAgrupado.getIpi().setAliquota(BigDecimal.ZERO);
					else {

						final double resultadoAliquota = (valorIPIPreenchido * cem) / valorTotalItem;

						pojoAgrupado.getIpi().setAliquota(BigDecimal.valueOf(resultadoAliquota));

					}

				}

			}

		} catch (Exception e) {
			getMessageService().exception(e);
		}

	}
	
	/**
	 * Recomputes this group's taxes. salvaInformacoesST runs first so that edits in the ST panel
	 * take part in the totals. Afterwards carregaInformacoesST shows the computed ST values back
	 * in the panel. Errors are reported through the message service.
	 */
	public void recalculaValores() {
		
		final GrupoItemNota pojoAgrupado;
		
		try {
			
			pojoAgrupado = getPojoAgrupado();
			
			if (pojoAgrupado.getItem() == null)
				return;
			
			salvaInformacoesST();
			
			// Grade entries are collapsed into one line of quantity 1, whose price is the sum of
			// gross values and whose discount is the summed difference. If discountPercent(100,
			// 10) yields 90, an entry of 2 x 50.00 with 10% and 5.00 off gives a gross of 100 and
			// 85 after discount, so it adds 15 to the discount. The per-entry values stay in
			// itensGrade for desagrupaSelecao.
			if (usaGrade(pojoAgrupado)) {
				
				BigDecimal totalSemDesconto = BigDecimal.ZERO;
				BigDecimal descontoTotal = BigDecimal.ZERO;
				
				for (final ItemGrupoItemNota itemGrade : pojoAgrupado.getItensGrade()) {
					
					if (!BigDecimalUtil.isEmpty(itemGrade.getQuantidade()) && !BigDecimalUtil.isEmpty(itemGrade.getPreco())) {
						
						final BigDecimal semDesconto = BigDecimalUtil.currency(itemGrade.getQuantidade().multiply(itemGrade.getPreco()));
						final BigDecimal comDesconto = BigDecimalUtil.discountPercent(semDesconto, itemGrade.getDescontoPercentual()).subtract(BigDecimalUtil.currency(itemGrade.getDescontoValor()));
						
						totalSemDesconto = totalSemDesconto.add(semDesconto);
						descontoTotal = descontoTotal.add(semDesconto).subtract(comDesconto);
						
					}
					
				}
				
				pojoAgrupado.setQuantidade(BigDecimal.ONE);
				pojoAgrupado.setPreco(totalSemDesconto);
				pojoAgrupado.getDescontoItem().setPercentual(BigDecimal.ZERO);
				pojoAgrupado.getDescontoItem().setValor(descontoTotal);
				
			}
			
			preencheDefaultCabecalhoNota();

			final Pojo nota = getPojo();
			pojoAgrupado.setNota(nota);

			// For a merchandise entry, valorTotalSemRetencao starts equal to valorTotalNota before
			// totalling.
			if (nota.getValorNF() != null) {
				
				if (nota instanceof NotaEntradaMercadoria) {

					final TotalNF totalNF = nota.getValorNF().getTotalNF();

					if (totalNF != null) {

						totalNF.setValorTotalSemRetencao(totalNF.getValorTotalNota());

					}

				}
				
			}

			// A fresh ValorNF and a one-element list mean only this group's own tax fields are
			// computed; the document's ValorNF is left untouched.
			getValorNFService().totaliza(nota.getOperacao(), nota.getPessoa(), new ValorNF(), CollectionUtil.listOf(new ItemNota[] { pojoAgrupado }), getValorNFService().isNotaXmlImportado(nota));

			carregaInformacoesST();
			
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		
	}
	
	/**
	 * A document without a branch takes the selected branch (its own, otherwise the logged-in
	 * one).
	 */
	private void preencheDefaultCabecalhoNota() {
		
		if (getPojo().getFilial() == null) {
			this.getPojo().setFilial(getFilialSelecionada());
		}
		
	}
	
	/**
	 * Values are recalculated before the serial popup opens. For a sales return the serial helper
	 * is switched to non-incoming movement; it is never switched back here.
	 */
	public String exibirSeries() {
		
		recalculaValores();
		
		if (((DocumentoEntrada) getPojo()).getOperacao() != null && NullUtil.booleanNotNull(((DocumentoEntrada) getPojo()).getOperacao().getDevolucaoVendas()))
			getSerieHelper().setMovimentoEntrada(false);
		
		return getSerieHelper().exibir();
		
	}
	
	/**
	 * Totals the whole document once and caches the result. A missing operation returns null
	 * without caching, so the next call tries again. The document's own ValorNF and all its rows
	 * are passed, with a trailing flag set to true.
	 */
	public synchronized TotalNFCalculado getTotalCalculado() {
		
		if (totalCalculado == null) {
			
			final Pojo pojo = getPojo();
			
			if (pojo.getOperacao() == null)
				return totalCalculado;
			
			preencheDefaultCabecalhoNota();
			
			if (pojo.getValorNF() != null) {
				
				final TotalNF totalNF = pojo.getValorNF().getTotalNF();
				
				if (totalNF != null)
					totalNF.setValorTotalSemRetencao(totalNF.getValorTotalNota());
					
			}
			
			totalCalculado = getValorNFService().totaliza(pojo.getOperacao(), pojo.getPessoa(), pojo.getValorNF(), ((DocumentoFiscalItem) pojo).getItens(), getValorNFService().isNotaXmlImportado(pojo), true);
			
		}
		
		return totalCalculado;
		
	}
	
	public void setTotalCalculado(final TotalNFCalculado totalCalculado) {
		this.totalCalculado = totalCalculado;
	}
	
	/**
	 * New group with empty lists and a temporary id below every existing one: min(0, smallest id)
	 * - 1. Ids 5 and 7 give -1, and existing ids -1 and -2 give -3, so unsaved groups never
	 * collide.
	 */
	@Override
	protected GrupoItemNota criaPojoAgrupado() {
		
		final GrupoItemNota grupo = new GrupoItemNota();
		
		inicializaItemNota(grupo);
		grupo.setItensGrade(new ArrayList<ItemGrupoItemNota>());
		
		if (grupo.getId() == null) {
			
			final long minId = Math.min(0, PersistentUtil.minimoId(getItens())) - 1L;
			grupo.setId(minId);
			
		}
		
		return grupo;
		
	}
	
	/**
	 * Picks the grid rows that form the selected group. carregaProduto first replaces the selected
	 * row's item with a freshly loaded one.
	 */
	protected Collection<ItemNota> filtraSelecionadosGrupo() {
		
		final List<ItemNota> itensFiltrados = new ArrayList<ItemNota>();
		final ItemNota selecionado = getPojoSelecionado();
		
		if (selecionado != null) {
			
			carregaProduto(selecionado);
			
			// A non-grade product groups only rows with the selected row's own id.
			if (!usaGrade(selecionado)) {
				
				final Collection<ItemNota> itensNota = getItens();
				
				for (final ItemNota itemNota : NullUtil.collectionNotNull(itensNota))
					if (itemNota.getId().equals(selecionado.getId()))
						itensFiltrados.add(itemNota);
				
				return itensFiltrados;
			}
			
			final Item itemSelecionado = selecionado.getItem();
			final CFOP cfop = selecionado.getCfop();
			final Collection<ItemNota> itensNota;
			
			itensNota = this.getItens();
			
			if (itensNota != null) {
				
				// A grade product groups every row with the same item and the same CFOP, so one
				// product under two CFOPs forms two separate groups.
				for (final ItemNota itemNota : itensNota) {
					
					if (ObjectUtil.equals(itemNota.getItem(), itemSelecionado) && ObjectUtil.equals(itemNota.getCfop(), cfop))
						itensFiltrados.add(itemNota);
					
				}
				
				return itensFiltrados;
				
			}
			
		}
		
		return itensFiltrados;
		
	}
	
	/**
	 * Builds the editable group from the chosen rows. The group takes the first row's id and tax
	 * fields, and each row becomes a grade entry that keeps a reference to its original. Serials
	 * from all rows are merged into the group.
	 */
	@Override
	protected GrupoItemNota agrupaSelecao(final Collection<ItemNota> selecao) {
		
		final GrupoItemNota grupo = criaPojoAgrupado();
		
		if (!NullUtil.isEmpty(selecao)) {
			
			final ItemNota primeiro = CollectionUtil.primeiro(selecao);
			
			grupo.setId(primeiro.getId());
			preencheItemNota(grupo, primeiro);
			
			BigDecimal quantidadeTotal = BigDecimal.ZERO;
			BigDecimal valorTotal = BigDecimal.ZERO;
			BigDecimal descontoTotal = BigDecimal.ZERO;
			
			for (final ItemNota itemNota : selecao) {
				
				ItemGrupoItemNota itemGrupo = new ItemGrupoItemNota();
				
				itemGrupo.setId(itemNota.getId());
				itemGrupo.setMestre(grupo);
				itemGrupo.setOriginal(itemNota);
				itemGrupo.setRelacionamentoGrade(itemNota.getGrade());
				itemGrupo.setQuantidade(itemNota.getQuantidade());
				itemGrupo.setPreco(itemNota.getPreco());
				itemGrupo.setDescontoPercentual(itemNota.getDescontoItem().getPercentual());
				itemGrupo.setDescontoValor(itemNota.getDescontoItem().getDescontoValorSobreTotal());
				
				grupo.getItensGrade().add(itemGrupo);
				
				if (!NullUtil.isEmpty(itemNota.getSeriaisDigitados()))
					grupo.getSeriaisDigitados().addAll(itemNota.getSeriaisDigitados());
				
				quantidadeTotal = quantidadeTotal.add(itemNota.getQuantidade());
				valorTotal = valorTotal.add(BigDecimalUtil.currency(itemNota.getQuantidade().multiply(itemNota.getPreco())));
				descontoTotal = descontoTotal.add(itemNota.getDescontoItem().getTotalDesconto());
				
			}
			
			// For grade products, quantity is summed and price is average value rounded HALF_UP to
			// 2 places: 3 x 10.00 plus 1 x 14.00 gives 44.00 / 4 = 11.00. A zero total quantity
			// makes divide throw ArithmeticException. Other products keep the first row's
			// quantity, price and discount.
			if (usaGrade(grupo)) {
				
				grupo.setQuantidade(quantidadeTotal);
				grupo.setPreco(valorTotal.divide(quantidadeTotal, 2, RoundingMode.HALF_UP));
				grupo.getDescontoItem().setPercentual(BigDecimalUtil.ZERO);
				grupo.getDescontoItem().setDescontoValorSobreTotal(descontoTotal);
				
			} else {
				
				grupo.setQuantidade(primeiro.getQuantidade());
				grupo.setPreco(primeiro.getPreco());
				grupo.getDescontoItem().setPercentual(primeiro.getDescontoItem().getPercentual());
				grupo.getDescontoItem().setDescontoValorSobreTotal(primeiro.getDescontoItem().getDescontoValorSobreTotal());
				
			}
			
		}
		
		return grupo;
		
	}
	
	/**
	 * Calls the base aposAtualizacaoItens directly, so unlike forcaCalcularTotais it does not
	 * clear totalCalculado.
	 */
	@Override
	public String forcaAtualizacaoGrid() {
		
		super.aposAtualizacaoItens();
		
		return null;
	}
	
	@Override
	public String forcaCalcularTotais() {
		aposAtualizacaoItens();
		return null;
	}
	
	/**
	 * Copies the chosen ST block into the panel buffer. A null buffer is built by getDadosST
	 * instead, which loads the values itself. A null anticipation is shown as PADRAO.
	 */
	private void carregaInformacoesST() {
		
		if (dadosST == null) {
			getDadosST();
			return;
		}
		
		final STItem st = stSelecionado();
		
		dadosST.setBasePercentual(st.getBasePerc());
		dadosST.setAliquotaInterna(st.getAliquota());
		dadosST.setMva(st.getMva());
		dadosST.setTotal(st.getValor());
		dadosST.setAntecipacao(NullUtil.coalesce(st.getAntecipacao(), AntecipacaoTributaria.PADRAO));
		
	}
	
	/**
	 * Writes the panel back into the chosen block and resets the other one (base 100, zero rates
	 * and value, no anticipation), so ST is held either inside or outside the document, never
	 * both. Does nothing while the panel was never loaded.
	 */
	private void salvaInformacoesST() {
		
		if (dadosST == null)
			return;
		
		final STItem st = stSelecionado();
		
		st.setBasePerc(dadosST.getBasePercentual());
		st.setAliquota(dadosST.getAliquotaInterna());
		st.setMva(dadosST.getMva());
		st.setValor(dadosST.getTotal());
		st.setAntecipacao(NullUtil.coalesce(dadosST.getAntecipacao(), AntecipacaoTributaria.PADRAO));
		
		final STItem outro = stNaoSelecionado();
		
		outro.setBasePerc(BigDecimalUtil.CEM);
		outro.setAliquota(BigDecimalUtil.ZERO);
		outro.setMva(BigDecimalUtil.ZERO);
		outro.setValor(BigDecimalUtil.ZERO);
		outro.setAntecipacao(null);
		
	}
	
	private STItem stSelecionado() {
		return getSTDentroFora(dadosST.getForaNota());
	}
	
	private STItem stNaoSelecionado() {
		return getSTDentroFora(!dadosST.getForaNota());
	}
	
	/**
	 * A null flag counts as false and selects the in-document st block.
	 */
	private STItem getSTDentroFora(final Boolean foraNota) {
		return NullUtil.booleanNotNull(foraNota) ? getPojoAgrupado().getStForaNF() : getPojoAgrupado().getSt();
	}
	
	/**
	 * Loads the item through ItemBO and initialises it for display.
	 */
	private Item buscaItem(final Item item) {
		final Item itemCarregado = getItemBO().busca(item);
		
		inicializaItem(itemCarregado);
		
		return itemCarregado;
	}
	
	private void inicializaItem(final Item item) {
		getItemBO().inicializaParaExibicao(item);
	}
	
	/**
	 * Returns the row's item with lazy data loaded, or null when there is none. A proxy is
	 * replaced on the row by its real object so later calls skip deproxying. When the session can
	 * no longer initialise it, the item is fetched again with carregaProduto.
	 */
	private Item buscaItemNota(final ItemNota itemNota) {
		
		Item item = itemNota.getItem();
		
		if (item == null)
			return null;
		
		try {
			
			if (PersistentUtil.isProxy(item)) {
				
				logger.debug("Inicializando o item {}", item);
				item = PersistentUtil.deproxy(item, Item.class);
				itemNota.setItem(item);
				
			}
			
			inicializaItem(item);
			
		} catch (LazyInitializationException e) {
			
			logger.debug("Recarregando o item {}", item);
			item = carregaProduto(itemNota);
			itemNota.setItem(item);
			
		}
		
		return item;
		
	}
	
	/**
	 * Replaces the row's item with a freshly loaded copy and returns it.
	 */
	private Item carregaProduto(final ItemNota itemNota) {
		
		final Item itemOriginal = itemNota.getItem();
		final Item itemCarregado;
		
		itemCarregado = buscaItem(itemOriginal);
		itemNota.setItem(itemCarregado);
		
		return itemCarregado;
	}
	
	/**
	 * Makes sure the group's item is deproxied and initialised before it is inspected; does
	 * nothing without an item.
	 */
	private void verificaItem() {
		
		final GrupoItemNota grupo = getPojoAgrupado();
		
		if (grupo.getItem() == null)
			return;
		
		buscaItemNota(grupo);
	}
	
	/**
	 * Turns the edited group back into grid rows, after checking that a product is set. The item
	 * is reloaded, and the ST panel is saved first so its values reach the copies. Every resulting
	 * row is linked to the current document.
	 */
	@Override
	protected Collection<ItemNota> desagrupaSelecao(final GrupoItemNota pojoAgrupado) {
		
		final List<ItemNota> itens;
		
		new ValidationDSL().verdadeiro("O preenchimento do campo \"Produto\" é obrigatório.", pojoAgrupado.getItem() != null).valida();
		
		pojoAgrupado.setItem(buscaItem(pojoAgrupado.getItem()));
		
		salvaInformacoesST();
		
		itens = new ArrayList<ItemNota>();
		
		if (usaGrade(pojoAgrupado)) {
			
			new ValidationDSL().falso("Nenhuma grade informada.", NullUtil.isEmpty(pojoAgrupado.getItensGrade())).valida();
			
			// Entries added in the grade popup have no original yet, so they get a new ItemNota
			// carrying the entry's id. Existing originals are copied, not edited in place, then
			// overlaid with the group's tax fields and the entry's own grade, quantity, price and
			// discount. Grade rows always get an empty serial list.
			for (final ItemGrupoItemNota itemGrupo : pojoAgrupado.getItensGrade()) {
				
				if (itemGrupo.getOriginal() == null) {
					
					itemGrupo.setOriginal(criaItemNota());
					itemGrupo.getOriginal().setId(itemGrupo.getId());
					
				}
				
				ItemNota itemNota = ClassUtil.copiaObjeto(itemGrupo.getOriginal());
				preencheItemNota(itemNota, pojoAgrupado);
				itemNota.setGrade(itemGrupo.getRelacionamentoGrade());
				itemNota.setQuantidade(itemGrupo.getQuantidade());
				itemNota.setPreco(itemGrupo.getPreco());
				itemNota.getDescontoItem().setPercentual(itemGrupo.getDescontoPercentual());
				itemNota.getDescontoItem().setDescontoValorSobreTotal(itemGrupo.getDescontoValor());
				itemNota.setSeriaisDigitados(new ArrayList<ItemNotaSerial>());
				itens.add(itemNota);
				
			}
			
		} else {
			
			// Without a grade, the single row reuses a copy of the first entry's original when
			// there is one. It takes the group's id, values and serials, and each serial is
			// pointed back at the new row.
			final ItemGrupoItemNota itemGrupo = CollectionUtil.primeiro(pojoAgrupado.getItensGrade());
			final ItemNota itemNota = itemGrupo != null && itemGrupo.getOriginal() != null ? ClassUtil.copiaObjeto(itemGrupo.getOriginal()) : criaItemNota();
			
			preencheItemNota(itemNota, pojoAgrupado);
			itemNota.setId(pojoAgrupado.getId());
			itemNota.setQuantidade(pojoAgrupado.getQuantidade());
			itemNota.setPreco(pojoAgrupado.getPreco());
			itemNota.getDescontoItem().setPercentual(pojoAgrupado.getDescontoItem().getPercentual());
			itemNota.getDescontoItem().setDescontoValorSobreTotal(pojoAgrupado.getDescontoItem().getDescontoValorSobreTotal());
			itemNota.setSeriaisDigitados(pojoAgrupado.getSeriaisDigitados());
			
			for (final ItemNotaSerial serial : itemNota.getSeriaisDigitados())
				serial.setItemNota(itemNota);
			
			itens.add(itemNota);
		}
		
		for (final ItemNota itemNota : itens)
			itemNota.setNota((DocumentoFiscal) this.getPojo());
		
		return itens;
	}
	
	private ItemNota criaItemNota() {
		
		final ItemNota itemNota = new ItemNota();
		inicializaItemNota(itemNota);
		return itemNota;
		
	}
	
	private void inicializaItemNota(final ItemNota itemNota) {
		itemNota.setSeriaisDigitados(new ArrayList<ItemNotaSerial>());
		itemNota.setLotesDigitados(new ArrayList<>());
		itemNota.setItensNotaEntradaLote(new ArrayList<>());
		itemNota.setItensNotaEntradaSerial(new ArrayList<>());
		
	}
	
	/**
	 * Drops the product caches and clears the grade and serial helpers before the base class
	 * resets the form.
	 */
	@Override
	protected void resetaMestreDetalhe() {
		
		resetaCamposProduto();
		getGradeHelper().limpa();
		getSerieHelper().limpa();
		
		super.resetaMestreDetalhe();
		
	}
	
	public void limpaCampos() {
		resetaMestreDetalhe();
	}
	
	public boolean getExibirBotaoDadosFechamento() {
		if (getPojo() instanceof DocumentoProprioEntrada) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean getExibirBotaoDocumentosOrigem() {
		if (getPojo() instanceof DocumentoProprioEntrada) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The origin-documents button is enabled only for a sales return whose party is a Cliente or a
	 * Fornecedor.
	 */
	public boolean getBotaoDocumentosOrigemEnabled() {
		
		if (getPojo() != null && getPojo().getPessoa() != null && getPojo().getOperacao() != null && NullUtil.booleanNotNull(getPojo().getOperacao().getDevolucaoVendas())
				&& (getPojo().getPessoa() instanceof Cliente || getPojo().getPessoa() instanceof Fornecedor)) {
			
			return true;
			
		}
		
		return false;
	}
	
	/**
	 * True only when editing a sales return of an own-issued entry whose selected row came from an
	 * origin document, as shown by a ComplementoItemNotaDocProprio.
	 */
	public boolean getNotaDevolucaoDocProprio() {
		
		final ComplementoItemNota complemento = getPojoSelecionado() == null ? null : getPojoSelecionado().getComplemento();
		
		if (getPojo() instanceof DocumentoProprioEntrada && getPojo().getOperacao() != null && NullUtil.booleanNotNull(getPojo().getOperacao().getDevolucaoVendas())
				&& getModo() == ModoCadastro.ALTERACAO && complemento != null && complemento instanceof ComplementoItemNotaDocProprio) {
			
			return true;
			
		}
		
		return false;
		
	}
	
	/**
	 * Returns a reference to where the row came from. It checks in order: the origin document's
	 * number, a CupomFiscal's CCF, then a Pedido's code. It returns an empty string when none
	 * applies.
	 */
	public String getDocOrigem(final ItemNota itemNota) {
		
		final ComplementoItemNota complemento = itemNota.getComplemento();
		
		if (complemento != null && complemento instanceof ComplementoItemNotaDocProprio) {
			
			final ComplementoItemNotaDocProprio complementoDocProprio = (ComplementoItemNotaDocProprio) complemento;
			
			if (complementoDocProprio.getItemNotaOrigem() != null) {
				
				return complementoDocProprio.getItemNotaOrigem().getNota().getNumero();
				
			} else {
				
				if (complementoDocProprio.getPedidoItemOrigem() != null) {
					
					if (complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof CupomFiscal) {
						
						return ((CupomFiscal) complementoDocProprio.getPedidoItemOrigem().getPedido()).getCcf().toString();
						
					} else {
						
						if ((Object) complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof Pedido) {
							
							return complementoDocProprio.getPedidoItemOrigem().getPedido().getCodigoPedido().toString();
							
						}
						
					}
					
				}
				
			}
			
		}
		
		return "";
		
	}
	
	/**
	 * Label matching getDocOrigem's choice, in the same order; empty when none applies.
	 */
	public String getTipoPedido(final ItemNota itemNota) {
		
		final ComplementoItemNota complemento = itemNota.getComplemento();
		
		if (complemento != null && complemento instanceof ComplementoItemNotaDocProprio) {
			
			final ComplementoItemNotaDocProprio complementoDocProprio = (ComplementoItemNotaDocProprio) complemento;
			
			if (complementoDocProprio.getItemNotaOrigem() != null) {
				
				return "Nota fiscal";
				
			} else {
				
				if (complementoDocProprio.getPedidoItemOrigem() != null) {
					
					if (complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof CupomFiscal) {
						
						return "Cupom Fiscal";
						
					} else {
						
						if ((Object) complementoDocProprio.getPedidoItemOrigem().getPedido() instanceof Pedido) {
							
							return "PDV";
							
						}
						
					}
					
				}
				
			}
			
		}
		
		return "";
		
	}
	
	/**
	 * CFOP options depend on the CST, so CFOP stays disabled until a CST is chosen.
	 */
	public boolean habilitaCFOP() {
		
		if (getPojoAgrupado().getCst() != null)
			return true;
		else
			return false;
	}
	
	/**
	 * A null outcome keeps the current view.
	 */
	public String exibirDocumentosOrigem() {
		return null;
	}
	
	/**
	 * Returns the CFOP list for the group's CST. It reloads when the request reference is gone or
	 * the CST id differs from ultimoCstSelecionado. A missing CST uses the id that
	 * NullUtil.longNotNull gives for null. Failures are reported and return null.
	 */
	public List<SelectItem> getCfopsDisponiveis() {
		try {
			List<SelectItem> cfops = cfopsDisponiveis == null ? null : cfopsDisponiveis.get();
			
			long cstId = NullUtil.longNotNull(PersistentUtil.nullOrId(getPojoAgrupado().getCst()));
			
			if (cfops == null || cstId != ultimoCstSelecionado) {
				
				cfops = listaCfops(getPojoAgrupado().getCst());
				cfopsDisponiveis = new RequestReference<List<SelectItem>>(cfops);
				ultimoCstSelecionado = cstId;
				
			}
			
			return cfops;
		} catch (Exception e) {
			getMessageService().exception(e);
			return null;
		}
	}
	
	/**
	 * Per-CST cache of CFOP options, kept in a request reference and rebuilt when that is empty.
	 * The loader reads the origin/destination and the sales-return flag at load time, so a cached
	 * list keeps those values until the cache is rebuilt. A loading failure is logged and
	 * reported, and yields an empty list.
	 */
	public List<SelectItem> listaCfops(final CST cst) {
		
		final long cstId = NullUtil.longNotNull(PersistentUtil.nullOrId(cst));
		LoadingCache<Long, List<SelectItem>> cache = cacheCfops == null ? null : cacheCfops.get();
		
		if (cache == null) {
			cache = CacheBuilder.newBuilder().build(new CacheLoader<Long, List<SelectItem>>() {
				
				@Override
				public List<SelectItem> load(final Long cstId) throws Exception {
					
					final List<SelectItem> cfops = new ArrayList<SelectItem>();
					
					final List<ChaveValor<String, String>> chavesValores = getCstBO().chaveValorCfopsEntrada(cstId, getProcedenciaDestino(), getDevolucaoVenda());
					for (final ChaveValor<String, String> cv : chavesValores)
						cfops.add(new SelectItem(cv.getChave(), cv.getValor()));
					
					// SelectItemUtil.normalizaObrigatorio post-processes the list before it is
					// cached.
					return SelectItemUtil.normalizaObrigatorio(cfops);
					
				}
			});
			cacheCfops = new RequestReference<LoadingCache<Long, List<SelectItem>>>(cache);
		}
		
		try {
			return cache.get(cstId);
		} catch (final ExecutionException e) {
			logger.warn("Erro ao obter o CST", e);
			getMessageService().exception(e);
			return Collections.emptyList();
		}
	}
	
	/**
	 * Reloads the branch and the document's party and lets the branch decorator compare them. When
	 * either cannot be loaded, NAMESMAUF is assumed.
	 */
	@Override
	public ProcedenciaDestino getProcedenciaDestino() {
		
		final Pessoa filial = getPessoaBO().busca(this.getFilialSelecionada());
		final Pessoa pessoa = getPessoaBO().busca(this.getPojo().getPessoa());
		
		if (filial != null && pessoa != null) {
			
			final PessoaDecorator filDec = decora(filial);
			final PessoaDecorator pesDec = decora(pessoa);
			
			return filDec.procedenciaDestino(pesDec);
			
		} else {
			
			return ProcedenciaDestino.NAMESMAUF;
			
		}
		
	}
	
	private boolean getDevolucaoVenda() {
		
		if (getPojo() != null && getPojo().getOperacao() != null && NullUtil.booleanNotNull(getPojo().getOperacao().getDevolucaoVendas())) {
			
			return true;
			
		} else {
			
			return false;
			
		}
		
	}
	
	/**
	 * Copies the classification and tax fields between rows. Id, quantity, price and discount are
	 * left out because the callers set them separately. ST values are copied into the target's own
	 * STItem objects instead of sharing them.
	 */
	private void preencheItemNota(final ItemNota destino, final ItemNota origem) {
		
		destino.setItem(origem.getItem());
		destino.setCst(origem.getCst());
		destino.setCfop(origem.getCfop());
		destino.setUnidade(origem.getUnidade());
		destino.getIcm().setAliquota(origem.getIcm().getAliquota());
		destino.getIcm().setBasePerc(origem.getIcm().getBasePerc());
		destino.getIpi().setCst(origem.getIpi().getCst());
		destino.getIpi().setEnquadramentoIPI(origem.getIpi().getEnquadramentoIPI());
		destino.getIpi().setValor(origem.getIpi().getValor());
		destino.getIpi().setAliquota(origem.getIpi().getAliquota());
		destino.getIcm().setValor(origem.getIcm().getValor());
		destino.getPis().setCst(origem.getPis().getCst());
		destino.getCofins().setCst(origem.getCofins().getCst());
		destino.getPis().setAliquota(origem.getPis().getAliquota());
		destino.getCofins().setAliquota(origem.getCofins().getAliquota());
		copiaST(destino.getSt(), origem.getSt());
		destino.setCest(origem.getCest());
		copiaST(destino.getStForaNF(), origem.getStForaNF());
		destino.getFcp().setAliquota(origem.getFcp().getAliquota());
		destino.getFcpSt().setAliquota(origem.getFcpSt().getAliquota());
		
	}
	
	private void copiaST(final STItem destino, final STItem origem) {
		
		destino.setBasePerc(origem.getBasePerc());
		destino.setAliquota(origem.getAliquota());
		destino.setMva(origem.getMva());
		destino.setAntecipacao(origem.getAntecipacao());
		destino.setValor(origem.getValor());
		
	}
	
	/**
	 * Both checks go through buscaItemNota so that ItemBO sees a deproxied, initialised item.
	 */
	private boolean usaGrade(final ItemNota itemNota) {
		return getItemBO().usaGrade(buscaItemNota(itemNota));
	}
	
	private boolean usaSerie(final ItemNota itemNota) {
		return getItemBO().usaSeriais(buscaItemNota(itemNota));
	}
	
	/**
	 * Detects a product change in the group. The first call records the product and applies its
	 * defaults. Later, a missing group, a missing item or a different id resets the product caches
	 * (units, CFOP id, ST buffer) and applies defaults for the new product.
	 */
	private synchronized void verificaMudancaProduto() {
		
		if (ultimoProdutoSelecionado == null) {
			
			ultimoProdutoSelecionado = PersistentUtil.deproxy(getPojoAgrupado().getItem(), Item.class);
			
			mudouSelecaoProduto();
			
			return;
			
		}
		
		if (getPojoAgrupado() == null || getPojoAgrupado().getItem() == null
				|| !getPojoAgrupado().getItem().getId().equals(ultimoProdutoSelecionado.getId())) {
			
			resetaCamposProduto();
			
			if (getPojoAgrupado() != null) {
				
				ultimoProdutoSelecionado = PersistentUtil.deproxy(getPojoAgrupado().getItem(), Item.class);
				mudouSelecaoProduto();
				
			}
		}
	}
	
	/**
	 * Replaces the group's PIS, COFINS, ICMS, ST and IPI fields with the product's defaults, so
	 * choosing a product discards earlier manual tax edits. Non-Produto items, and products
	 * without a tax setup, get empty PIS and COFINS and cleared ICMS. dadosST is nulled so the
	 * panel re-reads the new values.
	 */
	private void mudouSelecaoProduto() {
		
		final Item item = ultimoProdutoSelecionado;
		
		if (item == null)
			return;
		
		final GrupoItemNota pojoAgrupado = getPojoAgrupado();
		
		if (item instanceof Produto && ((Produto) item).getImposto() != null) {
			
			final ImpostoProduto imposto = ((Produto) item).getImposto();
			final PisProduto pisEntrada = imposto.getPisEntrada();
			final CofinsProduto cofinsEntrada = imposto.getCofinsEntrada();
			
			pojoAgrupado.getPis().setCst(pisEntrada == null ? "" : pisEntrada.getCst());
			pojoAgrupado.getPis().setAliquota(pisEntrada == null ? BigDecimal.ZERO : pisEntrada.getAliquota());
			pojoAgrupado.getCofins().setCst(cofinsEntrada == null ? "" : cofinsEntrada.getCst());
			pojoAgrupado.getCofins().setAliquota(cofinsEntrada == null ? BigDecimal.ZERO : cofinsEntrada.getAliquota());
			
			IcmsGeral aliquota = null;
			
			// The ICMS rate depends on both parties, so it is looked up only when the document has
			// a party and a branch is known.
			if (this.getPojo().getPessoa() != null && this.getFilialSelecionada() != null)
				aliquota = getImpostoProdutoBO().determinaAliquota(imposto,
						getPessoaBO().busca(this.getPojo().getPessoa()),
						getPessoaBO().busca(this.getFilialSelecionada()));
			
			limpaIcms(pojoAgrupado);
			
			if (aliquota != null) {
				
				// The rate's ST type decides where base, aliquota and MVA go: the in-document ST
				// block, the outside-document block, or plain ICMS.
				switch (aliquota.getTipoST()) {
					case ST_PADRAO:
						pojoAgrupado.getSt().setBasePerc(aliquota.getBase());
						pojoAgrupado.getSt().setAliquota(aliquota.getAliquota());
						pojoAgrupado.getSt().setMva(aliquota.getMva());
						preencheCestProdutoST(pojoAgrupado);
						break;
					case ST_FORA_NF:
						pojoAgrupado.getStForaNF().setBasePerc(aliquota.getBase());
						pojoAgrupado.getStForaNF().setAliquota(aliquota.getAliquota());
						pojoAgrupado.getStForaNF().setMva(aliquota.getMva());
						break;
					default:
						pojoAgrupado.getIcm().setBasePerc(aliquota.getBase());
						pojoAgrupado.getIcm().setAliquota(aliquota.getAliquota());
						break;
				}
				
			}
			
			dadosST = null;
			
		} else {
			
			pojoAgrupado.getPis().setCst("");
			pojoAgrupado.getPis().setAliquota(BigDecimal.ZERO);
			pojoAgrupado.getCofins().setCst("");
			pojoAgrupado.getCofins().setAliquota(BigDecimal.ZERO);
			
			limpaIcms(pojoAgrupado);
			
		}
		
		preencheIPIDefault(item, pojoAgrupado);
		
	}
	
	/**
	 * Fills the CEST from the product only when in-document ST has a positive rate and no CEST is
	 * set yet; a proxied CEST is deproxied before it is assigned.
	 */
	private void preencheCestProdutoST(final GrupoItemNota pojoAgrupado) {
		
		if ((pojoAgrupado.getItem() instanceof Produto) && (pojoAgrupado.getSt() != null)
				&& (BigDecimalUtil.isPositive(pojoAgrupado.getSt().getAliquota()) && (pojoAgrupado.getCest() == null))) {
			
			final Cest cest = ((Produto) pojoAgrupado.getItem()).getCest();
			
			if (cest != null) {
				pojoAgrupado.setCest(PersistentUtil.isProxy(cest) ? PersistentUtil.deproxy(cest, Cest.class) : cest);
			}
			
		}
		
	}
	
	/**
	 * With a product IPI CST, it converts the CST for entry, copies the deproxied enquadramento
	 * and sets a 100% base. The rate comes from the fiscal classification only when the current
	 * rate is zero. Without a CST, every IPI field is cleared.
	 */
	private void preencheIPIDefault(final Item item, final GrupoItemNota pojoAgrupado) {
		
		if (item instanceof Produto && ((Produto) item).getImposto() != null && !NullUtil.isEmpty(((Produto) item).getImposto().getCstIPI())) {
			
			pojoAgrupado.getIpi().setCst(getItemNotaBO().transformaCstIpiParaEntrada(((Produto) item).getImposto().getCstIPI()));
			
                        EnquadramentoIPI enquadramentoIPI = ((Produto) item).getEnquadramentoIPI();
			if (enquadramentoIPI != null && PersistentUtil.isProxy(enquadramentoIPI))
                            enquadramentoIPI = PersistentUtil.deproxy(((Produto) item).getEnquadramentoIPI(), EnquadramentoIPI.class);
                        
			pojoAgrupado.getIpi().setEnquadramentoIPI(enquadramentoIPI);
			pojoAgrupado.getIpi().setBasePerc(BigDecimalUtil.CEM);
			
			if (BigDecimalUtil.isZero(pojoAgrupado.getIpi().getAliquota()))
				pojoAgrupado.getIpi().setAliquota(item.getClassificacaoFiscal() == null ? BigDecimalUtil.ZERO : BigDecimalUtil.percent(item.getClassificacaoFiscal().getAliquotaIPI()));
			
		} else {
			
			pojoAgrupado.getIpi().setCst("");
			pojoAgrupado.getIpi().setEnquadramentoIPI(null);
			pojoAgrupado.getIpi().setAliquota(BigDecimalUtil.ZERO);
			pojoAgrupado.getIpi().setBasePerc(BigDecimalUtil.ZERO);
			pojoAgrupado.getIpi().setBaseValor(BigDecimalUtil.ZERO);
			pojoAgrupado.getIpi().setValor(BigDecimalUtil.ZERO);
			
		}
		
	}
	
	/**
	 * Resets ICMS and both ST blocks to neutral values and clears the CEST. The ICMS base is 0 for
	 * a Simples regime and 100 otherwise, read from the logged-in branch.
	 */
	private void limpaIcms(final GrupoItemNota pojoAgrupado) {
		
		final Filial filial = this.getAcessoService().getFilial();
		
		if (RegimeTributario.isSimples(filial.getRegimeTributario()))
			pojoAgrupado.getIcm().setBasePerc(BigDecimalUtil.ZERO);
		else
			pojoAgrupado.getIcm().setBasePerc(BigDecimalUtil.CEM);
		
		pojoAgrupado.getIcm().setAliquota(BigDecimal.ZERO);
		pojoAgrupado.getSt().setBasePerc(BigDecimalUtil.CEM);
		pojoAgrupado.getSt().setAliquota(BigDecimal.ZERO);
		pojoAgrupado.getSt().setMva(BigDecimal.ZERO);
		pojoAgrupado.setCest(null);
		pojoAgrupado.getStForaNF().setBasePerc(BigDecimalUtil.CEM);
		pojoAgrupado.getStForaNF().setAliquota(BigDecimal.ZERO);
		pojoAgrupado.getStForaNF().setMva(BigDecimal.ZERO);
		
	}
	
	private Filial getFilialSelecionada() {
		
		final Filial filialPojo = getPojo().getFilial();
		
		return filialPojo != null ? filialPojo : getAcessoService().getFilial();
	}
	
	/**
	 * Seeds the last product with the shown row's item, so the next verificaMudancaProduto sees no
	 * change and keeps the row's stored taxes instead of re-applying product defaults.
	 */
	@Override
	protected void preparaExibicaoPojo() {
		resetaCamposProduto();
		ultimoProdutoSelecionado = PersistentUtil.deproxy(getPojoSelecionado().getItem(), Item.class);
		super.preparaExibicaoPojo();
	}
	
	/**
	 * Any change to the item list invalidates the cached document total.
	 */
	@Override
	protected void aposAtualizacaoItens() {
		totalCalculado = null;
		super.aposAtualizacaoItens();
	}
	
	protected void resetaCamposProduto() {
		
		ultimoProdutoSelecionado = null;
		ultimoCstSelecionado = -1L;
		unidades = null;
		dadosST = null;
		
	}
	
	private <T, W extends Wrapper<?>> W decora(final T t) {
		
		return this.getDecoratorFactory().decora(t);
		
	}
	
	/**
	 * Decimals for the quantity input: 0 unless the unit allows fractional quantities, and
	 * otherwise the ordinal of its decimal setting plus one, so the first constant gives 1.
	 */
	public int casasDecimaisQuantidade() {
		
		if (getPojoAgrupado().getUnidade() != null
				&& NullUtil.booleanNotNull(getPojoAgrupado().getUnidade().getUnidade().getPermiteQtdeFracionada())) {
			
			return getPojoAgrupado().getUnidade().getUnidade().getDecimaisUnidade().ordinal() + 1;
			
		} else {
			
			return 0;
			
		}
		
	}
	
	/**
	 * Fills the ST panel's MVA from the product's entry ST margin, or 0 for other items;
	 * getDadosST creates the buffer when needed.
	 */
	public void carregaValorMVA() {

		Double valorMVA = 0D;
		
		if(this.getPojoAgrupado().getItem() != null
				&& this.getPojoAgrupado().getItem() instanceof Produto
				&& ((Produto)this.getPojoAgrupado().getItem()).getImposto() != null) {
			
			valorMVA = ((Produto)this.getPojoAgrupado().getItem()).getImposto().getLucroSubstTribEntrada();
			
		}
		
		this.getDadosST().setMva(new BigDecimal(NullUtil.doubleNotNull(valorMVA)));
		
	}
	
	/**
	 * The group itself is passed as the selected item, and editability follows this form's state.
	 */
	public String mostrarPopupAdicao() {
		
		getPopupAdicaoImportacaoHelper().exibir();
		getPopupAdicaoImportacaoHelper().setNota((DocumentoEntrada) getPojo());
		getPopupAdicaoImportacaoHelper().setItemSelecionado((ItemNota) getPojoAgrupado());
		getPopupAdicaoImportacaoHelper().setEditavel(this.isDadosEnabled());
		
		return null;
	}
	
	public String mostrarPopupDeclaracao() {
		
		getPopupDeclaracaoImportacaoHelper().exibir();
		getPopupDeclaracaoImportacaoHelper().setNota((DocumentoEntrada) getPojo());
		
		return null;
	}
	
	public boolean isNotaImportacao() {
		if (getPojo() != null && getPojo().getOperacao() != null && NullUtil.booleanNotNull(getPojo().getOperacao().getNotaImportacao())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reads the product's usaGrade flag directly rather than asking ItemBO.
	 */
	public boolean isProdutoGradeNotaImportacao() {
		if (getPojoAgrupado() != null && getPojoAgrupado().getItem() != null && getPojoAgrupado().getItem() instanceof Produto
				&& NullUtil.booleanNotNull(((Produto) getPojoAgrupado().getItem()).getUsaGrade())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Opens a popup that changes one field across all rows; the name must match a CampoASerTrocado
	 * constant, or valueOf throws IllegalArgumentException.
	 */
	public void abreTrocaCampo(final String nomeCampoTrocar) {
		
		final TrocaCampoItensPopupHelper.CampoASerTrocado campoTrocar;
		
		campoTrocar = TrocaCampoItensPopupHelper.CampoASerTrocado.valueOf(nomeCampoTrocar);
		
		final Collection<ItemNota> itensNota = getItens();
		
		// Runs after the popup applies its change: the party is reloaded and the rows are
		// validated. Validation messages become warnings, while totals are refreshed and the
		// document is flagged as edited in every case.
		final TrocaCampoItensPopupHelper helper = new TrocaCampoItensPopupHelper(campoTrocar, getItens(), new Runnable() {
			@Override
			public void run() {
				try {
					
					if (getPojo().getPessoa() != null)
						getPojo().setPessoa(getPessoaBO().busca(getPojo().getPessoa()));
					
					getItemNotaBO().validaItens(itensNota);
					
				} catch (final ValidationException e) {
					logger.warn("Um ou mais itens da nota apresentam problemas.", e);
					for (final String s : e.getMensagens().getMensagens())
						getMessageService().warn(s);
				}
				
				aposAtualizacaoItens();
				notificaAlteracaoManual();
				
			}
		});
		
		helper.setMessageService(getMessageService());
		
		trocaValoresItensHelper = helper;
		
		trocaValoresItensHelper.exibir();
		
	}
	
	public PopupHelper getTrocaValoresItensHelper() {
		return this.trocaValoresItensHelper;
	}
	
	/**
	 * Lazily builds a declaration popup tied to this helper. Choosing a declaration line selects
	 * and shows its item row, sets the mode from editability, and opens the addition popup.
	 */
	public PopupDeclaracaoImportacaoHelper getPopupDeclaracaoImportacaoHelper() {
		if (popupDeclaracaoImportacaoHelper == null) {
			final PopupDeclaracaoImportacaoHelperImpl<ItemDeclaracaoImportacao> helper = new PopupDeclaracaoImportacaoHelperImpl<ItemDeclaracaoImportacao>() {
				@Override
				public String alteraPojoSelecionado(final ItemDeclaracaoImportacao pojoTabela) {
					GrupoItemNotaHelperImpl.this.setPojoSelecionado(pojoTabela.getItemNota());
					GrupoItemNotaHelperImpl.this.exibePojoSelecionado();
					if (GrupoItemNotaHelperImpl.this.isDadosEnabled()) {
						GrupoItemNotaHelperImpl.this.setModo(ModoCadastro.ALTERACAO);
					} else {
						GrupoItemNotaHelperImpl.this.setModo(ModoCadastro.CONSULTA);
					}
					return GrupoItemNotaHelperImpl.this.mostrarPopupAdicao();
				}
				
				@Override
				public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return GrupoItemNotaHelperImpl.this.getFachadaConfiguracao();
				}
			};
			popupDeclaracaoImportacaoHelper = helper;
		}
		return popupDeclaracaoImportacaoHelper;
	}
	
	/**
	 * Buffer behind the ST panel fields; its values reach the group only through
	 * salvaInformacoesST. The flag is a primitive, so setForaNota(null) throws
	 * NullPointerException on unboxing.
	 */
	public static class DadosST implements Serializable {
		
		private static final long serialVersionUID = -9164157033006566601L;
		private boolean foraNota;
		private BigDecimal basePercentual;
		private BigDecimal aliquotaInterna;
		private BigDecimal mva;
		private BigDecimal total;
		private AntecipacaoTributaria antecipacao;
		
		public Boolean getForaNota() {
			return foraNota;
		}
		
		public void setForaNota(final Boolean foraNota) {
			this.foraNota = foraNota;
		}
		
		public BigDecimal getBasePercentual() {
			return basePercentual;
		}
		
		public void setBasePercentual(final BigDecimal basePercentual) {
			this.basePercentual = basePercentual;
		}
		
		public BigDecimal getAliquotaInterna() {
			return aliquotaInterna;
		}
		
		public void setAliquotaInterna(final BigDecimal aliquotaInterna) {
			this.aliquotaInterna = aliquotaInterna;
		}
		
		public BigDecimal getMva() {
			return mva;
		}
		
		public void setMva(final BigDecimal mva) {
			this.mva = mva;
		}
		
		public BigDecimal getTotal() {
			return total;
		}
		
		public void setTotal(final BigDecimal total) {
			this.total = total;
		}
		
		public AntecipacaoTributaria getAntecipacao() {
			return antecipacao;
		}
		
		public void setAntecipacao(final AntecipacaoTributaria antecipacao) {
			this.antecipacao = antecipacao;
		}
		
	}
	
	/**
	 * An empty IPI CST clears the enquadramento and zeroes rate, bases and value, so no IPI data
	 * remains without a CST.
	 */
	public void trataDadosIPI(){
		
		if(NullUtil.isEmpty(this.getPojoAgrupado().getIpi().getCst())){
			
			this.getPojoAgrupado().getIpi().setEnquadramentoIPI(null);
			this.getPojoAgrupado().getIpi().setAliquota(BigDecimalUtil.ZERO);
			this.getPojoAgrupado().getIpi().setBasePerc(BigDecimalUtil.ZERO);
			this.getPojoAgrupado().getIpi().setBaseValor(BigDecimalUtil.ZERO);
			this.getPojoAgrupado().getIpi().setValor(BigDecimalUtil.ZERO);
			
		}
	}
        
        /**
         * Looks only at the last two characters of the CST code, so "060" gives "60" and enables
         * the field; a missing CST disables it.
         */
        public boolean isCestHabilitado(){
            
            if(getPojoAgrupado().getCst() != null) {
                final String cst = StringUtil.ultimos(getPojoAgrupado().getCst().getCodigoCST(), 2);
		
		return ObjectUtil.estaDentre(cst, "10", "30", "60", "70", "90");
            } else {
                return false;
            }
        }
        
	public void reiniciaTotalCalculado() {
		totalCalculado = null;
	}
	
	// -------------------------------------------------------------------//
	// Outros getters e setters //
	// -------------------------------------------------------------------//
	
	public ItemBO<Item> getItemBO() {
		// Like the other dependency getters below, it fails fast with ConfigurationException when
		// the setter was never called.
		if (itemBO == null)
			throw new ConfigurationException("BO de itens não informado.");
		return itemBO;
	}
	
	public void setItemBO(final ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}
	
	/**
	 * Every access re-targets the grade helper at the current group and document, and sets its
	 * import flag and editability, so callers always see fresh state.
	 */
	public ItemGrupoItemNotaHelper getGradeHelper() {
		
		if (gradeHelper == null)
			throw new ConfigurationException("Helper de grades não informado.");
	
		gradeHelper.setMestre(getPojoAgrupado());
		
		if (getPojo() instanceof DocumentoProprioEntrada && isNotaImportacao()) {
			gradeHelper.setNotaImportacao(true);
		} else {
			gradeHelper.setNotaImportacao(false);
		}
		
		gradeHelper.setNota((DocumentoEntrada) this.getPojo());
		gradeHelper.setEditavel(isDadosEnabled());
		
		return gradeHelper;
		
	}
	
	public void setGradeHelper(final ItemGrupoItemNotaHelper gradeHelper) {
		this.gradeHelper = gradeHelper;
	}
	
	/**
	 * Like the grade helper, it is re-targeted at the current group and editability on every
	 * access.
	 */
	public SerieGrupoItemNotaHelper getSerieHelper() {
		
		if (serieHelper == null)
			throw new ConfigurationException("Helper de séries não informado.");
		
		serieHelper.setMestre(getPojoAgrupado());
		serieHelper.setEditavel(isDadosEnabled());
		
		return serieHelper;
		
	}
	
	public void setSerieHelper(final SerieGrupoItemNotaHelper serieHelper) {
		this.serieHelper = serieHelper;
	}
	
	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		
		if (impostoProdutoBO == null)
			throw new ConfigurationException("BO de imposto de produto não informado.");
		
		return impostoProdutoBO;
		
	}
	
	public void setImpostoProdutoBO(final ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		return acessoService;
	}
	
	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null)
			throw new ConfigurationException("BO de pessoa não informado.");
		return pessoaBO;
	}
	
	public void setPessoaBO(final PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
	
	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null)
			throw new ConfigurationException("Serviço de valor de NF não informado.");
		return valorNFService;
	}
	
	public void setValorNFService(final ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
	}
	
	public ItemNotaBO<ItemNota> getItemNotaBO() {
		if (itemNotaBO == null) {
			throw new ConfigurationException("BO de itens de nota não configurado.");
		}
		return itemNotaBO;
	}
	
	public void setItemNotaBO(final ItemNotaBO<ItemNota> itemNotaBO) {
		this.itemNotaBO = itemNotaBO;
	}
	
	public SelecaoItemDocumentoOrigemHelper<SelecaoItemDocOrigemFilter, DialogoBean> getSelecaoItemDocumentoOrigemHelper() {
		
		if (selecaoItemDocumentoOrigemHelper == null) {
			throw new ConfigurationException("Helper de seleção de itens de documentos de origem não informado.");
		}
		
		// The helper is handed the current bean on every access.
		selecaoItemDocumentoOrigemHelper.setBean(getBean());
		
		return selecaoItemDocumentoOrigemHelper;
		
	}
	
	public void setSelecaoItemDocumentoOrigemHelper(final SelecaoItemDocumentoOrigemHelper<SelecaoItemDocOrigemFilter, DialogoBean> selecaoItemDocumentoOrigemHelper) {
		this.selecaoItemDocumentoOrigemHelper = selecaoItemDocumentoOrigemHelper;
	}
	
	public PopupAdicaoImportacaoHelper getPopupAdicaoImportacaoHelper() {
		if (popupAdicaoImportacaoHelper == null)
			throw new ConfigurationException("PopupAdicaoImportacaoHelper foi não informado.");
		return popupAdicaoImportacaoHelper;
	}
	
	public void setPopupAdicaoImportacaoHelper(final PopupAdicaoImportacaoHelper popupAdicaoImportacaoHelper) {
		this.popupAdicaoImportacaoHelper = popupAdicaoImportacaoHelper;
	}
	
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null)
			throw new ConfigurationException("DecoratorFactory não informado.");
		return decoratorFactory;
	}
	
	public void setDecoratorFactory(final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
	
	public CSTBO<CST> getCstBO() {
		if (cstBO == null)
			throw new ConfigurationException("BO de CST não informado.");
		return cstBO;
	}
	
	public void setCstBO(final CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
	}
	
	/**
	 * Re-injects this helper on every access. Unlike the other getters there is no null check, so
	 * an unset helper fails with NullPointerException.
	 */
	public PopupAlterarInformacoesTributariasHelper getPopupAlterarInformacoesTributariasHelper() {
		
		this.popupAlterarInformacoesTributariasHelper.injetaHelper(this);
		
		return popupAlterarInformacoesTributariasHelper;
	}
	
	public void setPopupAlterarInformacoesTributariasHelper(final PopupAlterarInformacoesTributariasHelper popupAlterarInformacoesTributariasHelper) {
		this.popupAlterarInformacoesTributariasHelper = popupAlterarInformacoesTributariasHelper;
	}
}
