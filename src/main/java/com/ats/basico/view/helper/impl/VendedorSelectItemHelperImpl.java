/*
 * Supplies salesperson select items for JSF from the VendedorBO in three variants: active sellers
 * linked to the logged branch, all active sellers, and all sellers. Each variant filters the
 * sellers, adds a blank option when more than one item remains, sorts the list with
 * normalizaOrdemDescricao, and stores it in a cache field of its own, so each variant returns
 * the list it built first on every later call on the same
 * instance. getItens also needs the access service to have been set, or a
 * ConfigurationException is thrown.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Select Item que exibi os vendedores de acordo com acesso a filial
 */
public class VendedorSelectItemHelperImpl extends ChaveValorSelectItemHelper {
	
	private AcessoService<Permissao> acessoService;
	/**
	 * Never cleared anywhere here, so once filled it is returned for the rest of this object's
	 * life, whatever branch is requested afterwards.
	 */
	private Collection<SelectItem> cacheItens;
	private Collection<SelectItem> cacheVendedoresAtivos;
	private Collection<SelectItem> cacheVendedoresAtivosDesativos;
	
	public VendedorSelectItemHelperImpl() {
	}
	
	@Override
	public Collection<SelectItem> getItens() {
		if (this.cacheItens != null) {
			return this.cacheItens;
		}
		
		final Collection<SelectItem> retorno = new ArrayList<>();
		
		final List<Vendedor> listaVendedores = (List) ((VendedorBO)this.getBo()).buscaVendedorPorFilial(this.getAcessoService().getFilial());
				
		for (final Vendedor vend : listaVendedores) {
			// Keeps only sellers flagged active that are also linked to the currently logged
			// branch.
			if ((NullUtil.booleanNotNull(vend.getAtivo())) && (isAcessoFilialLogada(vend))) {
				retorno.add(new SelectItem(vend.getCodigo(), vend.getNome()));
			}
		}
		// The blank choice is added only when at least two sellers qualify; with one seller the
		// list holds just that seller, and with two it holds three items.
		if (NullUtil.collectionNotNull(retorno).size() > 1) {
			retorno.add(new SelectItem("", ""));
		}

		this.cacheItens = SelectItemUtil.normalizaOrdemDescricao((List) retorno);
		
		// An empty result still yields one entry with a null value and empty label.
		if (NullUtil.isEmpty(this.cacheItens)) {
			this.cacheItens.add(new SelectItem(null, ""));
		}
		return this.cacheItens;
	}
	
	/**
	 * Metodo que traz os Vendedores ativos de todas as Filiais da Empresa 
	 */
	public Collection<SelectItem> getVendedoresAtivos() {
		if (this.cacheVendedoresAtivos != null) {
			return this.cacheVendedoresAtivos;
		}
		
		final Collection<SelectItem> retorno = new ArrayList<>();
		
		final List<Vendedor> listaVendedores = (List) ((VendedorBO)this.getBo()).buscaTodos();
				
		for (final Vendedor vend : listaVendedores) {
			if (NullUtil.booleanNotNull(vend.getAtivo())) {
				retorno.add(new SelectItem(vend.getCodigo(), vend.getNome()));
			}
		}
		if (NullUtil.collectionNotNull(retorno).size() > 1) {
			retorno.add(new SelectItem("", ""));
		}

		this.cacheVendedoresAtivos = SelectItemUtil.normalizaOrdemDescricao((List) retorno);
		
		if (NullUtil.isEmpty(this.cacheVendedoresAtivos)) {
			this.cacheVendedoresAtivos.add(new SelectItem(null, ""));
		}
		return this.cacheVendedoresAtivos;
	}
	
	/**
	 * Metodo que traz os vendedores ativos e desativados de todas as Filiais da Empresa
	 */
	public Collection<SelectItem> getVendedoresAtivosDesativos() {
		if (this.cacheVendedoresAtivosDesativos != null) {
			return this.cacheVendedoresAtivosDesativos;
		}
		
		final Collection<SelectItem> retorno = new ArrayList<>();
		
		final List<Vendedor> listaVendedores = (List) ((VendedorBO)this.getBo()).buscaTodos();
		
		for (final Vendedor vend : listaVendedores) {
			// No active filter here, so inactive sellers are listed too.
			retorno.add(new SelectItem(vend.getCodigo(), vend.getNome()));
		}
		
		if (NullUtil.collectionNotNull(retorno).size() > 1) {
			retorno.add(new SelectItem("", ""));
		}
		
		this.cacheVendedoresAtivosDesativos = SelectItemUtil.normalizaOrdemDescricao((List) retorno);
		
		if (NullUtil.isEmpty(this.cacheVendedoresAtivosDesativos)) {
			this.cacheVendedoresAtivosDesativos.add(new SelectItem(null, ""));
		}
		return this.cacheVendedoresAtivosDesativos;
	}
	
	/**
	 * A seller with no branches never matches and returns false; otherwise branches are compared
	 * to the logged branch by id.
	 */
	private Boolean isAcessoFilialLogada(Vendedor vend) {
		for (final Filial fil : NullUtil.setNotNull(vend.getFiliais())) {
			if (fil.getId().equals(this.getAcessoService().getFilial().getId())) {
				return true;
			}
		}
		return false;
	}
	
	public AcessoService getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return this.acessoService;
	}
	
	public void setAcessoService(AcessoService acessoService) {
		this.acessoService = acessoService;
	}

}
