/*
 * Dashboard gadget that lists products below their minimum stock for the current user's branch,
 * limited to the configured number of items. New configurations default to 10 items. `produtoBO`
 * and `acessoService` must be injected through `@Resource` before `carregaValor` runs, or their
 * getters throw `ConfigurationException`. `formataDescricaoGrade` builds the grade suffix shown
 * next to a product.
 */
package com.ats.dashboard.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.dashboard.model.pojo.auxiliar.config.EstoqueMinimoGadgetConfig;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.sun.faces.config.ConfigurationException;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EstoqueMinimoGadgetBean 
		extends AbstractGadgetBean<List<TotalEstoqueProduto>, EstoqueMinimoGadgetConfig>
{
    private static final Logger logger = LoggerFactory.getLogger(EstoqueMinimoGadgetBean.class);
        
	/**
	 * Logs start and end timestamps around the query so its duration can be read from the log.
	 */
	@Override
	public List<TotalEstoqueProduto> carregaValor()
	{
		logger.info("---------------------------- Início processamento gadget estoque mínimo: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
	
		// Branch comes from the access service and the row limit from the gadget parameter, so the
		// parameter must already exist.
		List<TotalEstoqueProduto> dadosRetorno = getProdutoBO().listaEstoqueAbaixoMinimo(getAcessoService().getFilial(), getParametro().getQuantidadeItens());
		
		logger.info("---------------------------- Fim processamento gadget estoque mínimo: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));
		
		return dadosRetorno;
	}
	
	@Override
	public EstoqueMinimoGadgetConfig criaParametro()
	{
		EstoqueMinimoGadgetConfig config = new EstoqueMinimoGadgetConfig();
		config.setQuantidadeItens(10);

		return config;
	}
	
	/**
	 * Returns a dash-prefixed suffix for real grades, e.g. "AZUL" gives " - AZUL". Empty grades
	 * and default grades give "", e.g. "Padrão" gives "".
	 */
	public String formataDescricaoGrade(String grade)
	{
		// The emptiness test runs first so `isGradePadrao` never calls `equals` on an empty grade.
		if((!NullUtil.isEmpty(grade)) && (!isGradePadrao(grade))){
			return " - " + grade;
		}
		
		return "";
	}

	/**
	 * Case-sensitive match against four exact spellings, with and without accent. A variant such
	 * as "padrao" is not matched and still gets a suffix.
	 */
	private boolean isGradePadrao(String grade)
	{
		if(grade.equals("PADRÃO") || grade.equals("PADRAO") ||
		   grade.equals("Padrão") || grade.equals("Padrao")){
			return true;
		}
		
		return false;
	}
	
	@Override
	public Class<EstoqueMinimoGadgetConfig> getClasseParametro()
	{
		return EstoqueMinimoGadgetConfig.class;
	}
	
	private ProdutoBO<Produto> produtoBO;
	
	public ProdutoBO<Produto> getProdutoBO()
	{
		if (produtoBO == null)
		{
			throw new ConfigurationException("BO de produtos não informado.");
		}
		
		return produtoBO;
	}
	
	@Resource(name = "produtoBO")
	public void setProdutoBO(ProdutoBO<Produto> produtoBO)
	{
		this.produtoBO = produtoBO;
	}
	
	private AcessoService<Permissao> acessoService;
	
	public AcessoService<Permissao> getAcessoService()
	{
		if (acessoService == null)
		{
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		
		return acessoService;
	}
	
	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService)
	{
		this.acessoService = acessoService;
	}	
}
