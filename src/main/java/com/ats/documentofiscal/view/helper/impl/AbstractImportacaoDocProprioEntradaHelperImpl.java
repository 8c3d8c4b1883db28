/*
 * Lets a user search their own incoming fiscal documents and pick one whose content is copied into
 * a new document, which is the popup's result. pesquisar runs the filter through the search facade
 * and stores the page in dados. The sortable table reads that same list, and the row the user
 * picks lands in pojoSelecionado. importar takes an empty document from preparaParaImportacao,
 * fills it from the selection, hands it to aposImportacao and then hides the popup. Subclasses
 * supply the services, the view name and both import hooks, and exibir clears filter, results and
 * selection every time the popup opens.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemDeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.filtro.DocumentoProprioEntradaFilter;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;
import com.google.common.base.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pojo is the document type that is searched and created, and Filtro is the filter type the search
 * facade accepts.
 */
public abstract class AbstractImportacaoDocProprioEntradaHelperImpl<
		Pojo extends DocumentoProprioEntrada,
		Filtro extends DocumentoProprioEntradaFilter>
		extends AbstractPopupHelper {
	private Filtro filtro;
	private List<Pojo> dados;
	private Pojo pojoSelecionado;
	private TabelaOrdenavelHelper<Pojo> tabelaOrdenavel;

	/**
	 * Clearing first means every opening starts with no results and no selection, and getFiltro
	 * builds a new default filter on demand.
	 */
	@Override
	public String exibir() {
		limpar();

		return super.exibir();
	}


	/**
	 * Returns null in every case. An empty result only produces an info message, and any failure
	 * is reported through the message service instead of being thrown.
	 */
	public String pesquisar() {
		try {
			// It is passed to PaginatorUtil.transform, which wraps the paginator, and as the
			// identity function it leaves each paged document as the facade returned it.
			Function<Pojo, Pojo> initializer = Functions.identity();

			Paginator<Pojo> paginador = getPesquisaFacade().listaDados(getFiltro());
			// PaginatorLazyList turns the transformed paginator into the List that dados and the
			// sortable table expect.
			setDados(new PaginatorLazyList<Pojo>(PaginatorUtil.transform(paginador, initializer)));

			if (getDados().size() < 1) {
				getMsgService().info("Nenhum registro foi encontrado para os filtros informados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}


	/**
	 * Builds the new document field by field instead of reusing the selected one. Entity
	 * references such as operation, person, branch and carrier company are shared after
	 * PersistentUtil.deproxy, and value groups go through ClassUtil.copiaObjeto. Child objects
	 * (carrier data, items, serials, complements and the import declaration) are new instances
	 * that point at the new document. Returns null when nothing is selected and the result of
	 * ocultar otherwise.
	 */
	public String importar() {
		if (getPojoSelecionado() == null) {
			getMsgService().error("Nenhuma nota foi selecionada para importação!");
			return null;
		}

		// preparaParaImportacao must return a non-null document because its setters are called at
		// once. Any ValorNF it set is replaced a few lines below.
		Pojo pojo = preparaParaImportacao();
		pojo.setOperacao(PersistentUtil.deproxy(getPojoSelecionado().getOperacao(), OperacaoEntrada.class));
		pojo.setSerie(getPojoSelecionado().getSerie());
		pojo.setModeloNotaFiscal(getPojoSelecionado().getModeloNotaFiscal());
		pojo.setEspecieNotaFiscal(getPojoSelecionado().getEspecieNotaFiscal());
		pojo.setPessoa(PersistentUtil.deproxy(getPojoSelecionado().getPessoa(), Pessoa.class));
		pojo.setFilial(PersistentUtil.deproxy(getPojoSelecionado().getFilial(), Filial.class));
		// The value block below writes frete, despesa acessória, seguro, desconto and total into
		// pojo.getValorNF(), so this fresh ValorNF must be in place before it.
		pojo.setValorNF(new ValorNF());

		// Transportador
		if (getPojoSelecionado().getTransportador() != null) {
			// Copies the carrier fields one by one into a new Transportador owned by the new
			// document. Only the carrier company itself stays shared.
			Transportador old = PersistentUtil.deproxy(getPojoSelecionado().getTransportador(), Transportador.class);
			Transportador trans = new Transportador();

			trans.setTransportadora(PersistentUtil.deproxy(old.getTransportadora(), Transportadora.class));
			trans.setTipoFrete(old.getTipoFrete());
			trans.setCodigoANTT(old.getCodigoANTT());
			trans.setPlaca(old.getPlaca());
			trans.setUfVeiculo(old.getUfVeiculo());
			trans.setQtdeVolumes(old.getQtdeVolumes());
			trans.setEspecie(old.getEspecie());
			trans.setMarca(old.getMarca());
			trans.setNumero(old.getNumero());
			trans.setPesoBruto(old.getPesoBruto());
			trans.setPesoLiquido(old.getPesoLiquido());
			trans.setUf(old.getUf());
			trans.setRntrc(old.getRntrc());
			trans.setNumeracao(old.getNumeracao());
			trans.setLacres(old.getLacres());

			pojo.setTransportador(trans);
		}

		// Valores
		pojo.getValorNF().setFrete(ClassUtil.copiaObjeto(getPojoSelecionado().getValorNF().getFrete()));
		pojo.getValorNF().setDespesaAcessoria(ClassUtil.copiaObjeto(getPojoSelecionado().getValorNF().getDespesaAcessoria()));
		pojo.getValorNF().setSeguro(ClassUtil.copiaObjeto(getPojoSelecionado().getValorNF().getSeguro()));
		pojo.getValorNF().setDesconto(ClassUtil.copiaObjeto(getPojoSelecionado().getValorNF().getDesconto()));
		pojo.getValorNF().setTotalNF(ClassUtil.copiaObjeto(getPojoSelecionado().getValorNF().getTotalNF()));

		//Itens
		long proximoId = 0L;
		// Maps each source item's id to its copy so the import declaration items can be re-pointed
		// to the new items. This is why the declaration is copied only after the item loop.
		Map<Long, ItemNota> mapIt = new HashMap<Long, ItemNota>();
		pojo.setItens(new ArrayList<ItemNota>());
		for (ItemNota it : NullUtil.collectionNotNull(getPojoSelecionado().getItens())) {
			ItemNota itemNota = new ItemNota();
			// Pre-decrementing from 0 gives the copies distinct negative ids in source order, for
			// example -1, -2 and -3 for three items.
			itemNota.setId(--proximoId);
			itemNota.setNota(pojo);
			itemNota.setItem(it.getItem());
			itemNota.setGrade(it.getGrade());
			itemNota.setCst(it.getCst());
			itemNota.setCfop(it.getCfop());
			itemNota.setUnidade(it.getUnidade());
			itemNota.setQuantidade(it.getQuantidade());
			itemNota.setPreco(it.getPreco());

			itemNota.setIcm(ClassUtil.copiaObjeto(it.getIcm()));
			itemNota.setIpi(ClassUtil.copiaObjeto(it.getIpi()));
			itemNota.setDescontoItem(ClassUtil.copiaObjeto(it.getDescontoItem()));
			itemNota.setPis(ClassUtil.copiaObjeto(it.getPis()));
			itemNota.setCofins(ClassUtil.copiaObjeto(it.getCofins()));
			itemNota.setSt(ClassUtil.copiaObjeto(it.getSt()));
			itemNota.setStForaNF(ClassUtil.copiaObjeto(it.getStForaNF()));

			itemNota.setItemBonificado(it.getItemBonificado());

			itemNota.setSeriaisDigitados(new ArrayList<ItemNotaSerial>());
			// Serials are rebuilt for each item with the new item as owner, and their attributes
			// go through ClassUtil.copiaObjeto.
			for (ItemNotaSerial s : NullUtil.collectionNotNull(it.getSeriaisDigitados())) {
				ItemNotaSerial serial = new ItemNotaSerial();
				serial.setItemNota(itemNota);
				serial.setSerial(s.getSerial());
				serial.setAtributos(ClassUtil.copiaObjeto(s.getAtributos()));

				itemNota.getSeriaisDigitados().add(serial);
			}

			if (it.getComplemento() != null) {
				// Only ComplementoItemNotaDocProprio can be copied. Any other complement type
				// throws ConfigurationException out of importar, so neither aposImportacao nor
				// ocultar is reached.
				if (!(it.getComplemento() instanceof ComplementoItemNotaDocProprio)) {
					throw new ConfigurationException("Complemento desconhecido para ItemNota.");
				}
				ComplementoItemNotaDocProprio old = (ComplementoItemNotaDocProprio) it.getComplemento();
				ComplementoItemNotaDocProprio comp = new ComplementoItemNotaDocProprio();
				comp.setItemNota(itemNota);
				// The new complement points at the same origin item and origin order item as the
				// source complement.
				comp.setItemNotaOrigem(old.getItemNotaOrigem());
				comp.setPedidoItemOrigem(old.getPedidoItemOrigem());

				itemNota.setComplemento(comp);
			}

			mapIt.put(it.getId(), itemNota); //Mantem um mapa dos itens antigos relacionado aos novos
			pojo.getItens().add(itemNota);
		}

		// Declaração de Importação
		if (getPojoSelecionado().getDeclaracaoImportacao() != null) {
			// The declaration is loaded again through getDeclaracaoImportacaoBO().busca, and its
			// header and items are read from that loaded object rather than from the selected
			// document's reference.
			DeclaracaoImportacao old = getDeclaracaoImportacaoBO().busca(getPojoSelecionado().getDeclaracaoImportacao());
			DeclaracaoImportacao di = new DeclaracaoImportacao();
			di.setDocumento(pojo);
			di.setNumero(old.getNumero());
			di.setDataRegistro(old.getDataRegistro());
			di.setUfDesembaraco(PersistentUtil.deproxy(old.getUfDesembaraco(), Estado.class));
			di.setLocalDesembaraco(old.getLocalDesembaraco());
			di.setDataDesembaraco(old.getDataDesembaraco());
			di.setValorARFMM(old.getValorARFMM());
			di.setViaTransporte(old.getViaTransporte());

			di.setItens(new ArrayList<ItemDeclaracaoImportacao>());
			for (ItemDeclaracaoImportacao itOld : NullUtil.listNotNull(old.getItens())) { //Itens da Declaração de Importação
				ItemDeclaracaoImportacao item = new ItemDeclaracaoImportacao();
				item.setNumero(itOld.getNumero());
				item.setFabricante(itOld.getFabricante());
				item.setIi(ClassUtil.copiaObjeto(itOld.getIi()));
				item.setIof(ClassUtil.copiaObjeto(itOld.getIof()));
				item.setBaseCalcPisCofins(itOld.getBaseCalcPisCofins());
				item.setDespesasAduaneiras(itOld.getDespesasAduaneiras());
				item.setSiscomex(itOld.getSiscomex());
				item.setFrete(itOld.getFrete());
				// Uses the old-id map to link each declaration item to the copied ItemNota. If the
				// referenced item was not among the copied items, the link becomes null.
				item.setItemNota(mapIt.get(itOld.getItemNota().getId()));
				item.setDeclaracaoImportacao(di);

				di.getItens().add(item);
			}

			pojo.setDeclaracaoImportacao(di);
		}

		// aposImportacao gets the complete document, with items, serials and declaration already
		// linked, before ocultar runs.
		aposImportacao(pojo);

		return ocultar();
	}

	private void limpar() {
		dados = null;
		filtro = null;
		pojoSelecionado = null;
	}

	public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			// Built once and cached. The anonymous subclass reads the current dados through the
			// outer instance, so a new search is shown without rebuilding the table helper.
			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Pojo>() {
				// Empty, so this helper takes no action of its own when the sort columns change.
				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) { }
				@Override
				protected List<Pojo> getListaDados() {
					return AbstractImportacaoDocProprioEntradaHelperImpl.this.getDados();
				}
				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return AbstractImportacaoDocProprioEntradaHelperImpl.this.getConfiguracaoTabelaFacade();
				}
				@Override
				protected String getNomeView() {
					return AbstractImportacaoDocProprioEntradaHelperImpl.this.getNomeView();
				}
			};
		}
		return tabelaOrdenavel;
	}

	/**
	 * Never returns null: before any search, or after limpar, an empty list is created and stored.
	 */
	public List<Pojo> getDados() {
		if (dados == null) {
			dados = new ArrayList<>();
		}
		return dados;
	}
	public void setDados(List<Pojo> dados) {
		this.dados = dados;
	}

	@SuppressWarnings("unchecked")
	public Filtro getFiltro() {
		// The object created is always a plain DocumentoProprioEntradaFilter, cast to Filtro under
		// the suppressed unchecked warning, with its emission period preset from
		// PeriodoUtil.mes().
		if (filtro == null) {
			filtro = (Filtro) new DocumentoProprioEntradaFilter();
			filtro.setPeriodoEmissao(PeriodoUtil.mes());
		}
		return filtro;
	}
	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}

	public Pojo getPojoSelecionado() {
		return pojoSelecionado;
	}
	public void setPojoSelecionado(Pojo pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	/**
	 * Hook that supplies the empty target document; importar calls it first.
	 */
	public abstract Pojo preparaParaImportacao();

	public abstract void aposImportacao(Pojo pojo);

	public abstract String getNomeView();

	public abstract MessageService getMsgService();

	public abstract DocumentoProprioEntradaBO<Pojo> getDocumentoProprioEntradaBO();

	/**
	 * Used by importar to reload the selected document's import declaration.
	 */
	public abstract BO<DeclaracaoImportacao> getDeclaracaoImportacaoBO();

	public abstract ConfiguracaoTabelaFacade getConfiguracaoTabelaFacade();

	/**
	 * Runs the search in pesquisar with the current filter.
	 */
	public abstract PesquisaSemLuceneFacade<Pojo, Filtro> getPesquisaFacade();

}
