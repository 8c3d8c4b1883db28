/*
 * Master-detail helper for the models a product applies to: rows are ModeloAplicado entries
 * checked by an AplicabilidadeValidationService. getModelos rebuilds the model SelectItem list on
 * every call from the row's Marca through a ModeloBO. incluir and limpa work like the causa
 * helper: they validate and add the row, reset it, refocus, and report failures as messages.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.ModeloAplicado;
import com.ats.ordemservico.service.AplicabilidadeValidationService;
import com.ats.ordemservico.view.helper.AplicabilidadeMestreDetalhe;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class AplicabilidadeMestreDetalheImpl<Bean extends DialogoBean, Pojo extends Aplicabilidade, PojoTabela extends ModeloAplicado>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
		implements AplicabilidadeMestreDetalhe, FormHelper<DialogoBean, Pojo>, LimpavelHelper {

	/**
	 * Armazena os modelos de uma determinada marca para serem exibidos.
	 */
	private ArrayList<SelectItem> modelos;

	private ModeloBO<Modelo> modeloBO;

	/**
	 * Marca para a qual o aviso de ausencia de modelos ja foi exibido.
	 */
	private Marca marcaAvisada;
	
	private AplicabilidadeValidationService validation;
	
	private final Integer DEFAULT_MAXIMO_LINHAS = 15;

	/**
	 * Valida as informacoes fornecidas e caso esteja correto, inclui o item na
	 * lista de itens do pedido e reseta o objeto para gravar um novo item.
	 */
	@Override
	public String incluir() {
		try {
			getValidation().setItens(NullUtil.collectionNotNull(this.getItens()));
			this.getPojoTabela().setAplicabilidade(this.getPojo());
			this.incluiPojoTabela();
			this.novoPojoTabela();
			this.aposAtualizacaoItens();
			this.focaPrimeiro();
		} catch (Exception e) {
			// Any exception is shown through the message service and focus returns to the first
			// field; the null return keeps JSF on the same view.
			this.focaPrimeiro();
			this.getMessageService().exception(e);
		}
		return null;
	}

	@Override
	protected void valida() {
		getValidation().valida(this.getPojoTabela(), null);
	}

	/**
	 * Limpa a sessao, ie o objeto e a lista do produto.
	 */
	@Override
	public void limpa() {
		super.limpa();
		this.getItens().clear();
	}

	/**
	 * Recupera os modelos pela marca para exibir no select, caso o pojotabela
	 * nao tenha modelo associado a marca.
	 */
	@Override
	public ArrayList<SelectItem> getModelos() {
		// Starts from a fresh empty list on each call, so a change of mode or brand shows on the
		// next render and no stale entries remain.
		limpaModelos();

		// In INCLUSAO mode, or for a row with no model yet, all models of the chosen brand are
		// offered. In other modes with a brand and model set, the list holds only the row's stored
		// model, reloaded by id, so the select offers just that one. Otherwise the list stays empty.
		if (getModo().equals(ModoCadastro.INCLUSAO) || getPojoTabela() != null && getPojoTabela().getModelo() == null) {
			preencheModelos();
		} else if (getPojoTabela() != null && getPojoTabela().getMarca() != null) {
			Modelo modelo = getPojoTabela().getModelo();
			modelo = this.getModeloBO().buscaPeloId(modelo.getId());
			limpaModelos();
			modelos.add(new SelectItem(modelo.getId().toString(), modelo.getNome()));
		}
		
		return modelos;
	}

	@Override
	public void setModelos(ArrayList<SelectItem> modelos) {
		this.modelos = modelos;
	}

	/**
	 * Preenche a lista de modelos, dependendo da marca escolhida.
	 */
	private void preencheModelos() {
		Marca marca = getPojoTabela().getMarca();
		if (marca != null) {
			// The cast assumes that buscaModelosPorMarca, after collectionNotNull, yields an
			// ArrayList.
			ArrayList<Modelo> modelos = (ArrayList<Modelo>) NullUtil.collectionNotNull(this.getModeloBO().buscaModelosPorMarca(marca));
			setModelos(collectionSelectItem(modelos));
			// this.modelos is the field just filled by setModelos, not the local list of Modelo
			// that shadows its name.
			if (!NullUtil.isEmpty(this.modelos)) {
				marcaAvisada = null;
			}
			if (NullUtil.isEmpty(this.modelos)
					&& marca != null && marca != marcaAvisada) {
				marcaAvisada = marca;
				try {
					// The exception is thrown and caught at once, so the message reaches the user
					// without leaving getModelos, which still returns the empty list.
					throw new ValidationException(
							"Não existem modelos cadastrados para a marca selecionada.\nSugestão: Clique no botão cadastro de modelo, cadastre os modelos desejados e clique no botão atualizar modelos.");
				} catch (Exception e) {
					this.focaPrimeiro();
					this.getMessageService().exception(e);
				}
			}
		}
	}

	/**
	 * converte uma collection de modelo em select item
	 * 
	 * @param modelos
	 * @return
	 */
	private ArrayList<SelectItem> collectionSelectItem(Collection<Modelo> modelos) {

		ArrayList<SelectItem> retorno = new ArrayList<SelectItem>();
		modelos = NullUtil.collectionNotNull(modelos);

		if (!NullUtil.isEmpty(modelos)) {
			for (Modelo modelo : modelos) {
				// The text of each model's id becomes the item value (what modeloConverter reads back)
				// and its nome the label; for example, id 7 with nome Uno gives SelectItem("7", "Uno").
				retorno.add(new SelectItem(modelo.getId().toString(), modelo.getNome()));
			}
			// The sorted result is cast back to ArrayList, so ordenaOrdemAlfabeticaDescricao must
			// return that type; empty input skips sorting and returns an empty list.
			retorno = (ArrayList<SelectItem>) SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
			return retorno;
		}
		return retorno;
	}
	
	public int getDefaultMaximoLinhas() {
		return DEFAULT_MAXIMO_LINHAS;
	}
	
	@Override
	public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
		defaultMaximoLinhas = DEFAULT_MAXIMO_LINHAS;
	}
	
	/**
	 * limpa modelos.
	 */
	private void limpaModelos() {
		modelos = new ArrayList<SelectItem>();
	}
	
	public ModeloBO<Modelo> getModeloBO() {
		// Fails fast with ConfigurationException when no ModeloBO was injected.
		if(this.modeloBO == null){
			throw new ConfigurationException("BO de modelo não configurado corretamente.");
		}
		return modeloBO;
	}

	public void setModeloBO(ModeloBO<Modelo> modeloBO) {
		this.modeloBO = modeloBO;
	}
	
	public AplicabilidadeValidationService getValidation() {
		return validation;
	}
	public void setValidation(AplicabilidadeValidationService validation) {
		this.validation = validation;
	}
}
