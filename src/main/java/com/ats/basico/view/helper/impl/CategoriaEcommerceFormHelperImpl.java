/*
 * Builds and saves a tree of e-commerce categories, where each node points at one Secao, Familia,
 * Grupo or SubGrupo. processaParaExibicao puts a blank pojo on the bean and rebuilds the
 * CategoriaEcommerceAux node list that the view reads. processaParaGravacao parses the JSON array
 * posted into retornoJson into CategoriaEcommerce objects with two-way parent and child links,
 * then passes the roots to incluiLista. Nodes are identified by a prefixed id that getItemJson
 * produces and associaCategoriaEcommerce parses.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.itemestoque.CategoriaEcommerceBO;
import com.ats.basico.model.bo.itemestoque.FamiliaBO;
import com.ats.basico.model.bo.itemestoque.SecaoBO;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerceAux;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.view.helper.CategoriaEcommerceFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CategoriaEcommerceFormHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends CategoriaEcommerce> 
	extends AbstractFormHelper<Bean, Pojo> implements CategoriaEcommerceFormHelper<Bean, Pojo>, LimpavelHelper{
	
	/**
	 * Returned by getClassePersistente; processaParaGravacao parses with
	 * CategoriaEcommerceAux[].class directly instead of using this field.
	 */
	private Class <CategoriaEcommerceAux> classePersistente = CategoriaEcommerceAux.class;

	private CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO;
	
	private SecaoBO<Secao> secaoBO;
	
	private FamiliaBO<Familia> familiaBO;
	
	private GrupoBO<Grupo> grupoBO;
	
	private SubGrupoBO<SubGrupo> subGrupoBO;
	
	private MessageService messageService;
	
	/**
	 * Display nodes for the view. montaJson appends to whatever list this field already holds and
	 * returns that same list.
	 */
	private List<CategoriaEcommerceAux> categoriasEcommerceJson;
	/**
	 * Filled by montaJson with every SubGrupo from the BO and exposed to the view through its
	 * getter.
	 */
	private Collection<SubGrupo> subGrupoNaoVinculado;
	/**
	 * JSON array of CategoriaEcommerceAux nodes, possibly nested through children, which
	 * processaParaGravacao reads as is.
	 */
	private String retornoJson;
	
	/**
	 * Resets the form to a blank CategoriaEcommerce through setPojo, then stores montaJson's
	 * result back into categoriasEcommerceJson.
	 */
	public void processaParaExibicao() {
		limpa();
		setPojo(new CategoriaEcommerce());
		this.categoriasEcommerceJson = new ArrayList<CategoriaEcommerceAux>();
		this.setCategoriasEcommerceJson(montaJson());
			
	}

	@Override
	public void processaParaGravacao() {
		// Each parsed element is a top-level node; nested nodes arrive inside its children list.
		CategoriaEcommerceAux[] aux = JSONUtil.fromJSON(retornoJson, CategoriaEcommerceAux[].class);
		List<CategoriaEcommerce> categoriasAssociadas = associaCategoriasEcommerce(aux);
		// Only roots are passed to incluiLista, and descendants reach it through each root's
		// filhos. Example: one root "sec-3" with a child "fam-7" gives a one-element list whose
		// single child has pai set to that root.
		categoriaEcommerceBO.incluiLista(categoriasAssociadas);
		System.out.println("TESTE");
		
	}

	/**
	 * aux must not be null, or the for-each throws NullPointerException. An empty array yields an
	 * empty list.
	 */
	private List<CategoriaEcommerce> associaCategoriasEcommerce(CategoriaEcommerceAux[] aux) {
		 List<CategoriaEcommerce> categorias = new ArrayList<CategoriaEcommerce>();
		for (CategoriaEcommerceAux categoriaEcommerceAux : aux) {
			CategoriaEcommerce categoriaEcommerce = new CategoriaEcommerce();
			associaCategoriaEcommerce(categoriaEcommerce, categoriaEcommerceAux);
			associaFilhos(categoriaEcommerceAux, categoriaEcommerce);
			categorias.add(categoriaEcommerce);
		}
		return categorias;
	}

	/**
	 * Works depth-first: each child is resolved, linked to its parent in both directions, and then
	 * its own children are processed. Any nesting depth in the JSON therefore becomes the same
	 * depth of filhos, and a null or empty children list ends that branch.
	 */
	private void associaFilhos(CategoriaEcommerceAux categoriaEcommerceAux, CategoriaEcommerce categoriaEcommerce) {
		if (categoriaEcommerceAux.getChildren() != null && categoriaEcommerceAux.getChildren().size() > 0) {
			for(CategoriaEcommerceAux children : categoriaEcommerceAux.getChildren()) {
				CategoriaEcommerce categoriaFilho = new CategoriaEcommerce();
				associaCategoriaEcommerce(categoriaFilho, children);
				categoriaFilho.setPai(categoriaEcommerce);
				categoriaEcommerce.getFilhos().add(categoriaFilho);
				associaFilhos(children, categoriaFilho);
			}
		}
		
	}

	// O id vem no formato "prefixo-id", onde o prefixo indica o tipo (sec, fam, gru ou sub)
	private void associaCategoriaEcommerce(CategoriaEcommerce categoriaEcommerce, CategoriaEcommerceAux categoriaEcommerceAux) {
		// Example: "gru-15" splits into "gru" and "15", so grupo becomes grupoBO.buscaPeloId(15L).
		// An unknown prefix leaves all four references null. An id without "-" throws
		// ArrayIndexOutOfBoundsException, and a non-numeric suffix throws NumberFormatException.
		String[] ids = categoriaEcommerceAux.getId().split("-");
		if("sec".equals(ids[0])){
			  // Lookups go through the getters, so a BO that was never injected raises
			  // ConfigurationException rather than NullPointerException.
			  Secao secao = this.getSecaoBO().buscaPeloId(Long.parseLong(ids[1]));
			  categoriaEcommerce.setSecao(secao);	
		 }else if ("fam".equals(ids[0])){
			 Familia familia = this.getFamiliaBO().buscaPeloId(Long.parseLong(ids[1]));
			 categoriaEcommerce.setFamilia(familia);
		 }else if ("gru".equals(ids[0])){
			 Grupo grupo = this.getGrupoBO().buscaPeloId(Long.parseLong(ids[1]));
			 categoriaEcommerce.setGrupo(grupo);
		 }else if ("sub".equals(ids[0])){
			 SubGrupo subGrupo = this.getSubGrupoBO().buscaPeloId(Long.parseLong(ids[1]));
			 categoriaEcommerce.setSubGrupo(subGrupo);
		 }
	}

	public void limpa() {
		
	}

	private List<CategoriaEcommerceAux> montaJson() {
		subGrupoNaoVinculado = this.subGrupoBO.buscaTodos();
		Collection<CategoriaEcommerce> categoriasEcommerce = this.categoriaEcommerceBO.buscaTodos();
		for (CategoriaEcommerce categoriaEcommerce : categoriasEcommerce) {
			// A category without a parent becomes a root node. Any other category becomes a child
			// of the node that has its parent's prefixed id, computed with getItemJson.
			if(categoriaEcommerce.getPai() == null) MontaJsonRaiz(categoriaEcommerce);
			else{
				String jsonPaiID = this.getItemJson(categoriaEcommerce.getPai());
				CategoriaEcommerceAux aux = this.buscaNo(this.categoriasEcommerceJson, jsonPaiID);
				CategoriaEcommerceAux filho = new CategoriaEcommerceAux();
				filho.setId(this.getItemJson(categoriaEcommerce));
				aux.getChildren().add(filho);
			}
		}
		return categoriasEcommerceJson;
	}

	/**
	 * The node with the prefixed id among these nodes and, depth-first, their children; null when
	 * none has it.
	 */
	private CategoriaEcommerceAux buscaNo(List<CategoriaEcommerceAux> nos, String id) {
		for (CategoriaEcommerceAux no : nos) {
			CategoriaEcommerceAux achado = id.equals(no.getId()) ? no : buscaNo(NullUtil.listNotNull(no.getChildren()), id);
			if(achado != null) return achado;
		}
		return null;
	}
	
	/**
	 * The node's id is set only when the category points at a Secao, as "sec-" followed by that
	 * id. Otherwise the node is added without an id.
	 */
	private void MontaJsonRaiz(CategoriaEcommerce categoriaEcommerce) {
		CategoriaEcommerceAux categoriaEcommerceAux = new CategoriaEcommerceAux();
		if(categoriaEcommerce.getSecao() != null){
			categoriaEcommerceAux.setId("sec-" + categoriaEcommerce.getSecao().getId());
		}
		categoriasEcommerceJson.add(categoriaEcommerceAux);
	}
	
	/**
	 * Produces the same prefixed id that associaCategoriaEcommerce parses, checking secao, familia,
	 * grupo and subGrupo in that order and using the first non-null one. Example: no secao and a
	 * familia with id 4 gives "fam-4".
	 */
	private String getItemJson(CategoriaEcommerce categoriaEcommerce) {
		if(categoriaEcommerce.getSecao() != null)
			return "sec-" + categoriaEcommerce.getSecao().getId();
		else if(categoriaEcommerce.getFamilia() != null)
			return "fam-" + categoriaEcommerce.getFamilia().getId();
		else if(categoriaEcommerce.getGrupo() != null)
			return "gru-" + categoriaEcommerce.getGrupo().getId();
		else if(categoriaEcommerce.getSubGrupo() != null)
			return "sub-" + categoriaEcommerce.getSubGrupo().getId();
		return "";
	}

	/**
	 * The pojo is stored on the bean, not on this helper; the cast matches the class's Bean bound.
	 */
	public void setPojo(CategoriaEcommerce categoriaEcommerce) {
		((StandardDialogoManutencaoBean) this.getBean()).setPojo(categoriaEcommerce);
	}

	/**
	 * This getter and the other BO and service getters below throw ConfigurationException when the
	 * dependency was never injected, so a wiring gap shows up at first use.
	 */
	public CategoriaEcommerceBO<CategoriaEcommerce> getCategoriaEcommerceBO() {
		if (categoriaEcommerceBO == null)
			throw new ConfigurationException("BO de categoria Ecommerce não informado.");
		return categoriaEcommerceBO;
	}

	public void setCategoriaEcommerceBO(
			CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO) {
		this.categoriaEcommerceBO = categoriaEcommerceBO;
	}

	public SecaoBO<Secao> getSecaoBO() {
		if (secaoBO == null)
			throw new ConfigurationException("BO de seção não informado.");
		return secaoBO;
	}

	public void setSecaoBO(SecaoBO<Secao> secaoBO) {
		this.secaoBO = secaoBO;
	}

	public FamiliaBO<Familia> getFamiliaBO() {
		if (familiaBO == null)
			throw new ConfigurationException("BO de família não informado.");
		return familiaBO;
	}

	public void setFamiliaBO(FamiliaBO<Familia> familiaBO) {
		this.familiaBO = familiaBO;
	}

	public GrupoBO<Grupo> getGrupoBO() {
		if (grupoBO == null)
			throw new ConfigurationException("BO de grupo não informado.");
		return grupoBO;
	}

	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}

	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (subGrupoBO == null)
			throw new ConfigurationException("BO de SubGrupo não informado.");
		return subGrupoBO;
	}

	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	public MessageService getMessageService() {
		if (messageService == null)
			throw new ConfigurationException("Message Service não informado.");
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public List<CategoriaEcommerceAux> getCategoriasEcommerceJson() {
		return categoriasEcommerceJson;
	}

	public void setCategoriasEcommerceJson(List<CategoriaEcommerceAux> categoriasEcommerceJson) {
		this.categoriasEcommerceJson = categoriasEcommerceJson;
	}
	
	public Collection<SubGrupo> getSubGrupoNaoVinculado() {
		return subGrupoNaoVinculado;
	}

	public void setSubGrupoNaoVinculado(Collection<SubGrupo> subGrupoNaoVinculado) {
		this.subGrupoNaoVinculado = subGrupoNaoVinculado;
	}

	/**
	 * These three methods call buscaTodos on every access and read the fields directly, not
	 * through the checking getters.
	 */
	@Override
	public Collection<Secao> getSecoes() {
		return this.secaoBO.buscaTodos();
	}

	@Override
	public Collection<Familia> getFamilias() {
		return this.familiaBO.buscaTodos();
	}

	@Override
	public Collection<Grupo> getGrupos() {
		return this.grupoBO.buscaTodos();
	}	
	
	
	public String getRetornoJson() {
		return retornoJson;
	}

	/**
	 * Must be set before processaParaGravacao runs.
	 */
	public void setRetornoJson(String retornoJson) {
		this.retornoJson = retornoJson;
	}

	public Class<CategoriaEcommerceAux> getClassePersistente() {
		return classePersistente;
	}
	
	
}
