/*
 * Builds the option lists for a label dialog's filter fields (groups, subgroups, families,
 * manufacturers, brands, locations) and keeps the dialog bean's selection state in step. Each list
 * method reads all records from its BO, adds a "0" value with a blank label, and sorts the result
 * by label. The subgroup list is the only one that depends on the bean: it reads the group id in
 * the bean's filter, so it changes whenever that id changes. The BOs and the bean must be injected
 * through the setters before any list or action method runs.
 */
package com.ats.etiquetavisao.view.helper.impl;

import com.ats.basico.model.bo.FabricanteBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.bo.itemestoque.FamiliaBO;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.EtiquetaClienteParteAux;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaParteProdutoDialogoBeanImpl;
import com.ats.etiquetavisao.view.helper.EtiquetaParteProdutoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class EtiquetaParteProdutoHelperImpl implements EtiquetaParteProdutoHelper {
	
	/**
	 * Each BO is null until its setter runs; the matching getter turns a missing BO into a
	 * ConfigurationException.
	 */
	private GrupoBO<Grupo> grupoBO;
	private FamiliaBO<Familia> familiaBO;
	private FabricanteBO<Fabricante> fabricanteBO;
	private MarcaBO<Marca> marcaBO;
	private LocalizacaoBO<Localizacao> localizacaoBO;
	/**
	 * Shared dialog state: the helper reads its filter, its select-all flag and its filtered item
	 * list, and writes the items' selection and the default-quantity flag.
	 */
	private EtiquetaParteProdutoDialogoBeanImpl etiquetaParteProduto;
	
	@Override
	public List<SelectItem> getListaGrupos() {
		List<SelectItem> retorno = new ArrayList<>();
		// Gives the user an empty choice whose value "0" means no filter; it is added before
		// sorting, so its final position depends on how SelectItemUtil places a " " label among
		// the names.
		retorno.add(new SelectItem("0", " "));
		
		for (Grupo grupo : getGrupoBO().buscaTodos()) {			
			retorno.add(new SelectItem(grupo.getId(), grupo.getNome()));
		}
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
		return retorno;
	}
	@Override
	public List<SelectItem> getListaSubGrupos() {
		List<SelectItem> retorno = new ArrayList<>();
		retorno.add(new SelectItem("0", " "));
		
		// Both checks are needed: the id may be null, and 0 is the blank option's value, meaning
		// no group chosen. For example, id 7 loads group 7 and lists its subgroups, while null or
		// 0 returns only the blank entry.
		if(getEtiquetaParteProduto().getFiltro().getIdGrupo() != null && getEtiquetaParteProduto().getFiltro().getIdGrupo() > 0){
			// The group is read again by id on every call, so the list follows the stored
			// subgroups of the currently chosen group.
			Grupo grupo = getGrupoBO().buscaPeloId(getEtiquetaParteProduto().getFiltro().getIdGrupo());
			for (SubGrupo subGrupo : grupo.getSubGrupos()) {			
				retorno.add(new SelectItem(subGrupo.getId(), subGrupo.getNome()));
			}
		}
		
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
		return retorno;
	}
	@Override
	public List<SelectItem> getListaFamilia() {
		List<SelectItem> retorno = new ArrayList<>();
		retorno.add(new SelectItem("0", " "));
		
		for (Familia familia : getFamiliaBO().buscaTodos()) {			
			retorno.add(new SelectItem(familia.getId(), familia.getNome()));
		}
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
		return retorno;
	}
	@Override
	public List<SelectItem> getListaFabricante() {
		List<SelectItem> retorno = new ArrayList<>();
		retorno.add(new SelectItem("0", " "));
		
		for (Fabricante fabricante : getFabricanteBO().buscaTodos()) {			
			retorno.add(new SelectItem(fabricante.getId(), fabricante.getNome()));
		}
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
		return retorno;
	}
	@Override
	public List<SelectItem> getListaMarca() {
		List<SelectItem> retorno = new ArrayList<>();
		retorno.add(new SelectItem("0", " "));
		
		for (Marca marca : getMarcaBO().buscaTodos()) {			
			retorno.add(new SelectItem(marca.getId(), marca.getNome()));
		}
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
		return retorno;
	}
	@Override
	public List<SelectItem> getListaLocalizacao() {
		List<SelectItem> retorno = new ArrayList<>();
		retorno.add(new SelectItem("0", " "));
		
		for (Localizacao localizacao : getLocalizacaoBO().buscaTodos()) {			
			// Locations are labelled by description, not by name, and sorting uses that label.
			retorno.add(new SelectItem(localizacao.getId(), localizacao.getDescricao()));
		}
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
		return retorno;
	}
	
	
	/**
	 * Raising ConfigurationException here names the missing BO instead of letting a list method
	 * fail with a NullPointerException; the other BO getters follow the same rule.
	 */
	public GrupoBO<Grupo> getGrupoBO() {
		if (grupoBO == null){
			throw new ConfigurationException("BO de grupo não configurado.");
		}
		return grupoBO;
	}
	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}
	public FamiliaBO<Familia> getFamiliaBO() {
		if (familiaBO == null){
			throw new ConfigurationException("BO de familia não configurado.");
		}
		return familiaBO;
	}
	public void setFamiliaBO(FamiliaBO<Familia> familiaBO) {
		this.familiaBO = familiaBO;
	}
	public FabricanteBO<Fabricante> getFabricanteBO() {
		if (fabricanteBO == null){
			throw new ConfigurationException("BO de fabricante não configurado.");
		}
		return fabricanteBO;
	}
	public void setFabricanteBO(FabricanteBO<Fabricante> fabricanteBO) {
		this.fabricanteBO = fabricanteBO;
	}
	public MarcaBO<Marca> getMarcaBO() {
		if (marcaBO == null){
			throw new ConfigurationException("BO de marca não configurado.");
		}
		return marcaBO;
	}
	public void setMarcaBO(MarcaBO<Marca> marcaBO) {
		this.marcaBO = marcaBO;
	}
	public LocalizacaoBO<Localizacao> getLocalizacaoBO() {
		if (localizacaoBO == null){
			throw new ConfigurationException("BO de localização não configurado.");
		}
		return localizacaoBO;
	}
	public void setLocalizacaoBO(LocalizacaoBO<Localizacao> localizacaoBO) {
		this.localizacaoBO = localizacaoBO;
	}
	
	@Override
	public void informaTodos() {
		// The Boolean is copied unchanged, so a null flag is written into every item as null.
		Boolean selecionado = getEtiquetaParteProduto().getSelecionaTodos();
		
		// A null or empty filtered list leaves nothing to mark, so the method returns before the
		// loop.
		if (getEtiquetaParteProduto().getListaProdutosFiltrados() == null || getEtiquetaParteProduto().getListaProdutosFiltrados().size() <= 0) {
			return;
		}
		
		for (EtiquetaClienteParteAux etiqueta : getEtiquetaParteProduto().getListaProdutosFiltrados()) {
			etiqueta.setSelecionado(selecionado);
		}
	}
	
	@Override
	public void validaQuantidadePadrao() {
		// The default quantity is always re-enabled here; the items are not inspected.
		getEtiquetaParteProduto().setDesativaQuantidadePadrao(false);
	}
	@Override
	public EtiquetaParteProdutoDialogoBeanImpl getEtiquetaParteProduto() {
		return etiquetaParteProduto;
	}
	@Override
	public void setEtiquetaParteProduto(
			EtiquetaParteProdutoDialogoBeanImpl etiquetaParteProduto) {
		this.etiquetaParteProduto = etiquetaParteProduto;
	}
	
	
	
}
