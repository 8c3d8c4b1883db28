/*
 * Vehicle form helper that keeps the chosen brand, the model options for that brand, the model's
 * category name, and the city and state alongside the pojo. processaParaExibicao fills brand, city
 * and state from the vehicle before the form shows. processaParaGravacao writes city and state
 * back before saving. getModelos and getCategoria rebuild their values from the brand and model on
 * every read. The injected services throw the JSF ConfigurationException when they are missing.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.view.helper.MarcaSelectItemHelper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.view.helper.VeiculoFormHelper;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class VeiculoFormHelperImpl<Bean extends DialogoBean, Pojo extends Veiculo> extends AbstractFormHelper<Bean, Pojo> implements VeiculoFormHelper {

	private MessageService messageService;
	private ModeloBO<Modelo> modeloBO;
	private MarcaBO<Marca> marcaBO;
	
	private MarcaSelectItemHelper<Marca> marcaHelper;
	/**
	 * getModelos and getCategoria return only empty or null results until a brand is chosen.
	 */
	private Marca marca;
	/**
	 * Holds the last results of getModelos and getCategoria; each read of those getters rebuilds
	 * them.
	 */
	private ArrayList<SelectItem> modelos;
	private String categoria;

	/**
	 * 	variáveis para gravar cidade e estado
	 */
	private Estado estado;
	private Cidade cidade;


	public void processaParaExibicao() {
		// A new vehicle in "inclusao" mode starts with no brand; any other vehicle that has a
		// model takes that model's brand.
		if(getPojo() != null && getPojo().getId() == null && ((DialogoManutencaoBean)getBean()).getModo().equals("inclusao")){
			setMarca(null);
		}else if(getPojo().getModelo() != null ){
			// Both the model and its brand go through PersistentUtil.deproxy before the brand is
			// stored.
			setMarca(PersistentUtil.deproxy(PersistentUtil.deproxy(getPojo().getModelo(), Modelo.class).getMarca(), Marca.class));
		}else{
			setMarca(null);
		}
		/* verifica se valor é != de null para setar cidade e estado */
		if(!PersistentUtil.isNull(getPojo().getCidade())){
			setCidade(getPojo().getCidade());
		}else{
			setCidade(null);
		}
		if(!PersistentUtil.isNull(getPojo().getEstado())){
			setEstado(getPojo().getEstado());
		}else{
			setEstado(null);
		}	
	}

	public void processaParaGravacao() {
		/* verifica se valor é != de null para setar cidade e estado */
		if(!PersistentUtil.isNull(getEstado())){
			getPojo().setEstado(getEstado());
		}else{
			getPojo().setEstado(null);
		}
		if(!PersistentUtil.isNull(getCidade())){
			getPojo().setCidade(getCidade());
		}else{
			getPojo().setCidade(null);
		}
		
	}

	public ArrayList<SelectItem> getModelos() {
		// Clearing first means that with no brand the view gets an empty list, not the previous
		// brand's models; the category is also reset.
		limpaModelos();
		limpaCategoria();
		if(!isNull()){
			Collection<Modelo> modelos = getModeloBO().buscaModelosPorMarca(getMarca());
			// When the brand has no models, an info message tells the user to register some, and
			// an empty list is still returned. If showing the message throws, the category is
			// cleared again and the error goes to messageService.exception.
			if (NullUtil.isEmpty(modelos)&&!isNull()){
				try {
					getMessageService().info("Não existem modelos cadastrados para a marca selecionada.\n\nSugestão: Clique no botão cadastro de modelo, cadastre os modelos desejados e clique no botão atualizar modelos." );
				} catch (Exception e) {
					limpaCategoria();
					getMessageService().exception(e);
				}
			}
			setModelos(collectionSelectItem(modelos));
		}
		return this.modelos;
	}

	public String getCategoria() {
		// Cleared on every read and set only when a brand is chosen and the vehicle's model and
		// its category are present. The model is then reloaded through getModeloBO().busca, and
		// the category name is read from the reloaded copy.
		limpaCategoria();
		Modelo modelo = null;
		if(!isNull()){
			if(getPojo() != null && !PersistentUtil.isNull(getPojo().getModelo()) && !PersistentUtil.isNull(getPojo().getModelo().getCategoria())){
				modelo = getPojo().getModelo();	
			}
			modelo = !PersistentUtil.isNull(modelo)? getModeloBO().busca(modelo) : null;
		}

		if(!PersistentUtil.isNull(modelo)){
			setCategoria(modelo.getCategoria().getNome());
		}

		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}


	public void setModelos(ArrayList<SelectItem> modelos) {
		this.modelos = modelos;
	}

	/**
	 * Each option uses the text of the model id as its value (what modeloConverter reads back) and
	 * the model name as its label. A null or empty collection gives an empty list.
	 */
	private ArrayList<SelectItem> collectionSelectItem(Collection<Modelo> modelos){
		ArrayList<SelectItem> retorno = new ArrayList<SelectItem>();

		if(!NullUtil.isEmpty(modelos)){
			for (Modelo modelo:modelos){
				retorno.add(new SelectItem(modelo.getId().toString(), modelo.getNome()));
			}
		}

		// The sorted result is cast back to ArrayList, so normalizaOrdemDescricao must return that
		// type or this line throws ClassCastException.
		return (ArrayList<SelectItem>) SelectItemUtil.normalizaOrdemDescricao(retorno);
	}
	
	private boolean isNull(){
		// True when no brand is chosen, as judged by PersistentUtil.isNull; it gates both
		// getModelos and getCategoria.
		return PersistentUtil.isNull(getMarca());
	}
	
	private void limpaModelos(){
		modelos = new ArrayList<SelectItem>();
	}
	
	private void limpaCategoria(){
		categoria = null;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			// Like the other getters below, this fails loudly when the service was not injected,
			// instead of returning null.
			throw new ConfigurationException("Serviço de mensagens não configurado corretamente.");	
		}
		return messageService;
	}
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
	public ModeloBO<Modelo> getModeloBO() {
		if (modeloBO == null) {
			throw new ConfigurationException("BO de modelo não configurado corretamente.");	
		}		
		return modeloBO;
	}
	public void setModeloBO(ModeloBO<Modelo> modeloBO) {
		this.modeloBO = modeloBO;
	}
	public MarcaBO<Marca> getMarcaBO() {
		if (marcaBO == null) {
			throw new ConfigurationException("BO de marca não configurado corretamente.");	
		}		
		return marcaBO;
	}
	public void setMarcaBO(MarcaBO<Marca> marcaBO) {
		this.marcaBO = marcaBO;
	}
	public MarcaSelectItemHelper<Marca> getMarcaHelper() {
		if (marcaHelper == null) {
			throw new ConfigurationException("helper de marca não configurado corretamente.");	
		}
		return marcaHelper;
	}
	public void setMarcaHelper(MarcaSelectItemHelper<Marca> marcaHelper) {
		this.marcaHelper = marcaHelper;
	}
	public Estado getEstado() {
		return estado;
	}
	public void setEstado(Estado estado) {
		this.estado = estado;
	}
	public Cidade getCidade() {
		return cidade;
	}
	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
}
