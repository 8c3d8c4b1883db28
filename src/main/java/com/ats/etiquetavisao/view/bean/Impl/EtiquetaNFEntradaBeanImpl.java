/*
 * Lets the user pick inbound fiscal notes by period and/or supplier and import their items into
 * the product-label dialog. pesquisa validates the filter, queries notes through the
 * DocumentoEntradaBO and shows each DocumentoFiscalItem as an unselected grid row. importaLista
 * takes the ticked notes, reloads them and has processaLista merge item quantities per product and
 * per grade into EtiquetaClienteAux entries. These entries are sorted and added to the product
 * dialog bean, which is also the source of the grade BO and the product conversion. The BOs and
 * MessageService getters throw ConfigurationException when unset, while the product dialog getter
 * has no such check.
 */
package com.ats.etiquetavisao.view.bean.Impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.EtiquetaClienteAux;
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.GradeProdutoEtiquetaAux;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.EtiquetaNFEntradaAux;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtiquetaNFEntradaBeanImpl {

	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

	private ProdutoBO<Produto> produtoBO;

	private EtiquetaProdutoDialogoBeanImpl etiquetaProdutoDialogoBeanImpl;

	private List<NotaEntradaMercadoria> listaNotaEntrada;

	private List<EtiquetaNFEntradaAux> listaEtiquetaNFEntradaAux;

	private Periodo periodo;

	private Fornecedor fornecedor;

	private MessageService msg;

	/**
	 * Always returns null. When the BO finds nothing, an error is shown and the grid is
	 * cleared.
	 */
	public String pesquisa() {
		if (validaPesquisa()) {

			List<DocumentoEntrada> listaNota = getDocumentoEntradaBO().buscaNotaEtiquetaProduto(getPeriodo(),
					getFornecedor(), null);

			if (NullUtil.isEmpty(listaNota)) {
				getListaEtiquetaNFEntradaAux().clear();
				getMsg().error("Para o filtros informados não foi encontrado registros.");
			} else {
				insereListaGrid(listaNota);
			}
		}
		return null;
	}

	/**
	 * Clears the grid before refilling it. Notes that are not DocumentoFiscalItem are dropped
	 * here, and processaLista depends on that because it casts every note to that type.
	 */
	private void insereListaGrid(List<DocumentoEntrada> listaNota) {
		getListaEtiquetaNFEntradaAux().clear();

		for (DocumentoEntrada nota : listaNota) {
			EtiquetaNFEntradaAux etiquetaNF = new EtiquetaNFEntradaAux();
			etiquetaNF.setSelecionado(false);
			if (nota instanceof DocumentoFiscalItem) {
				etiquetaNF.setNota(nota);
				getListaEtiquetaNFEntradaAux().add(etiquetaNF);
			}
		}
	}

	/**
	 * Resets the supplier, replaces the period with an empty one and clears the grid in place.
	 */
	public void limpaPoup() {
		setFornecedor(null);
		setPeriodo(new Periodo());
		getListaEtiquetaNFEntradaAux().clear();

	}

	/**
	 * A search needs either a complete period or a supplier. With a start date and a supplier it
	 * passes, but with a start date alone it fails. The order check runs only when both dates are
	 * set, and equal dates pass because after is strict.
	 */
	private boolean validaPesquisa() {
		boolean retorno = true;

		if ((getPeriodo().getDataInicio() == null || getPeriodo().getDataFinal() == null)
				&& getFornecedor() == null) {
			getMsg().error("Para efetuar a pesquisa é necessário informar um período e/ou fornecedor.");
			retorno = false;
		}

		if (retorno && getPeriodo().getDataInicio() != null && getPeriodo().getDataFinal() != null) {
			if (getPeriodo().getDataInicio().after(getPeriodo().getDataFinal())) {
				getMsg().error("Período inicial não pode ser posterior ao período final.");
				retorno = false;
			}
		}

		return retorno;
	}

	/**
	 * An empty grid and a grid with nothing ticked both produce the same info message.
	 */
	public void importaLista() {
		if (getListaEtiquetaNFEntradaAux() != null && getListaEtiquetaNFEntradaAux().size() > 0) {
			List<DocumentoEntrada> listaNota = new ArrayList<DocumentoEntrada>();

			for (EtiquetaNFEntradaAux etiqueta : getListaEtiquetaNFEntradaAux()) {
				if (etiqueta.getSelecionado()) {
					listaNota.add(etiqueta.getNota());
				}
			}

			if (listaNota.size() > 0) {
				List<EtiquetaClienteAux> listaEtiquetas = processaLista(listaNota);
				Collections.sort(listaEtiquetas);
				for (EtiquetaClienteAux aux : NullUtil.listNotNull(listaEtiquetas)) {
					getEtiquetaProdutoDialogoBeanImpl().adicionaEtiqueta(aux);
				}
				
				// Runs only when at least one note was imported. It locks the dialog's default
				// quantity and closes the note popup.
				getEtiquetaProdutoDialogoBeanImpl().setDesativaQuantidadePadrao(true);
				getEtiquetaProdutoDialogoBeanImpl().setExibePoupNF(false);
				
				getMsg().info("Itens importados com sucesso.");
			} else {
				getMsg().info("Nenhuma nota foi selecionada para efetuar a importação de dados.");
			}
		} else {
			getMsg().info("Nenhuma nota foi selecionada para efetuar a importação de dados.");
		}
	}

	/**
	 * Builds a map from product id to a pair holding the label and a map from grade id to grade,
	 * then adds each item's quantity into its grade. For example, note A with product P, grade G1
	 * and quantity 5, plus note B with P, G1 and 3 and P, G2 and 2, give G1=8 and G2=2. The
	 * transform then sets both label totals to 10.
	 */
	private List<EtiquetaClienteAux> processaLista(List<DocumentoEntrada> listaNota) {
		Map<Long, ChaveValor<EtiquetaClienteAux, Map<Long, GradeProdutoEtiquetaAux>>> produtosGrades = new HashMap<Long, ChaveValor<EtiquetaClienteAux, Map<Long, GradeProdutoEtiquetaAux>>>();

		for (DocumentoEntrada nota : listaNota) {
			// Each note is reloaded so its items are available, and the cast assumes the reloaded
			// note is still a DocumentoFiscalItem.
			nota = getDocumentoEntradaBO().busca(nota);

			for (ItemNota item : ((DocumentoFiscalItem) nota).getItens()) {
				Long idProduto = item.getItem().getId();
				Long idGrade = item.getGrade().getId();

				ChaveValor<EtiquetaClienteAux, Map<Long, GradeProdutoEtiquetaAux>> cv = produtosGrades.get(idProduto);
				if (cv == null) {
					cv = new ChaveValorImpl<EtiquetaClienteAux, Map<Long, GradeProdutoEtiquetaAux>>(carregaEtiquetaCliente(item),
							new HashMap<Long, GradeProdutoEtiquetaAux>());
					produtosGrades.put(idProduto, cv);
				}

				GradeProdutoEtiquetaAux grade = cv.getValor().get(idGrade);
				if (grade == null) {
					// The grade is created with quantity 0 and the item's quantity is added on the
					// next step, so the first and later items of a grade are summed the same way.
					grade = carregaGradeEtiqueta(item.getGrade(), 0, cv.getChave());
					cv.getValor().put(idGrade, grade);
				}

				// intValue drops any fractional part of the quantity, so 2.7 counts as 2.
				grade.setQuantidadeEtiqueta(grade.getQuantidadeEtiqueta() + item.getQuantidade().intValue());

			}
		}

		// Replaces the seed grade list from carregaEtiquetaCliente with the merged map grades, and
		// overwrites the totals that carregaGradeEtiqueta accumulated. Grade order follows HashMap
		// iteration, not the order of the notes.
		return CollectionUtil.transforma(produtosGrades.values(),
				new Function<ChaveValor<EtiquetaClienteAux, Map<Long, GradeProdutoEtiquetaAux>>, EtiquetaClienteAux>() {
					@Override
					public EtiquetaClienteAux apply(ChaveValor<EtiquetaClienteAux, Map<Long, GradeProdutoEtiquetaAux>> cv) {
						EtiquetaClienteAux eca = cv.getChave();
						eca.setListaGradeProdutoEtiquetaAux(new ArrayList<GradeProdutoEtiquetaAux>(cv.getValor().values()));
						int total = 0;

						for (GradeProdutoEtiquetaAux grade : eca.getListaGradeProdutoEtiquetaAux()) {
							total += grade.getQuantidadeEtiqueta();
						}

						eca.setQuantidadeEtiqueta(total);
						eca.setQuantidadeGrade(total);
						return eca;
					}
				});
	}

	/**
	 * The label starts selected, with its product converted by the product dialog. It is seeded
	 * with one grade holding this item's quantity, but processaLista later replaces that list and
	 * its totals.
	 */
	private EtiquetaClienteAux carregaEtiquetaCliente(ItemNota item) {
		EtiquetaClienteAux etiqueta = new EtiquetaClienteAux();
		etiqueta.setSelecionado(true);

		Produto prod = getProdutoBO().buscaPeloId(item.getItem().getId());
		etiqueta.setProduto(getEtiquetaProdutoDialogoBeanImpl().converteProdutoEtiqueta(prod));

		etiqueta.setListaGradeProdutoEtiquetaAux(new ArrayList<GradeProdutoEtiquetaAux>());
		etiqueta.getListaGradeProdutoEtiquetaAux()
				.add(carregaGradeEtiqueta(item.getGrade(), item.getQuantidade().intValue(), etiqueta));

		return etiqueta;
	}

	/**
	 * Besides building the grade, this adds quantidade to both totals of the given label, locks
	 * that label's quantity and links the grade back to it. The description and price come from
	 * the reloaded relationship, and the reference comes from the item's own grade. The price is
	 * 0.0 when no relationship is found.
	 */
	private GradeProdutoEtiquetaAux carregaGradeEtiqueta(RelacionamentoGrade gradeItem, int quantidade, EtiquetaClienteAux etiqueta) {
		GradeProdutoEtiquetaAux grade = new GradeProdutoEtiquetaAux();
		grade.setSelecionado(true);
		grade.setIdRelacaoGrade(gradeItem.getId());

		RelacionamentoGrade relacionamento = getEtiquetaProdutoDialogoBeanImpl().getRelacionamentoGradeBO().buscaPeloId(gradeItem.getId());
		grade.setDescricaoGrade(getEtiquetaProdutoDialogoBeanImpl().getRelacionamentoGradeBO().getDescricaoResumida(relacionamento));

		grade.setReferenciaGrade(NullUtil.stringNotNull(gradeItem.getReferencia()));
		grade.setQuantidadeEtiqueta(quantidade);
		etiqueta.setQuantidadeEtiqueta(etiqueta.getQuantidadeEtiqueta() + quantidade);
		etiqueta.setQuantidadeGrade(etiqueta.getQuantidadeGrade() + quantidade);
		etiqueta.setDesativaQuantidade(true);

		grade.setEtiquetaClienteAux(etiqueta);

		grade.setPreco(relacionamento == null ? 0.0 : NullUtil.doubleNotNull(relacionamento.getPreco()).doubleValue());

		return grade;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (this.documentoEntradaBO == null) {
			throw new ConfigurationException("DocumentoEntradaBO não configurado.");
		}
		return documentoEntradaBO;
	}

	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (this.produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * Unlike the other collaborator getters, this returns null when unset, and the import would
	 * then fail on first use.
	 */
	public EtiquetaProdutoDialogoBeanImpl getEtiquetaProdutoDialogoBeanImpl() {
		return etiquetaProdutoDialogoBeanImpl;
	}

	public void setEtiquetaProdutoDialogoBeanImpl(EtiquetaProdutoDialogoBeanImpl etiquetaProdutoDialogoBeanImpl) {
		this.etiquetaProdutoDialogoBeanImpl = etiquetaProdutoDialogoBeanImpl;
	}

	/**
	 * The list getters create an empty list on first access, so callers never get null.
	 */
	public List<NotaEntradaMercadoria> getListaNotaEntrada() {
		if (this.listaNotaEntrada == null) {
			listaNotaEntrada = new ArrayList<NotaEntradaMercadoria>();
		}
		return listaNotaEntrada;
	}

	public void setListaNotaEntrada(List<NotaEntradaMercadoria> listaNotaEntrada) {
		this.listaNotaEntrada = listaNotaEntrada;
	}

	public List<EtiquetaNFEntradaAux> getListaEtiquetaNFEntradaAux() {
		if (this.listaEtiquetaNFEntradaAux == null) {
			listaEtiquetaNFEntradaAux = new ArrayList<EtiquetaNFEntradaAux>();
		}
		return listaEtiquetaNFEntradaAux;
	}

	public void setListaEtiquetaNFEntradaAux(List<EtiquetaNFEntradaAux> listaEtiquetaNFEntradaAux) {
		this.listaEtiquetaNFEntradaAux = listaEtiquetaNFEntradaAux;
	}

	/**
	 * A missing period is replaced by an empty Periodo, so validaPesquisa can read its dates
	 * without a null check.
	 */
	public Periodo getPeriodo() {
		if (this.periodo == null) {
			periodo = new Periodo();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public MessageService getMsg() {
		if (this.msg == null) {
			throw new ConfigurationException("Serviço de messagem não configurado.");
		}

		return msg;
	}

	public void setMsg(MessageService msg) {
		this.msg = msg;
	}
}
