package com.ats.venda.view.bean;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.PesquisaLuceneManutencaoBean;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

/**
 * 
 * INTERFACE DE TELA DE CONSULTA E MANUTENÇÃO
 * 
 * @param <Pojo>  POJO
 * @param <Filtro>  POJO RELATIVO AO FILTRO RELACIONADO NO POJO
 */
public interface ProdutosInativosConsultaBean <Pojo extends Persistent, Filtro extends ProdutosInativosFilter> extends PesquisaLuceneManutencaoBean<Pojo, Filtro>{

	
	
}
