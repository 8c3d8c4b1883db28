/*
 * Builds the e-commerce category tree shown in a dialog and saves the tree the user posts back.
 * getCategoriasEcommerce loads the saved section categories, adds any active section that is not
 * yet among them, and montaJson turns the result into a tree of CategoriaEcommerceAux nodes with
 * ids such as "sec-5" or "fam-12". On confirmation, executaConfirmacao parses retornoJson into the
 * same node shape and rebuilds CategoriaEcommerce objects by loading each id through the matching
 * BO. It then saves them through the facade. Lookups are cached in RequestReference fields, and
 * categoriasEcommerceJson is the shared list that montaJson fills and searches.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.CategoriaEcommerceCadastroFacade;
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
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoriaEcommerceDialogoManutencaoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = -4852506159458872760L;

	private static final Logger logger = LoggerFactory.getLogger(CategoriaEcommerceDialogoManutencaoBeanImpl.class);

	/**
	 * Collaborators set through setters; each getter throws ConfigurationException while its field
	 * is still null.
	 */
	private CategoriaEcommerceCadastroFacade facade;
	private CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO;
	private SecaoBO<Secao> secaoBO;
	private FamiliaBO<Familia> familiaBO;
	private GrupoBO<Grupo> grupoBO;
	private SubGrupoBO<SubGrupo> subGrupoBO;
	
	/**
	 * Tree handed to the view: montaJson appends roots here and getCategoriasEcommerceAux searches
	 * it to attach children, so it is reset before each rebuild.
	 */
	private List<CategoriaEcommerceAux> categoriasEcommerceJson;
	
	/**
	 * JSON array of CategoriaEcommerceAux posted by the view; only executaConfirmacao reads it.
	 */
	private String retornoJson;

	/**
	 * Cached lookups: a null field, or a reference yielding null, makes the matching getter query
	 * again.
	 */
	private RequestReference<Collection<Secao>> secoes;
	private RequestReference<Collection<Familia>> familias;
	private RequestReference<Collection<Grupo>> grupos;
	private RequestReference<Collection<CategoriaEcommerce>> categoriasEcommerce;
	
	private List<CategoriaEcommerce> dados;

	@Override
	protected String executaConfirmacao() {
		logger.info("Entrando em executar confirmação");
		
		// Each array element is a root node whose children nest recursively under getChildren.
		CategoriaEcommerceAux[] categoriaEcommerceAux = JSONUtil.fromJSON(retornoJson, CategoriaEcommerceAux[].class);
		List<CategoriaEcommerce> categoriasASalvar = associaCategoriasEcommerce(categoriaEcommerceAux);
		
		getFacade().salva(categoriasASalvar);
		
		getMsgService().info("Categoria ecommerce atualizada com sucesso.");
		
		// Clearing these caches makes the next getSecoes, getFamilias and getGrupos calls query
		// again.
		this.secoes = null;
		this.familias = null;
		this.grupos = null;
		// Clearing this cache makes getCategoriasEcommerce reload the saved categories and rebuild
		// the tree.
		this.categoriasEcommerce = null;
		
		return "cadastroAcabado";
	}

	/**
	 * Builds one new CategoriaEcommerce per root element in the posted order, resolving its own
	 * entity first and then its whole subtree.
	 */
	private List<CategoriaEcommerce> associaCategoriasEcommerce(CategoriaEcommerceAux[] categoriaEcommerceAux) {
		List<CategoriaEcommerce> categorias = new ArrayList<CategoriaEcommerce>();
		for (CategoriaEcommerceAux categoriaEcommerceAux2 : categoriaEcommerceAux) {
			CategoriaEcommerce categoriaEcommerce = new CategoriaEcommerce(); 
			associaCategoriaEcommerce(categoriaEcommerce, categoriaEcommerceAux2);
			associaFilhos(categoriaEcommerceAux2, categoriaEcommerce);
			categorias.add(categoriaEcommerce);
		}
		return categorias;
	}

	/**
	 * Depth-first copy: each child gets its entity, a back-link through setPai, is added to the
	 * parent's filhos and then recurses; null or empty children end the branch.
	 */
	private void associaFilhos(CategoriaEcommerceAux categoriaEcommerceAux, CategoriaEcommerce categoriaEcommerce) {
		if(categoriaEcommerceAux.getChildren() != null && categoriaEcommerceAux.getChildren().size() > 0) {
			for (CategoriaEcommerceAux children : categoriaEcommerceAux.getChildren()) {
				CategoriaEcommerce categoriaFilho = new CategoriaEcommerce();
				associaCategoriaEcommerce(categoriaFilho, children);
				categoriaFilho.setPai(categoriaEcommerce);
				categoriaEcommerce.getFilhos().add(categoriaFilho);
				associaFilhos(children, categoriaFilho);
			}
		}
	}
	
	/**
	 * Ids have the form prefix-number, e.g. "fam-12" splits into "fam" and "12" and loads Familia
	 * 12 through getFamiliaBO. An unknown prefix sets no entity, while sequence and ativo are
	 * copied in every case. An id without "-" fails at ids[1], and a non-numeric part fails in
	 * parseLong.
	 */
	private void associaCategoriaEcommerce(CategoriaEcommerce categoriaEcommerce, CategoriaEcommerceAux categoriaEcommerceAux) {
		String[] ids = categoriaEcommerceAux.getId().split("-");
		if("sec".equals(ids[0])) {
			Secao secao = getSecaoBO().buscaPeloId(Long.parseLong(ids[1]));
			categoriaEcommerce.setSecao(secao);
		}else if("fam".equals(ids[0])) {
			Familia familia = getFamiliaBO().buscaPeloId(Long.parseLong(ids[1]));
			categoriaEcommerce.setFamilia(familia);
		}else if("gru".equals(ids[0])) {
			Grupo grupo = getGrupoBO().buscaPeloId(Long.parseLong(ids[1]));
			categoriaEcommerce.setGrupo(grupo);
		}else if("sub".equals(ids[0])) {
			SubGrupo subGrupo = getSubGrupoBO().buscaPeloId(Long.parseLong(ids[1]));
			categoriaEcommerce.setSubGrupo(subGrupo);
		}
		
		categoriaEcommerce.setSequence(categoriaEcommerceAux.getSequence());
		categoriaEcommerce.setAtivo(categoriaEcommerceAux.getAtivo());
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}

	/**
	 * Walks the tree depth-first and appends to categoriasEcommerceJson. Only categories that are
	 * active or hold a SubGrupo are emitted; any other category is skipped together with its whole
	 * subtree. Roots get a new top-level node, and other categories are added under the node whose
	 * id matches their parent's id, so a parent is always emitted before its children. Returns the
	 * shared list.
	 */
	private List<CategoriaEcommerceAux> montaJson(Collection<CategoriaEcommerce> categorias) {
		for (CategoriaEcommerce categoriaEcommerce : categorias) {
			if(categoriaEcommerce.getAtivo() || categoriaEcommerce.getSubGrupo() != null) {
				// Filhos are sorted in place before use, so children come out in the order
				// CategoriaEcommerce compares them.
				Collections.sort(categoriaEcommerce.getFilhos());
				if(categoriaEcommerce.getPai() == null){
					MontaJsonRaiz(categoriaEcommerce);
					montaJson(categoriaEcommerce.getFilhos());
				}else{
					String jsonPaiID = getItemJson(categoriaEcommerce.getPai());
					CategoriaEcommerceAux categoriaItem = populaCategoriaAuxItem(categoriaEcommerce, new CategoriaEcommerceAux());
					
					// When no node has the parent's id, a new detached node is returned and the
					// child is not reachable from categoriasEcommerceJson.
					CategoriaEcommerceAux categoriaPai = getCategoriasEcommerceAux(jsonPaiID);
					categoriaPai.getChildren().add(categoriaItem);
					
					if(categoriaEcommerce.getFilhos().size() > 0){
						montaJson(categoriaEcommerce.getFilhos());
					}
				}
			}
		}
		return categoriasEcommerceJson;
	}

	/**
	 * Checks each root and then that root's subtree, returning the first node whose id matches, in
	 * list order.
	 */
	private CategoriaEcommerceAux getCategoriasEcommerceAux(String jsonPaiID) {
		for (CategoriaEcommerceAux aux : getCategoriasEcommerceJson()) {
			if(jsonPaiID.equals(aux.getId())) {
				return aux;
			}else if(aux.getChildren().size() > 0) {
				CategoriaEcommerceAux categoriaAux = getCategoriasEcommerceChildrenAux(aux.getChildren(), jsonPaiID);
				if(categoriaAux != null) {
					return categoriaAux;
				}
			}
		}
		return new CategoriaEcommerceAux();
	}

	/**
	 * Recursive depth-first search; null means no node in this subtree matched, so the caller goes
	 * on to the next sibling.
	 */
	private CategoriaEcommerceAux getCategoriasEcommerceChildrenAux(List<CategoriaEcommerceAux> listChildren,
			String jsonPaiID) {
		for (CategoriaEcommerceAux aux : listChildren) {
			if(jsonPaiID.equals(aux.getId())) {
				return aux;
			}else if(aux.getChildren().size() > 0) {
				CategoriaEcommerceAux categoriaAux = getCategoriasEcommerceChildrenAux(aux.getChildren(), jsonPaiID);
				if(categoriaAux != null) {
					return categoriaAux;
				}
			}
		}
		return null;
	}

	/**
	 * A root takes id, desc and ativo only from a Secao; a root without a secao is still added
	 * with none of them set. Sequence is never copied for roots.
	 */
	private void MontaJsonRaiz(CategoriaEcommerce categoriaEcommerce) {
		CategoriaEcommerceAux categoriaEcommerceAux = new CategoriaEcommerceAux();
		if(categoriaEcommerce.getSecao() != null){
			categoriaEcommerceAux.setId("sec-"+categoriaEcommerce.getSecao().getId());
			categoriaEcommerceAux.setDesc(categoriaEcommerce.getSecao().getNome());
			categoriaEcommerceAux.setAtivo(categoriaEcommerce.getAtivo());
		}
		getCategoriasEcommerceJson().add(categoriaEcommerceAux);
	}

	/**
	 * Picks the first non-null of secao, familia, grupo and subGrupo, using the same prefixes that
	 * associaCategoriaEcommerce parses; e.g. grupo 7 gives "gru-7". When none is set it returns an
	 * empty id.
	 */
	private String getItemJson(CategoriaEcommerce categoriaEcommerce) {
		if(categoriaEcommerce.getSecao() != null){
			return "sec-"+categoriaEcommerce.getSecao().getId();
		}else if(categoriaEcommerce.getFamilia() != null){
			return "fam-"+categoriaEcommerce.getFamilia().getId();
		}else if(categoriaEcommerce.getGrupo() != null){
			return "gru-"+categoriaEcommerce.getGrupo().getId();
		}else if(categoriaEcommerce.getSubGrupo() != null){
			return "sub-"+categoriaEcommerce.getSubGrupo().getId();
		}
		return "";
	}
	
	/**
	 * Id and desc follow the same precedence as getItemJson; ativo and sequence are always copied,
	 * and the passed node is returned.
	 */
	private CategoriaEcommerceAux populaCategoriaAuxItem(CategoriaEcommerce categoriaEcommerce, CategoriaEcommerceAux categoriaItem){
		if(categoriaEcommerce.getSecao() != null){
			categoriaItem.setId("sec-"+categoriaEcommerce.getSecao().getId());
			categoriaItem.setDesc(categoriaEcommerce.getSecao().getNome());
		}else if(categoriaEcommerce.getFamilia() != null){
			categoriaItem.setId("fam-"+categoriaEcommerce.getFamilia().getId());
			categoriaItem.setDesc(categoriaEcommerce.getFamilia().getNome());
		}else if(categoriaEcommerce.getGrupo() != null){
			categoriaItem.setId("gru-"+categoriaEcommerce.getGrupo().getId());
			categoriaItem.setDesc(categoriaEcommerce.getGrupo().getNome());
		}else if(categoriaEcommerce.getSubGrupo() != null){
			categoriaItem.setId("sub-"+categoriaEcommerce.getSubGrupo().getId());
			categoriaItem.setDesc(categoriaEcommerce.getSubGrupo().getNome());
		}
		
		categoriaItem.setAtivo(categoriaEcommerce.getAtivo());
		categoriaItem.setSequence(categoriaEcommerce.getSequence());
		return categoriaItem;
	}
	
	/**
	 * @return ArrayList com toda a estrutura de categorias
	 */
	public Collection<CategoriaEcommerceAux> getCategoriasEcommerce(){
		// Rebuilds only when no cached category list is available; otherwise returns the tree
		// already built.
		Collection<CategoriaEcommerce> categoriasEcommerce = this.categoriasEcommerce == null ? null : this.categoriasEcommerce.get();
		
		if(categoriasEcommerce == null) {
			categoriasEcommerceJson = new ArrayList<CategoriaEcommerceAux>();
			categoriasEcommerce = getCategoriaEcommerceBO().buscaTodasSecoes();
			// Must run before the list is cached and converted, so that new sections appear as
			// roots.
			adicionaSecaoNaoCategorias(categoriasEcommerce);
			this.categoriasEcommerce = new RequestReference<Collection<CategoriaEcommerce>>(categoriasEcommerce);
			if(categoriasEcommerce.isEmpty()) {
				Collection<Secao> secoes = getSecoes();
				for (Secao secao : secoes) {
					CategoriaEcommerce categoriaEcommerce = new CategoriaEcommerce();
					categoriaEcommerce.setSecao(secao);
					categoriaEcommerce.setAtivo(true);
					categoriasEcommerce.add(categoriaEcommerce);
				}
			}
			// montaJson appends to the list reset above and returns that same list.
			categoriasEcommerceJson = montaJson(categoriasEcommerce);
		}
		
		return categoriasEcommerceJson;
	}

	/**
	 * Método responsável por adicionar uma seção ao objeto de categoria ecommerce,
	 * caso exista uma seção no sistema que não esteja cadastrada em categoria.
	 * @param categoriasEcommerce - lista de CategoriaEcommerce
	 */
	private void adicionaSecaoNaoCategorias(Collection<CategoriaEcommerce> categoriasEcommerce) {
		// Each loaded category must have a non-null secao, or the equals call below throws
		// NullPointerException; matching uses Secao.equals.
		Collection<Secao> secoesCadastradas = getSecoes();
		for (Secao secao : secoesCadastradas) {
			boolean existeSecao = false;
			for (CategoriaEcommerce categoriaEcommerce : categoriasEcommerce) {
				if(categoriaEcommerce.getSecao().equals(secao)) {
					existeSecao = true;
				}
			}
			// The added category is active, so montaJson emits it as a root with no children.
			if(!existeSecao) {
				CategoriaEcommerce categoriaEcommerce = new CategoriaEcommerce();
				categoriaEcommerce.setSecao(secao);
				categoriaEcommerce.setAtivo(true);
				categoriasEcommerce.add(categoriaEcommerce);
			}
		}
		
	}

	/**
	 * Active sections, loaded once and kept until the reference yields null or executaConfirmacao
	 * clears it.
	 */
	public Collection<Secao> getSecoes() {
		Collection<Secao> secoesRetorno = this.secoes == null ? null : this.secoes.get();
		
		if(secoesRetorno == null) {
			secoesRetorno = secaoBO.buscaTodosAtivos();
			this.secoes = new RequestReference<Collection<Secao>>(secoesRetorno);
		}
		
		return secoesRetorno;
	}
	
	public Collection<Familia> getFamilias() {
		Collection<Familia> familiasRetorno = this.familias == null ? null : this.familias.get();
		
		if(familiasRetorno == null) {
			// Queried through the familiaBO field directly, and cached the same way as getSecoes.
			familiasRetorno = familiaBO.buscaNaoCategorizados();
			this.familias = new RequestReference<Collection<Familia>>(familiasRetorno);
		}
		
		return familiasRetorno;
	}
	
	public Collection<Grupo> getGrupos() {
		Collection<Grupo> gruposRetorno = this.grupos == null ? null : this.grupos.get();
		
		if(gruposRetorno == null) {
			gruposRetorno = grupoBO.buscaNaoCategorizados();
			this.grupos = new RequestReference<Collection<Grupo>>(gruposRetorno);
		}
		
		return gruposRetorno;
	}

	public String getRetornoJson() {
		return retornoJson;
	}

	public void setRetornoJson(String retornoJson) {
		this.retornoJson = retornoJson;
	}

	public List<CategoriaEcommerce> getDados() {
		return dados;
	}

	public void setDados(List<CategoriaEcommerce> dados) {
		this.dados = dados;
	}

	public CategoriaEcommerceBO<CategoriaEcommerce> getCategoriaEcommerceBO() {
		if(categoriaEcommerceBO == null) {
			throw new ConfigurationException("BO de categoria Ecommerce não informado.");
		}
		return categoriaEcommerceBO;
	}

	/**
	 * Injected by the resource name "categoriaEcommerceBO"; the other collaborators here are set
	 * only through their plain setters.
	 */
	@Resource(name = "categoriaEcommerceBO")
	public void setCategoriaEcommerceBO(CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO) {
		this.categoriaEcommerceBO = categoriaEcommerceBO;
	}

	public SecaoBO<Secao> getSecaoBO() {
		if(secaoBO == null) {
			throw new ConfigurationException("BO de seção não informado.");
		}
		return secaoBO;
	}

	public void setSecaoBO(SecaoBO<Secao> secaoBO) {
		this.secaoBO = secaoBO;
	}

	public FamiliaBO<Familia> getFamiliaBO() {
		if(familiaBO == null) {
			throw new ConfigurationException("BO de família não informado.");
		}
		return familiaBO;
	}

	public void setFamiliaBO(FamiliaBO<Familia> familiaBO) {
		this.familiaBO = familiaBO;
	}

	public GrupoBO<Grupo> getGrupoBO() {
		if(grupoBO == null) {
			throw new ConfigurationException("BO de grupo não informado.");
		}
		return grupoBO;
	}

	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}

	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if(subGrupoBO == null) {
			throw new ConfigurationException("BO de SubGrupo não informado.");
		}
		return subGrupoBO;
	}

	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	/**
	 * Lazily creates the list, so the montaJson helpers can add to it before any rebuild has run.
	 */
	public List<CategoriaEcommerceAux> getCategoriasEcommerceJson() {
		if(categoriasEcommerceJson == null) {
			categoriasEcommerceJson = new ArrayList<CategoriaEcommerceAux>();
		}
		return categoriasEcommerceJson;
	}

	public void setCategoriasEcommerceJson(List<CategoriaEcommerceAux> categoriasEcommerceJson) {
		this.categoriasEcommerceJson = categoriasEcommerceJson;
	}

	public CategoriaEcommerceCadastroFacade getFacade() {
		if(facade == null) {
			throw new ConfigurationException("Fachada de categoria ecommerce não informada.");
		}
		return facade;
	}

	public void setFacade(CategoriaEcommerceCadastroFacade facade) {
		this.facade = facade;
	}
	
}
