/*
 * Fills the dropdown lists of a product label dialog's filter (groups, subgroups, families,
 * manufacturers, brands, locations) and updates the dialog bean from its filtered items. Each list
 * loads all records through its BO, adds a "0" value with a blank label, and sorts by label.
 * Subgroups come from the group chosen in the bean's filter. Selecting all copies one flag onto
 * every filtered item. The default-quantity field is disabled as soon as any item has a grade
 * quantity. The BOs and the bean are injected through setters and must be set before use.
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
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.EtiquetaClienteAux;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaProdutoDialogoBeanImpl;
import com.ats.etiquetavisao.view.helper.EtiquetaProdutoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class EtiquetaProdutoHelperImpl implements EtiquetaProdutoHelper {
	
	/**
	 * Injected through setters; a null BO is reported by its getter as a ConfigurationException.
	 */
	private GrupoBO<Grupo> grupoBO;
	private FamiliaBO<Familia> familiaBO;
	private FabricanteBO<Fabricante> fabricanteBO;
	private MarcaBO<Marca> marcaBO;
	private LocalizacaoBO<Localizacao> localizacaoBO;
	/**
	 * Dialog bean shared with the view: its filter drives the subgroup list and its filtered items
	 * are updated by the action methods.
	 */
	private EtiquetaProdutoDialogoBeanImpl etiquetaProduto;
	
	@Override
	public List<SelectItem> getListaGrupos() {
		List<SelectItem> retorno = new ArrayList<>();
		// The "0" entry with a single-space label is the "no selection" option; it is sorted
		// together with the real entries.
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
		
		// A null id and the blank option's 0 both mean no group, and the result then holds only
		// the blank entry; for example, id 3 lists the subgroups of group 3.
		if(getEtiquetaProduto().getFiltro().getIdGrupo() != null && getEtiquetaProduto().getFiltro().getIdGrupo() > 0){
			// The group is looked up by id each time the list is built, so a newly chosen group is
			// reflected on the next call.
			Grupo grupo = getGrupoBO().buscaPeloId(getEtiquetaProduto().getFiltro().getIdGrupo());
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
			// The label comes from getDescricao, which is what the sort orders on.
			retorno.add(new SelectItem(localizacao.getId(), localizacao.getDescricao()));
		}
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
		return retorno;
	}
	
	
	/**
	 * Reporting a missing BO here gives a configuration error naming it, rather than a null
	 * dereference inside the list methods.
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
		// The select-all value is applied as is, including null, to each filtered item.
		Boolean selecionado = getEtiquetaProduto().getSelecionaTodos();
		
		// Returns early when the filtered list is null or empty, since no item can be marked.
		if (getEtiquetaProduto().getListaProdutosFiltrados() == null || getEtiquetaProduto().getListaProdutosFiltrados().size() <= 0) {
			return;
		}
		
		for (EtiquetaClienteAux etiqueta : getEtiquetaProduto().getListaProdutosFiltrados()) {
			etiqueta.setSelecionado(selecionado);
		}
	}
	
	@Override
	public void validaQuantidadePadrao() {
		// Starts enabled; one item with a grade quantity above zero is enough to disable the
		// default quantity.
		boolean desabilita = false;
		
		// The filtered list is read without a null check, so it must be set before this runs; an
		// empty list leaves the flag false.
		for (EtiquetaClienteAux etiqueta : getEtiquetaProduto().getListaProdutosFiltrados()) {
			if(etiqueta.getQuantidadeGrade() > 0){
				desabilita = true;
				// Stops at the first match; for grade quantities [0, 4, 2] the loop ends at 4 and
				// the field is disabled, while [0, 0] keeps it enabled.
				break;	
			}
		}
		
		// Both branches write the flag, so a value left from an earlier call is always
		// overwritten.
		if(desabilita){
			getEtiquetaProduto().setDesativaQuantidadePadrao(true);
		} else {
			getEtiquetaProduto().setDesativaQuantidadePadrao(false);
		}
	}
	@Override
	public EtiquetaProdutoDialogoBeanImpl getEtiquetaProduto() {
		return etiquetaProduto;
	}
	@Override
	public void setEtiquetaProduto(
			EtiquetaProdutoDialogoBeanImpl etiquetaProduto) {
		this.etiquetaProduto = etiquetaProduto;
	}
	
	
	
}
