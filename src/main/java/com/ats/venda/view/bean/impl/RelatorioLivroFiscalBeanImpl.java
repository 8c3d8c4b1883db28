/*
 * Print-dialog bean whose filter gets its defaults on read: numbering starts at 1, the period is
 * PeriodoUtil.mes(), the branch is the access branch, and the CFOPs are every entry or exit CFOP
 * depending on the injected entradaSaida. getListaCFOPs turns those CFOPs into select items and
 * keeps them in a RequestReference, so the facade is queried again only when no cached list is
 * available. The collaborator getters throw ConfigurationException when their value was never set,
 * so a misconfigured bean fails at first use.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.facade.CFOPCadastroFacade;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class RelatorioLivroFiscalBeanImpl<Filtro extends RelatorioLivroFiscalFilter> extends GenericDialogoImpressaoBean<Filtro> {
	
	private static final long serialVersionUID = 1944085880114813428L;
	
	private AcessoService<Permissao> acessoService;
	private CFOPCadastroFacade<CFOP> CFOPFacade;
	private EntradaSaida entradaSaida;
	
	/**
	 * Holds the cached select items; it is unrelated to the private getCfops method, which returns
	 * CFOP entities.
	 */
	private RequestReference<List<SelectItem>> cfops;

	@SuppressWarnings("unchecked")
	@Override
	public Filtro getFiltro() {
		Filtro filtro = super.getFiltro();
		if(filtro.getInicioNumeracao() == null)
			filtro.setInicioNumeracao(1);
		if(filtro.getPeriodo() == null)
			filtro.setPeriodo(PeriodoUtil.mes());
		if(filtro.getFilial() == null)
			filtro.setFilial(getAcessoService().getFilial());
		// By default the filter holds every CFOP of the configured direction.
		if(filtro.getCfops() == null)
			filtro.setCfops(getCfops());
		return filtro;
	}
	
	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro); 
	}
	
	public Collection<SelectItem> getListaCFOPs() {
		// The list is rebuilt when no reference exists yet or when the reference yields null.
		List<SelectItem> selectItems = cfops == null ? null : cfops.get();

		if (selectItems == null) {
			 selectItems = new ArrayList<>();
			
			for (CFOP cfop : NullUtil.collectionNotNull(getCfops()) ) {
				// The item value is the numeric code, and the label is the code followed by the
				// description; for example, code 100 with description X shows as "100 - X".
				SelectItem item = new SelectItem(cfop.getCfop(), String
						.valueOf(cfop.getCfop()) + " - " + cfop.getDescricao());

				selectItems.add(item);
			}

			cfops = new RequestReference<>(selectItems);
		}

		return cfops.get();
	}
	private Collection<CFOP> getCfops() {
		// If entradaSaida was never set, getEntradaSaida throws before any facade lookup runs.
		return getEntradaSaida() == EntradaSaida.ENTRADA ? getCFOPFacade().buscaCFOPEntrada() : getCFOPFacade().buscaCFOPSaida();
	}
	
	@Override
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("AcessoService não foi configurado.");
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public CFOPCadastroFacade<CFOP> getCFOPFacade() {
		if(CFOPFacade == null)
			throw new ConfigurationException("CFOPCadastroFacade não foi configurado.");
		return CFOPFacade;
	}

	public void setCFOPFacade(CFOPCadastroFacade<CFOP> cFOPFacade) {
		this.CFOPFacade = cFOPFacade;
	}

	public EntradaSaida getEntradaSaida() {
		if(entradaSaida == null)
			throw new ConfigurationException("Não foi possível identificar o tipo de CFOP.");
		return entradaSaida;
	}

	public void setEntradaSaida(EntradaSaida entradaSaida) {
		this.entradaSaida = entradaSaida;
	}
}
